/*
 * Nexus health display for one side of a battle: a background, a fill bar and a numeric label,
 * scaled together by layout. All changes go through setHealth, which either replaces or adds to
 * the value. refresh then clamps it to 0..30, animates the bar to match and updates the text. At
 * zero it ends the match, calling lose for the own bar and win for the opponent's.
 */
package com.dalderel.valorarena2.hud;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.math.Interpolation;
import com.badlogic.gdx.math.Vector3;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.actions.Actions;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.utils.Align;
import com.dalderel.valorarena2.Util.DepthLabel;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.lobby.BattleStage2;

public final class NexusHealthBar extends Group {
        private final Image background;
        private final Image healthBar;
        private final DepthLabel valueLabel;

        public static final Vector3 tmpVector = new Vector3();

        /**
         * Current health, kept in 0..30 by refresh after each setHealth.
         */
        public int health = 0;
        public final boolean own;

        public final BattleStage2 screen;

        public float barScale;

        public NexusHealthBar(final BattleStage2 screen, boolean own) {
            // 0.8 on layout 0 and 1.3 otherwise; it is applied to the whole group so the bar and
            // label scale together.
            this.barScale = ValorArenaGame.screenLayout == 0 ? 0.8f : 1.3f;
            this.screen = screen;
            this.own = own;
            background = new Image(screen.game.modelAssets.get("gui/game_gui.atlas", TextureAtlas.class).findRegion("nexus_health_bg"));
            background.setX(-background.getWidth()/2);
            addActor(background);

            healthBar = new Image(screen.game.modelAssets.get("gui/game_gui.atlas", TextureAtlas.class).findRegion("nexus_health_bar"));
            healthBar.setPosition(background.getX()+3,14);
            // 191 is the full-health bar width; refresh scales the bar down from this.
            healthBar.setSize(191,13);
            addActor(healthBar);

            valueLabel = new DepthLabel("30", screen.game.lobbyScreen.uiSkin, screen.game.lobbyScreen.game.logoSprite, -2, Color.BLACK, "depth-field-white");
            valueLabel.setFontScale(1.3f);
            valueLabel.setWidth(198);
            valueLabel.setPosition(-99, 30);
            valueLabel.setAlignment(Align.center);
            addActor(valueLabel);

            setScale(barScale);

            // Starts at 30; when the static isConnected flag is set, the opponent's bar starts at
            // 3 instead.
            setHealth(30, false);
            if (ValorArenaGame.isConnected && !own) {
                setHealth(3, false);
            }
        }

        /**
         * With addition true the amount is a delta, e.g. health 10 with setHealth(-4, true) gives
         * 6; otherwise it is the new value.
         */
        public final void setHealth(int amount, boolean addition) {
            if (addition) {
                health += amount;
            } else {
                health = amount;
            }
            refresh();
        }

        // Clamps health to 0..30, updates the bar and ends the match when it reaches zero
        private void refresh() {
            health = com.badlogic.gdx.math.MathUtils.clamp(health, 0, 30);
            // Integer arithmetic: health 15 gives 15 * 191 / 30 = 95 and health 30 gives 191, and
            // the width eases there over half a second.
            healthBar.addAction(Actions.sizeTo(health * 191 / 30, 13, 0.5f, Interpolation.circleOut));
            valueLabel.setText(Integer.toString(health));
            // Clamping happens first, so overshooting damage such as 2 - 5 lands exactly on 0 and
            // still ends the match.
            if (health <= 0) {
                if (own) {
                    screen.lose();
                } else {
                    screen.win();
                }
            }
        }
    }
