package com.dalderel.valorarena2.Util;

import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.TextField;
import com.badlogic.gdx.utils.Array;
import com.dalderel.valorarena2.Util.JsonSerializedClasses.ApiResponse;
import com.dalderel.valorarena2.Util.JsonSerializedClasses.DeckInfoJson;
import com.dalderel.valorarena2.dialogs.DeckBuilder;

/** Saves a deck's name and, unless cards is null, its 20 card types; the builder then reloads its decks. */
public final class ApiClient$3 extends ApiClient.Request<ApiResponse> {
    final Array<String> cards;
    final String uniqid, publicKey;
    final TextField nameField;
    final DeckInfoJson.SingleDeckInfo deck;
    final DeckBuilder builder;
    final Label statusLabel;

    public ApiClient$3(ApiClient client, Array<String> cards, String uniqid, String publicKey, TextField nameField,
                       DeckInfoJson.SingleDeckInfo deck, DeckBuilder builder, Label statusLabel) {
        super(client, ApiResponse.class, true);
        this.cards = cards;
        this.uniqid = uniqid;
        this.publicKey = publicKey;
        this.nameField = nameField;
        this.deck = deck;
        this.builder = builder;
        this.statusLabel = statusLabel;
    }

    @Override
    public void run() {
        send(client.saveDeckTask, true, "savedeck", "id", uniqid, "key", publicKey, "deck_uniqid", deck.uniqid,
                "name", nameField.getText(), "cards", cards == null ? null : cards.toString(","));
    }

    @Override
    void onAnswer(ApiResponse response) {
        deck.name = nameField.getText();
        // A rename keeps the deck open under its title; a full save has gone back to the list of decks.
        if (cards == null) statusLabel.setText(deck.name);
        builder.loadDecks(null);
    }
}
