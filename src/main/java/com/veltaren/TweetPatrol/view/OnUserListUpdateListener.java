/*
 * Callback for an edited list, with its row position and new data.
 */
package com.veltaren.TweetPatrol.view;

import com.veltaren.TweetPatrol.db.UserListData;

import java.util.EventListener;

public interface OnUserListUpdateListener extends EventListener {
	public void onUserListUpdated(int position, UserListData data);
}
