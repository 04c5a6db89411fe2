/*
 * Click handler that starts UserListTimeLineActivity from the owner's activity. It passes the held
 * list's userList under the "userListData" extra and uses request code 0. The owner is used only
 * for its activity.
 */
package com.veltaren.TweetPatrol.view;

import android.content.Intent;
import android.view.View;

import com.veltaren.TweetPatrol.TimeLineActivity.UserListTimeLineActivity;
import com.veltaren.TweetPatrol.UserListHolder;

/**
 * Opens the timeline of the list.
 */
class UserListTimelineClickListener implements View.OnClickListener {
	final UserListLinear owner;
	private final UserListHolder userListInfo;

	UserListTimelineClickListener(UserListLinear owner, UserListHolder userListInfo) {
		this.owner = owner;
		this.userListInfo = userListInfo;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(owner.activity, UserListTimeLineActivity.class);
		intent.putExtra("userListData", userListInfo.userList);
		owner.activity.startActivityForResult(intent, 0);
	}
}
