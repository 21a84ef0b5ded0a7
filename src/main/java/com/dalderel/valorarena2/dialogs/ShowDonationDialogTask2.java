/*
 * Scheduled task whose run shows the given donation dialog via the popup manager reached through
 * the dialog's own public screen field.
 */
package com.dalderel.valorarena2.dialogs;

import com.dalderel.valorarena2.Util.PauseMonitor;

public final class ShowDonationDialogTask2 extends PauseMonitor.ScheduledTask {
    final DonationDialog dialog;

    public ShowDonationDialogTask2(DonationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        dialog.screen.popupManager.show(dialog);
    }
}
