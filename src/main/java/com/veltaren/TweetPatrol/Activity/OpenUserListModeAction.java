/*
 * Opens UserListActivity in mode 6 for the user row given at construction when its detail row is
 * tapped.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Intent;

import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.view.OnDetailClickListener;

class OpenUserListModeAction implements OnDetailClickListener {
    private final UserRow userRow;
    final UserActivity activity;

    OpenUserListModeAction(UserActivity activity, UserRow userRow) {
        this.activity = activity;
        this.userRow = userRow;
    }

    @Override
    public void onDetailClick() {
        AppLog.debug(UserActivity.TAG, "onDetailClicked start");
        Intent intent = new Intent(activity.hostActivity, UserListActivity.class);
        intent.putExtra("userRow", userRow);
        intent.putExtra("mode", 6);
        // Unlike the other open actions, this one is started through hostActivity, so the result
        // is delivered to hostActivity.
        activity.hostActivity.startActivityForResult(intent, 0);
    }
}
