/*
 * Callback that receives the UserListData picked from a user list.
 */
package com.veltaren.TweetPatrol.Fragment;

import com.veltaren.TweetPatrol.db.UserListData;

import java.util.EventListener;

public interface UserListDataListener extends EventListener {
	public void onUserListDataSelected(UserListData userListData);
}
