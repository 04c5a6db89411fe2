/*
 * Runs from a detail row's onDetailClick rather than from a View listener. It starts
 * UserListActivity from the owner's activity, passing the list's userList as "userListData" and
 * the integer mode 4, with request code 0.
 */
package com.veltaren.TweetPatrol.view;

import android.content.Intent;

import com.veltaren.TweetPatrol.Activity.UserListActivity;
import com.veltaren.TweetPatrol.UserListHolder;

/**
 * Subscriber count: lists the subscribers of the list.
 */
class UserListViewAction implements OnDetailClickListener {
	final UserListLinear owner;
	private final UserListHolder userListInfo;

	UserListViewAction(UserListLinear owner, UserListHolder userListInfo) {
		this.owner = owner;
		this.userListInfo = userListInfo;
	}

	@Override
	public void onDetailClick() {
		Intent intent = new Intent(owner.activity, UserListActivity.class);
		intent.putExtra("userListData", userListInfo.userList);
		intent.putExtra("mode", 4);
		owner.activity.startActivityForResult(intent, 0);
	}
}
