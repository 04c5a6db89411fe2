/*
 * When a list row reports it was deleted, removes that position from the fragment's items and
 * refreshes the fragment's adapter.
 */
package com.veltaren.TweetPatrol.page;

import com.veltaren.TweetPatrol.view.OnItemRemovedListener;

class ListDeletedListener implements OnItemRemovedListener {
    final UserListAdapter adapter;

    ListDeletedListener(UserListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onItemRemoved(int position) {
        adapter.parent.items.remove(position);
        adapter.parent.adapter.notifyDataSetChanged();
    }

}
