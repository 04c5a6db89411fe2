/*
 * Edit action for a list row; the click opens the owner's update dialog.
 */
package com.veltaren.TweetPatrol.view;

import com.veltaren.TweetPatrol.UserListHolder;

/**
 * Edit button: opens the list's update dialog.
 */
class UserListRefreshAction implements OnDetailClickListener {
	final UserListLinear owner;
	private final UserListHolder userListInfo;

	UserListRefreshAction(UserListLinear owner, UserListHolder userListInfo) {
		this.owner = owner;
		this.userListInfo = userListInfo;
	}

	@Override
	public void onDetailClick() {
		// The list data object itself is handed to the dialog.
		owner.showUpdateDialog(userListInfo.userList);
	}
}
