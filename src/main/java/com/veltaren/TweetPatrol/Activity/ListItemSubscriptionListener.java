/*
 * Copies a subscription change reported by a row view into the list data at that position, then
 * refreshes the activity's adapter.
 */
package com.veltaren.TweetPatrol.Activity;

import com.veltaren.TweetPatrol.util.TwitterClients;
import com.veltaren.TweetPatrol.view.OnUserListChangeListener;

class ListItemSubscriptionListener implements OnUserListChangeListener {
    private final UserListAdapter adapter;

    ListItemSubscriptionListener(UserListAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void onListSubscribed(int position, boolean subscribe, int subscribersCount, long accountUserId) {
        this.adapter.activity.items.get(position).userList.loaded = subscribe;
        this.adapter.activity.items.get(position).userList.listSubscriberCount = subscribersCount;
        this.adapter.activity.items.get(position).userList.listOwnerAcountUserId = accountUserId;
        // The screen name is not passed in but resolved from the account id through
        // TwitterClients, so it is whatever that lookup returns for the id.
        this.adapter.activity.items.get(position).userList.listOwnerAcountScreenName = TwitterClients.getScreenName(accountUserId);
        this.adapter.activity.adapter.notifyDataSetChanged();
    }
}
