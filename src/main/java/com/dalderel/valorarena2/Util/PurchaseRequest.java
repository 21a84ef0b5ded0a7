package com.dalderel.valorarena2.Util;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.dalderel.valorarena2.Util.JsonSerializedClasses.ApiResponse;
import com.dalderel.valorarena2.dialogs.CardDoor;

/**
 * Buys in the shop: type "CardDoor" unlocks the door name with its first card, type "Card" buys a card from it; the
 * card bought is the answer's last entry and is shown coming out of the door's chest.
 */
public final class PurchaseRequest extends ApiClient.Request<ApiResponse> {
    final String uniqid, publicKey, type, name;
    final boolean useCrystals;
    final int price;

    public PurchaseRequest(ApiClient client, String uniqid, String publicKey, String type, String name, boolean useCrystals,
                           int price) {
        super(client, ApiResponse.class, true);
        this.uniqid = uniqid;
        this.publicKey = publicKey;
        this.type = type;
        this.name = name;
        this.useCrystals = useCrystals;
        this.price = price;
    }

    @Override
    public void run() {
        send(client.purchaseRequest, true, "purchase", "id", uniqid, "key", publicKey, "type", type, "name", name,
                "crystals", String.valueOf(useCrystals), "price", String.valueOf(price));
    }

    @Override
    void onAnswer(ApiResponse response) {
        if (type.equals("CardDoor")) {
            for (Actor actor : client.screen.deckView.cardRow.getChildren()) {
                if (((CardDoor) actor).cardId.equals(name)) ((CardDoor) actor).unlock(true);
            }
        }
        client.screen.deckView.showPurchasedCard(response.responseArray[response.responseArray.length - 1], name);
    }
}
