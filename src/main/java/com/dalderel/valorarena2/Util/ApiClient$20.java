/*
 * Queued POST of createdeck under createDeckTask with the loader shown; an ok answer makes the
 * builder reload its decks without a follow-up.
 */
package com.dalderel.valorarena2.Util;

import com.dalderel.valorarena2.Util.JsonSerializedClasses.ApiResponse;
import com.dalderel.valorarena2.dialogs.DeckBuilder;

/** Creates a new deck; the builder then reloads its decks. */
public final class ApiClient$20 extends ApiClient.Request<ApiResponse> {
    final String uniqid, publicKey;
    final DeckBuilder builder;

    public ApiClient$20(ApiClient client, String uniqid, String publicKey, DeckBuilder builder) {
        super(client, ApiResponse.class, true);
        this.uniqid = uniqid;
        this.publicKey = publicKey;
        this.builder = builder;
    }

    @Override
    public void run() {
        send(client.createDeckTask, true, "createdeck", "id", uniqid, "key", publicKey);
    }

    @Override
    void onAnswer(ApiResponse response) {
        // null: the reload has no follow-up task.
        builder.loadDecks(null);
    }
}
