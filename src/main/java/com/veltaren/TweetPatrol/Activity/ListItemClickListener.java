/*
 * Handles a tap on one user-list row: when the owning activity's mode is 3 the tapped list goes to
 * confirmAddToList, otherwise the list's timeline screen opens with the list data passed as the
 * "userListData" extra.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Intent;
import android.view.View;

import com.veltaren.TweetPatrol.UserListHolder;
import com.veltaren.TweetPatrol.TimeLineActivity.UserListTimeLineActivity;

class ListItemClickListener implements View.OnClickListener {
    private final UserListAdapter adapter;
    private final UserListHolder item;

    ListItemClickListener(UserListAdapter adapter, UserListHolder item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {

        if (this.adapter.activity.mode == 3) {
            adapter.activity.confirmAddToList(item);
        } else {
            Intent linkedTimeLineIntent = new Intent(adapter.activity.hostActivity,
                    UserListTimeLineActivity.class);
            linkedTimeLineIntent.putExtra("userListData", item.userList);
            // Request code 0 is used, so any reply from the timeline screen reaches the activity's
            // result handler.
            adapter.activity.startActivityForResult(linkedTimeLineIntent, 0);
        }
    }
}
