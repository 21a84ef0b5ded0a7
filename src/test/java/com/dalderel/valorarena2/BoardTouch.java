package com.dalderel.valorarena2;

import static org.junit.Assert.fail;

import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.math.collision.Ray;
import com.dalderel.valorarena2.GameObject.Card.BoardCard;
import com.dalderel.valorarena2.GameObject.SceneModel;
import com.dalderel.valorarena2.lobby.BattleStage2;
import com.dalderel.valorarena2.phone.Phone;

/** Where a finger touches the 3D board of a match: the base of the test drivers of the battle, the tutorial and PvP. */
public abstract class BoardTouch {
    /** Screen rows of the board regions (BoardLanes.isOverBoard): own front and back line, enemy front and back line, enemy nexus. */
    public static final float OWN_FRONT = Phone.HEIGHT * 0.55f, OWN_BACK = Phone.HEIGHT * 0.72f, ENEMY_FRONT = Phone.HEIGHT * 0.38f,
            ENEMY_BACK = Phone.HEIGHT * 0.22f, ENEMY_NEXUS = Phone.HEIGHT * 0.06f;

    public final Phone phone = new Phone();
    public ValorArenaGame game;
    /** How long a drag's move plays out after the finger lifts. */
    protected long settleMillis = 700;

    public BattleStage2 stage() {
        return game.battleStage;
    }

    public float[] screenOf(Vector3 world) {
        return screenOf(stage(), world);
    }

    public float[] touchPoint(SceneModel model) {
        return touchPoint(stage(), model);
    }

    public void tap(SceneModel model) {
        float[] at = touchPoint(model);
        phone.tap(at[0], at[1]);
    }

    /** Drags a card from where it shows to a screen point, as a finger would, and lets the move play out. */
    public void drag(BoardCard card, float toX, float toY) {
        float[] from = touchPoint(card);
        phone.drag(from[0], from[1], toX, toY, 600);
        phone.play(settleMillis);
    }

    /** Drags a card to the middle of a board row. */
    public void dragTo(BoardCard card, float row) {
        drag(card, Phone.WIDTH / 2f, row);
    }

    /** Drags a card onto another card of the board. */
    public void dragOnto(BoardCard card, BoardCard target) {
        float[] at = screenOf(target.position);
        drag(card, at[0], at[1]);
    }

    /** Where the phone shows a point of the 3D board: screen pixels, y down. */
    public static float[] screenOf(BattleStage2 stage, Vector3 world) {
        Vector3 v = stage.getCamera().project(new Vector3(world));
        return new float[]{v.x, Phone.HEIGHT - v.y};
    }

    /** A screen point where a finger lands on this model first, searched around where it shows. */
    public static float[] touchPoint(BattleStage2 stage, SceneModel model) {
        float[] c = screenOf(stage, model.position);
        for (int dy = 0; dy < 400; dy += 4) {
            for (int sign = -1; sign <= 1; sign += 2) {
                float x = Math.max(1, Math.min(Phone.WIDTH - 1, c[0]));
                float y = Math.max(1, Math.min(Phone.HEIGHT - 1, c[1] + sign * dy));
                Ray ray = stage.getCamera().getPickRay(x, y);
                SceneModel nearest = null;
                float best = -1;
                for (SceneModel m : stage.playerDeck) {
                    float d = m.rayDistance(ray);
                    if (d >= 0 && (best < 0 || d <= best)) {
                        best = d;
                        nearest = m;
                    }
                }
                if (nearest == model) return new float[]{x, y};
            }
        }
        fail("nothing on screen touches " + model);
        return null;
    }
}
