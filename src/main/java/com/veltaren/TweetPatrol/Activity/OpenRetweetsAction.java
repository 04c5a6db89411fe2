/*
 * Opens RetweetTimeLineActivity for the user row given at construction when its detail row is
 * tapped. Only the row is passed, as the userRow extra, and the launch goes through the activity
 * with request code 0.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Intent;

import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.TimeLineActivity.RetweetTimeLineActivity;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.view.OnDetailClickListener;

class OpenRetweetsAction implements OnDetailClickListener {
    private final UserRow userRow;
    final UserActivity activity;

    OpenRetweetsAction(UserActivity activity, UserRow userRow) {
        this.activity = activity;
        this.userRow = userRow;
    }

    @Override
    public void onDetailClick() {
        AppLog.debug(UserActivity.TAG, "onDetailClicked start");
        Intent intent = new Intent(activity.hostActivity, RetweetTimeLineActivity.class);
        intent.putExtra("userRow", userRow);
        activity.startActivityForResult(intent, 0);
    }
}
