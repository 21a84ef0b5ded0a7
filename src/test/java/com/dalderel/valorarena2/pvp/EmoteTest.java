/*
 * Sends an emote each way in a running PvP match: the phone picks one from its HUD panel and the
 * opponent must receive it, then the opponent sends one and its image must appear on the phone.
 * Private fields of EmotePanel, the picker window and the name-to-image map, are read by
 * reflection through field().
 */
package com.dalderel.valorarena2.pvp;

import static org.junit.Assert.assertTrue;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ScrollPane;
import com.badlogic.gdx.scenes.scene2d.ui.Table;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.badlogic.gdx.utils.ArrayMap;
import com.dalderel.valorarena2.hud.EmotePanel;
import com.dalderel.valorarena2.lobby.BattleStage2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;

/** Job 4: emotes between the two players. */
@RunWith(RobolectricTestRunner.class)
public class EmoteTest {

    @Test
    public void eachPlayersEmoteShowsOnTheOthersBoard() throws Exception {
        PvpDriver d = new PvpDriver().start().opening();
        BattleStage2 stage = d.stage();
        d.playUntil(() -> stage.hudStage.emotePanel.hasParent(), 10000);
        d.tapActor(stage.hudStage, stage.hudStage.emotePanel.getChildren().first());
        // Tapping the panel's first child is what should have opened this private window.
        Window picker = (Window) field(stage.hudStage.emotePanel, "picker");
        assertTrue("the emote picker opens", picker.hasParent());
        ScrollPane scroll = null;
        // The last ScrollPane child is kept; with none, scroll stays null and the next line throws
        // NullPointerException.
        for (Actor child : picker.getChildren()) if (child instanceof ScrollPane) scroll = (ScrollPane) child;
        // Taps the first entry of the picker's table, which the check below expects to be
        // GG_Emote.
        d.tapActor(stage.hudStage, ((Table) scroll.getActor()).getChildren().get(0));
        d.expect("sendEmote", 10000);
        // received holds raw frames, with the name and arguments joined by ;;; as in
        // Opponent.send.
        assertTrue(d.opponent.received.contains("sendEmote;;;GG_Emote"));

        // The opponent's emote shows over the enemy's nexus on the phone.
        Image glhf = emotes(stage.hudStage.emotePanel).get("GLHF_Emote");
        d.opponent.send("sendEmote", "GLHF_Emote");
        d.playUntil(glhf::hasParent, 10000);
    }

    @SuppressWarnings("unchecked")
    private static ArrayMap<String, Image> emotes(EmotePanel panel) throws Exception {
        return (ArrayMap<String, Image>) field(panel, "imagesByName");
    }

    private static Object field(Object owner, String name) throws Exception {
        Field field = owner.getClass().getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}
