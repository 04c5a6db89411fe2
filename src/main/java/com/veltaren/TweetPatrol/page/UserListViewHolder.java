/*
 * Caches a row's UserListLinear so UserListAdapter skips findViewById on reused views.
 */
package com.veltaren.TweetPatrol.page;

import com.veltaren.TweetPatrol.view.UserListLinear;

class UserListViewHolder {
    UserListLinear listView;
}
