/*
 * Card mixing request. run posts the types of the cards now in mixerCards; onAnswer places the two
 * candidates the server offers, one left and one right, gives them the shared token and their own
 * signatures for PickMixedCardRequest, and schedules a CardMixer$5 task through PauseMonitor with
 * 1 as its second argument.
 */
package com.dalderel.valorarena2.Util;

import com.badlogic.gdx.utils.Array;
import com.dalderel.valorarena2.Util.JsonSerializedClasses.ApiResponse;
import com.dalderel.valorarena2.Util.JsonSerializedClasses.SingleCardInfo;
import com.dalderel.valorarena2.dialogs.CardActor;
import com.dalderel.valorarena2.dialogs.CardMixer;
import com.dalderel.valorarena2.dialogs.CardMixer$5;

/**
 * Mixes the three cards in the mixer. The answer is {token, first card type, its signature, second card type, its
 * signature}: both candidates are shown and the player picks one.
 */
public final class ApiClient$23 extends ApiClient.Request<ApiResponse> {
    final CardMixer mixer;
    final String uniqid, publicKey;

    public ApiClient$23(ApiClient client, CardMixer mixer, String uniqid, String publicKey) {
        super(client, ApiResponse.class, true);
        this.mixer = mixer;
        this.uniqid = uniqid;
        this.publicKey = publicKey;
    }

    @Override
    public void run() {
        Array<String> cards = new Array<String>();
        // Example: mixer cards of types A, B and C send "A,B,C".
        for (CardActor card : mixer.mixerCards) cards.add(card.cardInfo.card_type);
        send(client.mixRequest, true, "mixcards", "id", uniqid, "key", publicKey, "cards", cards.toString(","));
    }

    @Override
    void onAnswer(ApiResponse response) {
        String[] answer = response.responseArray;
        // The candidates go to the left and right panels at x offsets -200 and 200.
        mixer.firstCard = mixer.leftPanel.addCard(card(answer[1]), -200, 0, mixer);
        mixer.secondCard = mixer.rightPanel.addCard(card(answer[3]), 200, 0, mixer);
        // Both candidates carry the same token, since one mix produced them.
        mixer.firstCard.requestToken = mixer.secondCard.requestToken = answer[0];
        mixer.firstCard.requestSignature = answer[2];
        // Each candidate keeps its own signature, so the pick sends the signature matching the
        // chosen type.
        mixer.secondCard.requestSignature = answer[4];
        PauseMonitor.schedule(new CardMixer$5(mixer, false), 1);
    }

    /**
     * Only the card type is set; the other card fields are left at their defaults.
     */
    private static SingleCardInfo card(String cardType) {
        SingleCardInfo info = new SingleCardInfo();
        info.card_type = cardType;
        return info;
    }
}
