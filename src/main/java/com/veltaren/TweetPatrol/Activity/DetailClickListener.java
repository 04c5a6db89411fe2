/*
 * When the detail area is clicked, opens the timeline screen for the user row this listener was
 * built with, passing the row and flags that describe the call.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Intent;

import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.TimeLineActivity.TimeLineActivity;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;
import com.veltaren.TweetPatrol.view.OnDetailClickListener;

/**
 * Listening for a user's detail click event
 */
class DetailClickListener implements OnDetailClickListener {
    final UserActivity activity;
    private final UserRow row;

    DetailClickListener(UserActivity act, UserRow userRow) {
        activity = act;
        row = userRow;
    }

    @Override
    public void onDetailClick() {
        AppLog.debug(UserActivity.TAG, "onDetailClicked start");
        Intent intent = new Intent(activity.hostActivity, TimeLineActivity.class);
        intent.putExtra("userRow", row);
        // The "isMine" extra is added only when TwitterClients reports an access token for the
        // row's user id; otherwise it is left out of the intent.
        if (TwitterClients.hasAccessToken(row.userId)) {
            intent.putExtra("isMine", true);
        }
        intent.putExtra("externalCall", true);
        // The screen is launched for a result with request code 0 through the owning UserActivity.
        activity.startActivityForResult(intent, 0);
    }
}
