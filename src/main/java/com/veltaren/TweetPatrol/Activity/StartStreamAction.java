/*
 * Opens StreamStartRequestActivity with service 1 and the user's screen name as the query when its
 * detail row is tapped.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Intent;

import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.view.OnDetailClickListener;

class StartStreamAction implements OnDetailClickListener {

    final UserActivity activity;

    private final UserRow userRow;


    StartStreamAction(UserActivity activity, UserRow userRow) {

        this.activity = activity;
        this.userRow = userRow;
    }

    @Override
    public void onDetailClick() {
        Intent intent = new Intent(activity.hostActivity, StreamStartRequestActivity.class);
        intent.putExtra("service", 1);
        // The bare screen name is sent with no "@" prefix, unlike the query SearchMentionsAction
        // builds.
        intent.putExtra("query", userRow.screenName);
        activity.startActivityForResult(intent, 0);
    }
}
