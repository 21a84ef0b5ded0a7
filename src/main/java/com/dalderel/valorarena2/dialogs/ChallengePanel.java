package com.dalderel.valorarena2.dialogs;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.TextButton;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.badlogic.gdx.utils.Align;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.Util.StyledLabel;
import com.dalderel.valorarena2.challenges.Challenge;
import com.dalderel.valorarena2.lobby.LobbyStage;

/**
 * Full-width challenge list sized to 80% of the screen height; the list is rebuilt on demand by
 * refreshChallenges().
 */
public final class ChallengePanel extends Group {
    public final Table challengeTable;
    private final float panelWidth;
    private final float panelHeight;
    private final LobbyStage screen;
    private final ScrollPane scrollPane;
    private final StyledLabel titleLabel;
    private final TextButton backButton;
    private boolean transitioning = false;
    private Vector2 stagePosition = new Vector2();

    public ChallengePanel(final LobbyStage screen) {
        this.screen = screen;
        // The panel size comes from the global screen size; a 1280x720 screen gives a 1280x576
        // panel.
        this.panelWidth = ValorArenaGame.screenSize[0];
        this.panelHeight = ValorArenaGame.screenSize[1] * 0.8f;
        setSize(panelWidth, panelHeight);
        titleLabel = new StyledLabel("Complete challenges and earn rewards.", screen.uiSkin, screen.game.logoSprite);
        titleLabel.setFontScale(ValorArenaGame.screenLayout == 0 ? 0.6f : 0.95f);
        titleLabel.setAlignment(Align.center);
        titleLabel.setSize(panelWidth - 210, 50);
        // The title sits 50 px below the top edge (10 px higher on the large layout) and its width
        // leaves 80 px on the left and 130 px on the right.
        titleLabel.setPosition(80, panelHeight - 50 + (ValorArenaGame.screenLayout == 1 ? 10 : 0));
        addActor(titleLabel);
        titleLabel.invalidate();
        challengeTable = new Table();
        scrollPane = new ScrollPane(challengeTable);
        if (ValorArenaGame.screenLayout == 0) {
            // The scroll pane is anchored at the bottom and stops 120 px short of the top, leaving
            // room for the title and the back button.
            scrollPane.setSize(panelWidth - 40, panelHeight - 120);
            scrollPane.setPosition(20, 0);
        } else {
            scrollPane.setSize(panelWidth - 20, panelHeight - 120);
            scrollPane.setPosition(10, 0);
        }
        addActor(scrollPane);
        backButton = new TextButton("Back", screen.uiSkin);
        if (ValorArenaGame.screenLayout == 1) {
            backButton.getLabel().setFontScale(1.5f);
            backButton.pad(10, 25, 10, 25);
            backButton.pack();
        }
        backButton.addListener(new ChangeListener() {
            @Override
            public void changed(ChangeEvent event, Actor actor) {
                // A click closes the shop only while transitioning is false.
                if (!transitioning) {
                    screen.closeShop();
                }
            }
        });
        addActor(backButton);
        // On the large layout the button is placed 50 px above the panel's top edge; otherwise it
        // sits 50 px below that edge.
        backButton.setPosition(10, ValorArenaGame.screenLayout == 1 ? getHeight() + 50 : getHeight() - 50);
    }

    public void refreshChallenges() {
        // Old rows are cleared first, so calling this again rebuilds the list instead of appending
        // duplicates.
        challengeTable.clearChildren();
        for (Challenge challenge : screen.game.network.challenges) {
            ChallengeRow row = new ChallengeRow(screen, challenge);
            challengeTable.add(row).fillX().center().padBottom(20).row();
            // ChallengeRow creates its claim button hidden, so only finished challenges show it.
            if (challenge.finished) {
                row.claimButton.setVisible(true);
            }
        }
        // The network client is refreshed after every rebuild.
        screen.networkClient.refresh();
    }
}
