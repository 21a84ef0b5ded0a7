/*
 * A scheduled task that toggles the surrender dialog's surrender button when PauseMonitor runs it;
 * run does not read the stored context.
 */
package com.dalderel.valorarena2.Util;

import com.dalderel.valorarena2.hud.SurrenderDialog;

public final class AppContext$2 extends PauseMonitor.ScheduledTask {
	final AppContext context;
	final SurrenderDialog val$surrenderDialog;

	public AppContext$2(AppContext context, SurrenderDialog surrenderDialog) {
		super();
		this.context = context;
		this.val$surrenderDialog = surrenderDialog;
	}

	@Override
	public final void run() {
		this.val$surrenderDialog.surrenderButton.toggle();
	}
}
