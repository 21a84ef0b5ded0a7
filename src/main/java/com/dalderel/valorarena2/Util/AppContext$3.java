/*
 * A scheduled task that toggles the given TextButton when run, acting as a press.
 */
package com.dalderel.valorarena2.Util;

import com.badlogic.gdx.scenes.scene2d.ui.TextButton;

public final class AppContext$3 extends PauseMonitor.ScheduledTask {
	final AppContext context;
	final TextButton val$button;

	public AppContext$3(AppContext context, TextButton button) {
		super();
		this.context = context;
		this.val$button = button;
	}

	@Override
	public final void run() {
		this.val$button.toggle();
	}
}
