/*
 * Click listener on the lobby's name label: it opens mixerDialog in mode 2, prefilled with the
 * label's current text, then shows it through popupManager.
 */
package com.dalderel.valorarena2.lobby;

import com.badlogic.gdx.scenes.scene2d.InputEvent;
import com.badlogic.gdx.scenes.scene2d.utils.ClickListener;

public final class OpenNameDialogListener extends ClickListener {
    final LobbyStage lobby;

    public OpenNameDialogListener(LobbyStage lobby)
    {
        this.lobby = lobby;
    }

    @Override
    public final void clicked(InputEvent event, float x, float y)
    {
        lobby.mixerDialog.openWithName(2, lobby.nameField.getText().toString());
        lobby.popupManager.show(lobby.mixerDialog);
    }
}
