/*
 * When a list row's subscription changes, removes that row from the fragment's items and redraws,
 * whatever the new state or ids passed in.
 */
package com.veltaren.TweetPatrol.page;

import com.veltaren.TweetPatrol.view.OnUserListChangeListener;

class SubscriptionListener implements OnUserListChangeListener {
    final UserListAdapter adapter;

    SubscriptionListener(UserListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onListSubscribed(int position, boolean isSubscribed, int id, long accountId) {
        adapter.parent.items.remove(position);
        adapter.parent.adapter.notifyDataSetChanged();
    }

}
