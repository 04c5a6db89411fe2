/*
 * Keeps a row's UserListLinear so getView looks it up only once per inflated row.
 */
package com.veltaren.TweetPatrol.Activity;

import com.veltaren.TweetPatrol.view.UserListLinear;

class ListItemViewHolder {
    public UserListLinear userListView;
}
