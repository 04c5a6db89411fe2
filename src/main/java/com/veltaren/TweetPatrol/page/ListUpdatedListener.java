/*
 * When a list row reports new data, swaps the UserListData inside the holder already at that
 * position, keeping the holder itself, and redraws through the fragment's adapter.
 */
package com.veltaren.TweetPatrol.page;

import com.veltaren.TweetPatrol.UserListHolder;
import com.veltaren.TweetPatrol.db.UserListData;
import com.veltaren.TweetPatrol.view.OnUserListUpdateListener;

class ListUpdatedListener implements OnUserListUpdateListener {
    final UserListAdapter adapter;

    ListUpdatedListener(UserListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onUserListUpdated(int position, UserListData data) {
        UserListHolder userList = (UserListHolder) adapter.parent.items.get(position);
        userList.userList = data;
        adapter.parent.adapter.notifyDataSetChanged();
    }

}
