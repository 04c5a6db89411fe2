/*
 * Opens UserListListActivity in mode 3 when its detail row is tapped, with the activity's selected
 * account id and the user row given at construction.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Intent;

import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.view.OnDetailClickListener;

class OpenUserListAction implements OnDetailClickListener {
    private final UserRow userRow;
    final UserActivity activity;

    OpenUserListAction(UserActivity activity, UserRow userRow) {
        this.activity = activity;
        this.userRow = userRow;
    }

    @Override
    public void onDetailClick() {
        AppLog.debug(UserActivity.TAG, "onDetailClicked start");
        Intent intent = new Intent(activity.hostActivity, UserListListActivity.class);
        // selectedAccountId is read at click time, so the account most recently chosen is the one
        // sent.
        intent.putExtra("userId", activity.selectedAccountId);
        intent.putExtra("userRow", userRow);
        intent.putExtra("mode", 3);
        activity.startActivityForResult(intent, 0);
    }
}
