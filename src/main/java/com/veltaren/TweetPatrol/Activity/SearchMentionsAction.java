/*
 * Opens SearchTimeLineActivity with a search for mentions of the user when its detail row is
 * tapped, with externalCall set.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Intent;

import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.TimeLineActivity.SearchTimeLineActivity;
import com.veltaren.TweetPatrol.view.OnDetailClickListener;

class SearchMentionsAction implements OnDetailClickListener {

    final UserActivity activity;

    private final UserRow userRow;

    SearchMentionsAction(UserActivity activity, UserRow userRow) {
        this.activity = activity;
        this.userRow = userRow;
    }

    @Override
    public void onDetailClick() {
        Intent intent = new Intent(activity.hostActivity, SearchTimeLineActivity.class);

        // Screen name "alice" gives the query "@alice", with no trailing space, unlike the
        // MentionUserAction draft.
        intent.putExtra("query", "@" + userRow.screenName);
        intent.putExtra("externalCall", true);
        activity.startActivityForResult(intent, 0);
    }
}
