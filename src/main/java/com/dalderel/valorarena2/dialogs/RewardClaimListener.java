/*
 * Handles a change event, such as a click, for a DailyRewardDialog. It schedules release of an
 * optional task, plays the big-chest animation at the stage centre with the reward amount, and
 * then removes the dialog through the stage's popupManager.
 */
package com.dalderel.valorarena2.dialogs;

import com.badlogic.gdx.scenes.scene2d.Actor;
import com.badlogic.gdx.scenes.scene2d.utils.ChangeListener;
import com.dalderel.valorarena2.Util.JsonSerializedClasses.UserInfoJson;
import com.dalderel.valorarena2.Util.PauseMonitor;
import com.dalderel.valorarena2.Util.PauseMonitor.ScheduledTask;

public final class RewardClaimListener extends ChangeListener{
        final DailyRewardDialog val$dialog;
        final ScheduledTask val$task;
        final UserInfoJson val$userInfo;
        final int val$amount;
        public RewardClaimListener(DailyRewardDialog dialog, ScheduledTask task, UserInfoJson userInfo, int amount){
            val$dialog = dialog;
            val$task = task;
            val$userInfo = userInfo;
            val$amount = amount;
        }

        @Override
        public final void changed(ChangeEvent event, Actor actor) {
            // With a null task, no release is scheduled.
            if (val$task != null) {
                PauseMonitor.scheduleRelease(val$task, 2f);
            }
            // userInfo.reward must be non-null. For "d20" the amount goes in the fourth argument
            // and the third is 0; any other reward puts it in the third, so amount 50 gives (…,
            // 50, 0, true).
            if (!val$userInfo.reward.equals("d20")) {
                val$dialog.screen.animateBigChest2(val$dialog.screen.getWidth() / 2f, val$dialog.screen.getHeight() / 2f, val$amount, 0, true);
            } else {
                val$dialog.screen.animateBigChest2(val$dialog.screen.getWidth() / 2f, val$dialog.screen.getHeight() / 2f, 0, val$amount, true);
            }
            val$dialog.screen.popupManager.removeWindow(val$dialog);
        }
    }
