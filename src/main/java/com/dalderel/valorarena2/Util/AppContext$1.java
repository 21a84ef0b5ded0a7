/*
 * A scheduled task that presses the tutorial window's next button by toggling it and counts the
 * press in the context's clickCount.
 */
package com.dalderel.valorarena2.Util;

import com.dalderel.valorarena2.hud.TutorialWindow;

public final class AppContext$1 extends PauseMonitor.ScheduledTask {
	final AppContext context;
	final TutorialWindow val$tutorialWindow;

	public AppContext$1(AppContext context, TutorialWindow tutorialWindow) {
		super();
		this.context = context;
		this.val$tutorialWindow = tutorialWindow;
	}

	@Override
	public final void run() {
		this.val$tutorialWindow.nextButton.toggle();
		this.context.clickCount++;
	}
}
