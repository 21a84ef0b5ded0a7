package com.dalderel.valorarena2;

import static org.junit.Assert.fail;

import com.badlogic.gdx.math.Vector2;
import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Stage;
import com.dalderel.valorarena2.phone.Phone;

import java.lang.reflect.Method;

/** Finding and tapping the actors of a stage, for the test drivers of the battle, the tutorial and PvP. */
public final class Actors {
    private Actors() {
    }

    /** The first visible actor, the given one or below it, whose text is (or contains) the text; null if none. */
    public static Actor withText(Actor actor, String text, boolean exact) {
        if (!actor.isVisible()) return null;
        try {
            Method getText = actor.getClass().getMethod("getText");
            Object value = getText.invoke(actor);
            if (value != null && (exact ? value.toString().equals(text) : value.toString().contains(text))) return actor;
        } catch (ReflectiveOperationException | RuntimeException ignored) {
        }
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                Actor found = withText(child, text, exact);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** The actor of this name, the given one or below it; null if none. */
    public static Actor find(Actor actor, String name) {
        if (name.equals(actor.getName())) return actor;
        if (actor instanceof Group) {
            for (Actor child : ((Group) actor).getChildren()) {
                Actor found = find(child, name);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Taps the middle of an actor of a stage. */
    public static void tap(Phone phone, Stage stage, Actor actor) {
        if (actor == null) fail("nothing to tap");
        Vector2 at = stage.stageToScreenCoordinates(actor.localToStageCoordinates(new Vector2(actor.getWidth() / 2, actor.getHeight() / 2)));
        phone.tap(at.x, at.y);
    }
}
