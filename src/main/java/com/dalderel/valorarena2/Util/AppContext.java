/*
 * Holds the game reference and a click counter, and drives automatic runs when exactly one match
 * is active: scheduleRestart exits the app after a delay, and runAutoTest fills in and confirms
 * known dialogs.
 */
package com.dalderel.valorarena2.Util;

import com.badlogic.gdx.Gdx;
import com.badlogic.gdx.math.MathUtils;
import com.badlogic.gdx.scenes.scene2d.ui.Window;
import com.dalderel.valorarena2.ValorArenaGame;
import com.dalderel.valorarena2.dialogs.AffiliationDialog;
import com.dalderel.valorarena2.dialogs.DonationWindow;
import com.dalderel.valorarena2.dialogs.PlayerNameDialog;
import com.dalderel.valorarena2.dialogs.TutorialPromptDialog;

public final class AppContext {

	public final ValorArenaGame game;
	public int clickCount = 0;

	public AppContext(ValorArenaGame game) {
		this.game = game;
	}

	public final void scheduleRestart() {

		if (ValorArenaGame.activeMatchCount == 1) {
			// The delay of 3.0 is handed to PauseMonitor; nothing is scheduled unless
			// activeMatchCount is exactly 1.
			PauseMonitor.schedule(new PauseMonitor.ScheduledTask(){
				@Override
				public final void run() {
					Gdx.app.exit();
				}
			}, 3.0f);
		}
	}

	public static void runAutoTest(final Window window) {

		if (ValorArenaGame.activeMatchCount == 1) {

			// Classes are compared exactly, so a subclass of these dialogs falls through
			// untouched. The random suffix runs from 111111 to 999999 inclusive, giving names such
			// as __AutoTest_482913.
			if (window.getClass() == PlayerNameDialog.class) {
				PlayerNameDialog dialog = (PlayerNameDialog) window;
				dialog.nameField.setText("__AutoTest_" + MathUtils.random(111111, 999999));
				dialog.saveButton.toggle();
			} else if (window.getClass() == AffiliationDialog.class) {
				AffiliationDialog dialog = (AffiliationDialog) window;
				dialog.selectAffiliation("Demacia");
				dialog.saveButton.toggle();
			} else if (window.getClass() == DonationWindow.class) {
				DonationWindow dialog = (DonationWindow) window;
				dialog.closeButton.toggle();
			} else if (window.getClass() == TutorialPromptDialog.class) {
				TutorialPromptDialog dialog = (TutorialPromptDialog) window;
				dialog.tutorialButton.toggle();
			}
		}
	}
}
