/*
 * Queued request that deletes one deck of the lobby's account. run posts removedeck under
 * removeDeckTask with the account's uniqid and key, showing the loader. An ok answer reloads the
 * decks through the chest animator.
 */
package com.dalderel.valorarena2.Util;

import com.dalderel.valorarena2.Util.JsonSerializedClasses.ApiResponse;

/** Removes a deck of the lobby's player; the deck builder then reloads its decks. */
public final class ApiClient$13 extends ApiClient.Request<ApiResponse> {
    final String deckUniqid;

    public ApiClient$13(ApiClient client, String deckUniqid) {
        // true: the shared answer handling hides the loader when the answer or a failure comes in.
        super(client, ApiResponse.class, true);
        this.deckUniqid = deckUniqid;
    }

    @Override
    public void run() {
        send(client.removeDeckTask, true, "removedeck", "id", client.screen.userHolder.userInfo.uniqid, "key",
                client.screen.userHolder.userInfo.publicKey, "deck_uniqid", deckUniqid);
    }

    @Override
    void onAnswer(ApiResponse response) {
        // null: the reload has no follow-up task.
        client.screen.chestAnimator.loadDecks(null);
    }
}
