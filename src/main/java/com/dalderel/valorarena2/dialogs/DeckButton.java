/*
 * Shows one deck as a text button: a normal tap asks the DeckBuilder to open the deck, and a long
 * press opens the lobby's delete dialog for it instead. The pressed flag links the two listeners:
 * the gesture listener sets it on touch down and clears it on a long press, and the change
 * listener opens the deck only if it is still set.
 */
package com.dalderel.valorarena2.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ActorGestureListener;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.dalderel.valorarena2.Util.JsonSerializedClasses.DeckInfoJson;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.lobby.LobbyStage;

public final class DeckButton extends TextButton {

    /**
     * Starts false so that a change event with no touch down before it does not open the deck.
     */
    private boolean pressed = false;
    public final DeckInfoJson.SingleDeckInfo deckInfo;
    public DeckButton(final LobbyStage screen, final DeckBuilder builder, final DeckInfoJson.SingleDeckInfo info)
    {
        super(info.name, screen.uiSkin);
        this.deckInfo = info;
        if(ValorArenaGame.screenLayout == 1) {
            pad(10, 25, 10, 25);
            getLabel().setFontScale(1.6f);
        }
        pack();

        this.addListener(new ActorGestureListener() {
            @Override
            public boolean longPress(Actor actor, float x, float y)
            {
                // Clearing the flag first stops the change event from the same touch from also
                // opening the deck.
                pressed = false;
                RemoveDeckDialog dialog = screen.deleteDeckDialog;
                dialog.deckId = info.uniqid;
                dialog.messageLabel.setText("The deck " + info.name + " will be permanently removed!");
                // Resizes the dialog to fit the new message before it is shown.
                dialog.pack();
                screen.popupManager.show(screen.deleteDeckDialog);
                return super.longPress(actor, x, y);
            }

            @Override
            public void touchDown(InputEvent event, float x, float y, int pointer, int button)
            {
                pressed = true;
                super.touchDown(event, x, y, pointer, button);
            }
        });
        this.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor)
            {
                if(pressed) {
                    builder.selectDeck(info);
                }
            }
        });
    }
}
