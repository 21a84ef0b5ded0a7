/*
 * Queued GET of getshop under shopsRequest with the loader shown; onAnswer empties the deck view's
 * card row and adds one CardDoor per door in the answer, opening those marked unlocked.
 */
package com.dalderel.valorarena2.Util;

import com.dalderel.valorarena2.Util.JsonSerializedClasses.ShopContentsJson;
import com.dalderel.valorarena2.dialogs.CardDoor;
import com.dalderel.valorarena2.lobby.LobbyStage;

/** Loads the shop's doors into the shop page. */
public final class ApiClient$4 extends ApiClient.Request<ShopContentsJson> {
    final String uniqid, publicKey;
    final LobbyStage screen;

    public ApiClient$4(ApiClient client, String uniqid, String publicKey, LobbyStage screen) {
        super(client, ShopContentsJson.class, true);
        this.uniqid = uniqid;
        this.publicKey = publicKey;
        this.screen = screen;
    }

    @Override
    public void run() {
        send(client.shopsRequest, false, "getshop", "id", uniqid, "key", publicKey);
    }

    @Override
    void onAnswer(ShopContentsJson shop) {
        screen.deckView.cardRow.clearChildren();
        // Without doors the row stays empty, as it was cleared first.
        if (shop.doors == null) return;
        for (ShopContentsJson.SingleDoorInfo info : shop.doors) {
            CardDoor door = new CardDoor(screen, info.name, info.unlockCost, info.cardPurchaseCost);
            // Doors already unlocked on the server are opened here with false passed to unlock.
            if (info.unlocked) door.unlock(false);
            screen.deckView.cardRow.addActor(door);
        }
    }
}
