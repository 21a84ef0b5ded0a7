/*
 * Draws a label with a black drop shadow two units below it, using the label's own alpha.
 */
package com.dalderel.valorarena2.Util;

import com.badlogic.gdx.graphics.Color;
import com.badlogic.gdx.graphics.g2d.Batch;
import com.badlogic.gdx.scenes.scene2d.ui.Label;
import com.badlogic.gdx.scenes.scene2d.ui.Skin;

public final class StyledLabel2 extends Label {
    private Color shadowColor = new Color();

    public StyledLabel2(String text, Skin skin, String style)
    {
        super(text, skin, style);
    }

    @Override
    public final void draw(Batch batch, float parentAlpha)
    {
        // The color is copied before the shadow pass and written back after it, and the y shift is
        // undone, so the label keeps its own color and position between frames.
        shadowColor.set(getColor().r, getColor().g, getColor().b, getColor().a);
        setY(getY() - 2f);
        setColor(0, 0, 0, shadowColor.a);
        super.draw(batch, parentAlpha);
        setY(getY() + 2f);
        getColor().set(shadowColor);
        super.draw(batch, parentAlpha);
    }


}
