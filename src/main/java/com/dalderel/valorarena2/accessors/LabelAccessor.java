package com.dalderel.valorarena2.accessors;

import aurelienribon.tweenengine.TweenAccessor;
import com.badlogic.gdx.scenes.scene2d.ui.Label;

/** Tween type 0 = the whole number the label shows (the lobby's gold, crystals and XP counters). */
public final class LabelAccessor implements TweenAccessor<Label> {

	@Override
	public int getValues(Label label, int tweenType, float[] values) {
		try {
			values[0] = Integer.parseInt(label.getText().toString());
		} catch (NumberFormatException e) {
			values[0] = 0;
		}
		return 1;
	}

	@Override
	public void setValues(Label label, int tweenType, float[] values) {
		label.setText(Integer.toString(Math.round(values[0])));
	}
}
