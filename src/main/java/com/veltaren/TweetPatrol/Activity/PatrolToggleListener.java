/*
 * Toggles patrol for the shown user when the PatrolSwitch is clicked. Turning it on adds the
 * user's data, sets rating 1, saves the updated record and hands every photo in the activity's
 * photo scroll to the data store. Turning it off only calls showExcludeConfirm with the user's
 * data.
 */
package com.veltaren.TweetPatrol.Activity;

import android.view.View;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.db.PhotoData;
import com.veltaren.TweetPatrol.db.UserData;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.view.PatrolSwitch;

import java.util.ArrayList;

class PatrolToggleListener implements View.OnClickListener {
    final UserActivity activity;

    PatrolToggleListener(UserActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        AppLog.debug(UserActivity.TAG, "mPatrol onClick start");
        // The switch's current state is inverted: a switch that is already patroled means this
        // click turns patrol off.
        boolean isPatrol = true;
        PatrolSwitch patrolSwitch = (PatrolSwitch) v;
        if (patrolSwitch.isPatroled()) {
            isPatrol = false;
        }
        // Built before the row's flags change, so it carries the old state; this is what
        // addUserData or the confirm receives.
        UserData userData = activity.shownUser.putUserData();

        if (isPatrol) {
            // If addUserData returns false, nothing changes, not even the switch.
            if (activity.app.addUserData(userData)) {
                activity.patrolSwitch.setPatroled(isPatrol);
                activity.ratingBar.setRating(1);
                activity.ratingBar.setEnabled(true);
                // The row is updated and its data rebuilt so the saved record holds patrol on and
                // rating 1, which the first snapshot lacked.
                activity.shownUser.isPatrol = true;
                activity.shownUser.rating = 1;
                UserData newUserData = activity.shownUser.putUserData();
                activity.app.updateUserData(newUserData);

                // The list is cast without a type check, and each photo is handed to
                // insertPhotoIfAbsent.
                for (PhotoData photoData : (ArrayList<PhotoData>) activity.photoScroll.photoDataList) {
                    TweetDataStore.insertPhotoIfAbsent(
                            activity.hostActivity, photoData);
                }
                String message = activity.getString(R.string.patrol_on_toast,
                        activity.shownUser.profileName);
                activity.hostActivity.showMessage(message);
            }
        } else {
            activity.showExcludeConfirm(userData);
        }
    }

}
