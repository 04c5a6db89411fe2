/*
 * Opens TweetActivity with a reply draft addressed to the user when its detail row is tapped.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Intent;

import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.view.OnDetailClickListener;

class MentionUserAction implements OnDetailClickListener {
    private final UserRow userRow;
    final UserActivity activity;

    MentionUserAction(UserActivity activity, UserRow userRow) {
        this.activity = activity;
        this.userRow = userRow;
    }

    @Override
    public void onDetailClick() {
        AppLog.debug(UserActivity.TAG, "onDetailClicked start");
        Intent intent = new Intent(activity.hostActivity, TweetActivity.class);
        // For screen name "alice" the draft is "@alice " with a trailing space, ready for the text
        // that follows.
        String replyText = "@" + userRow.screenName + " ";
        intent.putExtra("initialText", replyText);
        intent.putExtra("informalRetweet", true);
        // Started through the activity with request code 0, like the other open actions.
        activity.startActivityForResult(intent, 0);
    }
}
