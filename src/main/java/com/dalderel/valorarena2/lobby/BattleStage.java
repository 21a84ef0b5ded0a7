/*
 * HUD stage layered over a BattleStage2, sized by an ExtendViewport whose minimum and maximum come
 * from ValorArenaGame.screenSize. It shows colored alert text, a surrender menu and the end-game
 * result, and routes Back and Escape to the battle. It draws thunder links between two board cards
 * by projecting their 3D positions through the battle camera into this stage's coordinates; the
 * effects come from thunderPool and leave after 0.2 seconds. emotePanel, spinner, playerManaBar
 * and enemyManaBar are not assigned here, so they must be set before hideControls or startMatch
 * runs.
 */
package com.dalderel.valorarena2.lobby;

import com.badlogic.gdx.Input;
import com.badlogic.gdx.graphics.g2d.SpriteBatch;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.utils.Pool;
import com.badlogic.gdx.utils.viewport.ExtendViewport;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.Util.AngleUtil;
import com.dalderel.valorarena2.Util.AppContext;
import com.dalderel.valorarena2.Util.AppContext$2;
import com.dalderel.valorarena2.Util.PauseMonitor;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.hud.AlertLabel;
import com.dalderel.valorarena2.hud.CardCounter;
import com.dalderel.valorarena2.hud.EmotePanel;
import com.dalderel.valorarena2.hud.EndgameOverlay;
import com.dalderel.valorarena2.hud.FirstTurnBanner;
import com.dalderel.valorarena2.hud.Spinner;
import com.dalderel.valorarena2.hud.SurrenderDialog;
import com.dalderel.valorarena2.hud.ThunderEffect;

/**
 * HUD stage drawn over the battle: alert messages, thunder effects between cards,
 * the end-game overlay and the surrender dialog.
 */
public final class BattleStage extends Stage {
    /**
     * Scratch values shared by every instance; linkCards reuses them on each call instead of
     * allocating.
     */
    static final Vector3 tmpVector = new Vector3();
    private static final Vector2 scratchOrigin = new Vector2();
    private static final Vector2 scratchTarget = new Vector2();

    public final AlertLabel alertLabel;
    private final EndgameOverlay endgameOverlay;
    public final MessageTask messageTask;
    public final BattleStage2 battle;
    private final SurrenderDialog surrenderDialog;
    public EmotePanel emotePanel;
    public Spinner spinner;
    public FirstTurnBanner firstTurnBanner;
    public CardCounter playerManaBar;
    public CardCounter enemyManaBar;
    public Group gameControls = new Group();
    public Pool<ThunderEffect> thunderPool = new BattleStage$1(this);

    public BattleStage(BattleStage2 battlestage2, SpriteBatch spritebatch) {
        super(new ExtendViewport(ValorArenaGame.screenSize[0], ValorArenaGame.screenSize[1], ValorArenaGame.screenSize[2],
                ValorArenaGame.screenSize[3]), spritebatch);
        battle = battlestage2;
        alertLabel = new AlertLabel(battle);
        endgameOverlay = new EndgameOverlay(battle);
        messageTask = new MessageTask();
        // Reaches the lobby screen's skin through the battle's game, so both must exist at
        // construction.
        surrenderDialog = new SurrenderDialog(battlestage2.game.lobbyScreen.uiSkin, battle);
    }

    public final void showMessage(String s) {
        if (!battle.paused) {
            // Skipped entirely while the battle is paused; otherwise the text gets a libGDX color
            // markup prefix.
            alertLabel.showMessage((new StringBuilder("[#583a1bff]")).append(s).toString());
        }
    }

    /**
     * Shows its text on alertLabel when it fires; setText must be called before scheduling, or the
     * text is still null.
     */
    public final class MessageTask extends PauseMonitor.ScheduledTask {

        @Override
        public void run() {
            alertLabel.showMessage(text);
        }

        private String text;

        public static void setText(MessageTask task, String text) {
            task.text = text;
        }
    }

    public final void hideControls() {
        // The current time is converted to seconds and floored, then the turn timer is reset
        // before the bars and emote panel leave the stage.
        ValorArenaGame.lastTickTime = MathUtils.floor(System.currentTimeMillis() / 1000.0F);
        battle.turnManager.resetTimer();
        playerManaBar.remove();
        enemyManaBar.remove();
        emotePanel.remove();
    }

    public final void showResult(boolean flag) {
        addActor(endgameOverlay);
        endgameOverlay.showResult(flag);
    }

    public final boolean keyDown(int j) {
        // Back (4) or Escape (131)
        if (j == Input.Keys.BACK || j == Input.Keys.ESCAPE) {
            battle.onBack();
            // Returning true marks the key as handled; other keys fall through with false.
            return true;
        }
        return false;
    }

    public final void openMenu() {
        surrenderDialog.setPosition(getWidth() / 2.0F - surrenderDialog.getWidth() / 2.0F,
                getHeight() / 2.0F - surrenderDialog.getHeight() / 2.0F);
        addActor(surrenderDialog);
        AppContext appcontext = battle.game.screenManager;
        SurrenderDialog window = surrenderDialog;
        // The 2-second AppContext$2 task is scheduled only when activeMatchCount is exactly 1.
        if (ValorArenaGame.activeMatchCount == 1) {
            PauseMonitor.schedule(new AppContext$2(appcontext, window), 2.0F);
        }
    }

    public final void linkCards(BoardCard boardcard, BoardCard boardcard1) {
        ThunderEffect thundereffect = (ThunderEffect) thunderPool.obtain();
        // The source point sits 0.3 below the card's z. It is projected to screen space with the
        // battle camera, unprojected into this stage, and y is flipped against the hudStage
        // height: y 200 on a 720-high HUD becomes 520.
        tmpVector.set(boardcard.position.x, boardcard.position.y, boardcard.position.z - 0.3F);
        battle.getCamera().project(tmpVector);
        getCamera().unproject(tmpVector);
        thundereffect.setPosition(tmpVector.x, battle.hudStage.getHeight() - tmpVector.y);
        scratchOrigin.set(thundereffect.getX(), thundereffect.getY());
        tmpVector.set(boardcard1.position.x, boardcard1.position.y, boardcard1.position.z);
        tmpVector.set(battle.getCamera().project(tmpVector));
        tmpVector.set(getCamera().unproject(tmpVector));
        scratchTarget.set(tmpVector.x, battle.hudStage.getHeight() - tmpVector.y);
        // Width is the distance to the target and rotation the angle toward it, so the effect
        // stretches from the source card to the target card.
        thundereffect.setWidth(Vector2.dst(thundereffect.getX(), thundereffect.getY(), scratchTarget.x, scratchTarget.y));
        thundereffect.setRotation(AngleUtil.angleBetween(thundereffect.getX(), thundereffect.getY(), scratchTarget.x, scratchTarget.y));
        addActor(thundereffect);
        // After 0.2 seconds the effect is removed from the stage, then runs the action it builds
        // from thunderPool.
        thundereffect.addAction(Actions.sequence(Actions.delay(0.2F), Actions.removeActor(), thundereffect.obtainAction(thunderPool)));
    }

    public final void startMatch() {
        // Needs spinner to be set.
        spinner.remove();
    }
}
