/*
 * Opens UserListListActivity in mode 1 when its detail row is tapped, with the activity's selected
 * account id and the user row given at construction.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Intent;

import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.view.OnDetailClickListener;

class OpenFollowingAction implements OnDetailClickListener {
    private final UserRow oldUserRow;
    final UserActivity activity;

    OpenFollowingAction(UserActivity activity, UserRow oldUserRow) {
        this.activity = activity;
        this.oldUserRow = oldUserRow;
    }

    @Override
    public void onDetailClick() {
        AppLog.debug(UserActivity.TAG, "onDetailClicked start");
        Intent intent = new Intent(activity.hostActivity, UserListListActivity.class);
        intent.putExtra("userId", activity.selectedAccountId);
        intent.putExtra("userRow", oldUserRow);
        // Mode 1 is the only difference from OpenFollowersAction, which sends 0 with the same
        // extras.
        intent.putExtra("mode", 1);
        activity.startActivityForResult(intent, 0);
    }
}
