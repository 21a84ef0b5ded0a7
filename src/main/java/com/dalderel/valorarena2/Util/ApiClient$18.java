/*
 * Fills the card mixer with spare cards. run sends a GET of getcards under cardsRequest; onAnswer
 * counts the owned cards by type, adds one CardActor to the shop view's mixer for each type held
 * more than three times, and shows the mixer controls or the empty label by whether the table has
 * cards.
 */
package com.dalderel.valorarena2.Util;

import com.badlogic.gdx.utils.ObjectMap;
import com.dalderel.valorarena2.Util.JsonSerializedClasses.CardListJson;
import com.dalderel.valorarena2.Util.JsonSerializedClasses.SingleCardInfo;
import com.dalderel.valorarena2.dialogs.CardActor;
import com.dalderel.valorarena2.dialogs.CardMixer;

/** Loads the owned cards into the mixer; only the copies beyond the third of a type are spare. */
public final class ApiClient$18 extends ApiClient.Request<CardListJson> {
    final String uniqid, publicKey;
    final CardMixer.CardMixerHolder slotHolder;

    public ApiClient$18(ApiClient client, String uniqid, String publicKey, CardMixer.CardMixerHolder slotHolder) {
        super(client, CardListJson.class, true);
        this.uniqid = uniqid;
        this.publicKey = publicKey;
        this.slotHolder = slotHolder;
    }

    @Override
    public void run() {
        send(client.cardsRequest, false, "getcards", "id", uniqid, "key", publicKey);
    }

    @Override
    void onAnswer(CardListJson cards) {
        CardMixer mixer = client.screen.shopView;
        // Copies owned per card type, counted from the list of owned cards.
        ObjectMap<String, Integer> counts = new ObjectMap<String, Integer>();
        if (cards.cardsOwned != null) {
            // A missing list leaves the counts empty, so no card is added and the empty label
            // shows.
            for (SingleCardInfo card : cards.cardsOwned) counts.put(card.card_type, counts.get(card.card_type, 0) + 1);
        }
        for (ObjectMap.Entry<String, Integer> count : counts) {
            // Example: a type owned 5 times passes and gets quantity 5 - 3 = 2; a type owned 3
            // times is skipped.
            if (count.value <= 3) continue;
            SingleCardInfo info = new SingleCardInfo();
            info.card_type = count.key;
            CardActor card = new CardActor(client.screen.game, null, mixer, info, client.screen.game.modelAssets);
            card.setQuantity(count.value - 3);
            // Cards are appended to whatever the table already holds; PickMixedCardRequest clears
            // it before it schedules this request.
            mixer.cardTable.add(card).pad(5).row();
        }
        // Decided by the table's children, so cards already in the table count as spare too.
        boolean spare = mixer.cardTable.hasChildren();
        mixer.emptyLabel.setVisible(!spare);
        mixer.rotator.setVisible(spare);
        mixer.mixLabel.setVisible(spare);
        mixer.mixButton.setVisible(spare);
    }
}
