/*
 * Turns patrol off for the shown user once a confirm dialog returns true. The switch is cleared,
 * the stored UserData removed, the rating bar reset to 0 and disabled, and a message names the
 * user; a false result changes nothing.
 */
package com.veltaren.TweetPatrol.Activity;

import com.veltaren.TweetPatrol.Fragment.ConfirmResultListener;
import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.db.UserData;

class PatrolOffConfirm implements ConfirmResultListener {
    private final UserData userData;
    final UserActivity activity;

    PatrolOffConfirm(UserActivity activity, UserData userData) {
        this.activity = activity;
        this.userData = userData;
    }

    @Override
    public void onConfirmed(boolean result) {
        if (result) {
            activity.patrolSwitch.setPatroled(false);
            activity.app.removeUserData(this.userData);
            // Rating 0 with the bar disabled is the off state; PatrolToggleListener sets 1 and
            // re-enables the bar when patrol is turned on.
            activity.ratingBar.setRating(0);
            activity.ratingBar.setEnabled(false);
            String message = activity.getString(R.string.patrol_off_toast,
                    activity.shownUser.profileName);
            activity.hostActivity.showMessage(message);
        }
    }

}
