/*
 * Builds a large lobby button: an ImageButton with an icon drawn on top that ignores touches and a
 * particle effect that can be shown or hidden. Listeners added to this group go to the inner
 * button, and resize scales the height to keep the icon's aspect ratio.
 */
package com.dalderel.valorarena2.dialogs;

import com.badlogic.gdx.graphics.g2d.TextureAtlas;
import com.badlogic.gdx.scenes.scene2d.EventListener;
import com.badlogic.gdx.scenes.scene2d.Group;
import com.badlogic.gdx.scenes.scene2d.Touchable;
import com.badlogic.gdx.scenes.scene2d.ui.Image;
import com.badlogic.gdx.scenes.scene2d.ui.ImageButton;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.lobby.LobbyStage;

public final class LobbyButton extends Group {
    private final LobbyStage screen;
    private final ImageButton button;
    private final Image icon;
    private final float baseWidth;
    private final float baseHeight;
    private ParticleActor effect;
    private static final com.badlogic.gdx.math.Vector2 scratchA = new com.badlogic.gdx.math.Vector2();
    private static final com.badlogic.gdx.math.Vector2 scratchB = new com.badlogic.gdx.math.Vector2();

    public LobbyButton(LobbyStage screen, String atlasRegion) {
        this.screen = screen;
        this.button = new ImageButton(screen.uiSkin, "big");
        addActor(this.button);
        this.icon = new Image(screen.game.modelAssets.get("lobby/buttons/big_lobby_buttons.pack", TextureAtlas.class).findRegion(atlasRegion));
        this.baseWidth = this.icon.getWidth();
        this.baseHeight = this.icon.getHeight();
        // The icon is drawn over the button, so disabling its touches lets presses reach the
        // button.
        this.icon.setTouchable(Touchable.disabled);
        this.icon.setPosition(10.0f, 2.0f);
        addActor(this.icon);
        this.effect = new ParticleActor(screen.particleLayer.getEffect(6));
        if (ValorArenaGame.screenLayout == 1) {
            // Layout 1 doubles the particle scale.
            this.effect.effect.scaleEffect(2.0f);
        }
    }

    @Override
    public boolean addListener(EventListener l) {
        // Forwards to the inner button so change and click listeners fire on presses.
        return this.button.addListener(l);
    }

    public void resize(float width) {
        // Keeps the icon's aspect ratio: a 200 x 100 icon resized to width 300 gives factor 1.5, a
        // 300 x 150 button and a 280 x 138 icon.
        float factor = width / this.baseWidth;
        this.button.setSize(width, this.baseHeight * factor);
        this.icon.setSize(width - 20.0f, (this.baseHeight * factor) - 12.0f);
        super.setSize(width, this.baseHeight * factor);
        this.effect.setPosition(this.icon.getWidth() / 2.0f, this.icon.getHeight() / 2.0f);
    }

    /**
     * Adds the effect only when it has no parent, so repeated true calls do not add it twice;
     * false removes it.
     */
    public void setEffectVisible(boolean enabled) {
        if (enabled) {
            if (!this.effect.hasParent()) {
                addActor(this.effect);
                return;
            }
            return;
        }
        this.effect.remove();
    }
}
