/*
 * Calls the activity's startSendDm when its detail row is tapped; it keeps no state besides the
 * activity.
 */
package com.veltaren.TweetPatrol.Activity;

import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.view.OnDetailClickListener;

class ReloadAction implements OnDetailClickListener {
    final UserActivity activity;

    ReloadAction(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onDetailClick() {
        AppLog.debug(UserActivity.TAG, "onDetailClicked start");
        activity.startSendDm();
    }

}
