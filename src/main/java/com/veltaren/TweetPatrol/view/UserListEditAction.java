/*
 * Handles a tap on a list's member count. It opens UserListActivity for the list, in mode 3 when
 * the list is the account's own and mode 2 otherwise.
 */
package com.veltaren.TweetPatrol.view;

import android.content.Intent;

import com.veltaren.TweetPatrol.Activity.UserListActivity;
import com.veltaren.TweetPatrol.UserListHolder;

/**
 * Member count: lists the members (removable when the list is the account's own).
 */
class UserListEditAction implements OnDetailClickListener {
	final UserListLinear owner;
	private final UserListHolder userListInfo;
	private final boolean isOwner;

	UserListEditAction(UserListLinear owner, UserListHolder userListInfo, boolean isOwner) {
		this.owner = owner;
		this.userListInfo = userListInfo;
		this.isOwner = isOwner;
	}

	@Override
	public void onDetailClick() {
		Intent intent = new Intent(owner.activity, UserListActivity.class);
		intent.putExtra("userListData", userListInfo.userList);
		intent.putExtra("mode", isOwner ? 3 : 2);
		// Started for a result with request code 0.
		owner.activity.startActivityForResult(intent, 0);
	}
}
