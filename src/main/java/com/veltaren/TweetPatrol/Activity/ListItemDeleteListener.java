/*
 * Removes the row at the reported position from the activity's item list, then refreshes the
 * activity's adapter so the list view redraws without it.
 */
package com.veltaren.TweetPatrol.Activity;

import com.veltaren.TweetPatrol.view.OnItemRemovedListener;

class ListItemDeleteListener implements OnItemRemovedListener {
    private final UserListAdapter adapter;

    ListItemDeleteListener(UserListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemRemoved(int position) {
        this.adapter.activity.items.remove(position);
        this.adapter.activity.adapter.notifyDataSetChanged();
    }
}
