/*
 * Queued GET of getdeckcontents for one deck under deckContentsTask, using the credentials passed
 * in; a parsed answer goes unchanged to the builder's callbacks.
 */
package com.dalderel.valorarena2.Util;

import com.dalderel.valorarena2.Util.JsonSerializedClasses.DeckContentsJson;
import com.dalderel.valorarena2.dialogs.DeckBuilder;

/** Loads the owned cards and the cards of one deck for the deck builder. */
public final class ApiClient$17 extends ApiClient.Request<DeckContentsJson> {
    final String uniqid, publicKey, deckUniqid;
    final DeckBuilder.DeckCallbacks callbacks;

    public ApiClient$17(ApiClient client, String uniqid, String publicKey, String deckUniqid,
                        DeckBuilder.DeckCallbacks callbacks) {
        // true: the loader is hidden when the answer or a failure comes in.
        super(client, DeckContentsJson.class, true);
        this.uniqid = uniqid;
        this.publicKey = publicKey;
        this.deckUniqid = deckUniqid;
        this.callbacks = callbacks;
    }

    @Override
    public void run() {
        send(client.deckContentsTask, false, "getdeckcontents", "id", uniqid, "key", publicKey, "deck_uniqid", deckUniqid);
    }

    @Override
    void onAnswer(DeckContentsJson contents) {
        // DeckContentsJson is not an ApiResponse, so no response code is checked; any body that
        // parses reaches the callbacks.
        callbacks.onDeckContentsLoaded(contents);
    }
}
