/*
 * Checks emotes in a running match by reading EmotePanel's private "picker" window and
 * "imagesByName" map through the reflective field helper. One test opens the picker from the
 * panel's first child, taps its first image and checks that the GG_Emote image shows and is gone
 * after 2.5 s. The other enters the PvP queue alone, accepts the ready check and lands in a
 * FAKE_VSAI match. It checks that each name in the AI's draw pile has a card class, swaps in the
 * totem deck and backdates the last reply time. After sending GG, it waits for the same image to
 * reappear far from where the player's copy stood.
 */
package com.dalderel.valorarena2.battle;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.Array;
import com.badlogic.gdx.utils.ArrayMap;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.enemy.EnemyDeck;
import com.dalderel.valorarena2.hud.EmotePanel;
import com.dalderel.valorarena2.lobby.BattleStage2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** Job 10: emotes during the match: the player's from the emote button, and the opponent's reply. */
@RunWith(RobolectricTestRunner.class)
public class EmoteTest {

    @Test
    public void thePlayerPicksAnEmoteAndItShowsOverTheBoard() throws Exception {
        // No untilPlayerTurn here: the emote panel can be used as soon as it is attached, which
        // the next line waits for.
        MatchDriver match = new MatchDriver().match(new String[0], MatchDriver.DUMMIES);
        BattleStage2 stage = match.stage();
        match.playUntil(() -> stage.hudStage.emotePanel.hasParent(), 5000);
        match.tapActor(stage.hudStage, stage.hudStage.emotePanel.getChildren().first());
        Window picker = (Window) field(stage.hudStage.emotePanel, "picker");
        assertTrue("the emote picker opens", picker.hasParent());
        // Index 0 of the picker's table is the image that brings up GG_Emote, as the asserts below
        // check.
        Image gg = pickerImage(picker, 0);
        match.tapActor(stage.hudStage, gg);
        assertFalse(picker.hasParent());
        Image shown = emotes(stage.hudStage.emotePanel).get("GG_Emote");
        assertTrue("GG shows over the board", shown.hasParent());
        match.phone.play(2500);
        assertFalse("and fades away", shown.hasParent());
    }

    @Test
    public void aSimulatedOpponentAnswersAnEmote() throws Exception {
        // Alone in the PvP queue: after the search's wait the ready check offers an opponent, and ACCEPT starts the match.
        MatchDriver match = new MatchDriver().start();
        // start() sets isFocused to false, so focus is turned on again before the lobby is used.
        ValorArenaGame.isFocused = true;
        Actor close = MatchDriver.withText(match.game.lobbyScreen, "Close");
        // The Close button only exists when the lobby opened a window at start, so it is tapped
        // only if found.
        if (close != null) match.tapActor(match.game.lobbyScreen, close);
        match.tapActor(match.game.lobbyScreen, MatchDriver.find(match.game.lobbyScreen.getRoot(), "play"));
        match.playUntil(() -> MatchDriver.withText(match.game.lobbyScreen, "Searching for opponents") != null, 10000);
        // The ready check appears only after the search's wait, hence the 40 s limit.
        match.playUntil(() -> MatchDriver.withText(match.game.lobbyScreen, "ACCEPT") != null, 40000);
        match.tapActor(match.game.lobbyScreen, MatchDriver.withText(match.game.lobbyScreen, "ACCEPT"));
        match.playUntil(() -> match.stage() != null && match.stage().isReady, 60000);
        assertTrue(ValorArenaGame.gameMode == ValorArenaGame.GameMode.FAKE_VSAI);
        // The opponent's deck deals only card types that are in the build.
        Field pile = EnemyDeck.class.getDeclaredField("drawPile");
        pile.setAccessible(true);
        // Class.forName throws ClassNotFoundException and fails the test for any name without a
        // class; "Melee Minion", for example, must load
        // com.dalderel.valorarena2.GameObject.Card.Card.MeleeMinionCardType.
        for (Object name : (Array<?>) pile.get(match.stage().listener)) {
            Class.forName("com.dalderel.valorarena2.GameObject.Card.Card." + ((String) name).replace(" ", "") + "CardType");
        }
        // The AI's pile is replaced only after the names it dealt have been checked.
        match.enemyDeck(MatchDriver.DUMMIES).untilFirstTurn();
        BattleStage2 stage = match.stage();
        match.playUntil(() -> stage.hudStage.emotePanel.hasParent(), 5000);
        // Its last reply was long ago, so it is all but sure to answer.
        stage.matchState.lastTimestamp = System.currentTimeMillis() - 600000;
        match.tapActor(stage.hudStage, stage.hudStage.emotePanel.getChildren().first());
        Window picker = (Window) field(stage.hudStage.emotePanel, "picker");
        assertTrue(picker.hasParent());
        match.tapActor(stage.hudStage, pickerImage(picker, 0));
        Image gg = emotes(stage.hudStage.emotePanel).get("GG_Emote");
        assertTrue(gg.hasParent());
        // The player's GG position is kept, so the opponent's reply can be told apart by the same
        // image moving.
        float own = gg.getY();
        // The opponent answers 2 to 4 seconds later, over its own nexus at the other end of the board.
        match.playUntil(() -> gg.hasParent() && Math.abs(gg.getY() - own) > 200, 5000);
    }

    /**
     * Keeps the last ScrollPane child of the window and takes the child at the given index from
     * its Table; with no ScrollPane, scroll stays null and the call throws NullPointerException.
     */
    private static Image pickerImage(Window picker, int index) {
        com.badlogic.gdx.scenes.scene2d.ui.ScrollPane scroll = null;
        for (Actor child : picker.getChildren()) if (child instanceof com.badlogic.gdx.scenes.scene2d.ui.ScrollPane) scroll = (com.badlogic.gdx.scenes.scene2d.ui.ScrollPane) child;
        return (Image) ((com.badlogic.gdx.scenes.scene2d.ui.Table) scroll.getActor()).getChildren().get(index);
    }

    /**
     * The cast is unchecked because reflection returns Object; the map's keys are emote names such
     * as "GG_Emote".
     */
    @SuppressWarnings("unchecked")
    private static ArrayMap<String, Image> emotes(EmotePanel panel) throws Exception {
        return (ArrayMap<String, Image>) field(panel, "imagesByName");
    }

    /**
     * getDeclaredField looks only at the runtime class itself, so a field declared in a superclass
     * raises NoSuchFieldException.
     */
    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
