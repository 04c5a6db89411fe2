/*
 * Opens UserActivity for a list's owner. The owner's id, screen name and profile name are copied
 * from the list data into a new UserRow, which is passed in the intent.
 */
package com.veltaren.TweetPatrol.view;

import android.content.Intent;
import android.view.View;

import com.veltaren.TweetPatrol.Activity.UserActivity;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.UserListHolder;
import com.veltaren.TweetPatrol.util.TwitterClients;

/**
 * Opens the profile of the list's owner.
 */
class UserListProfileClickListener implements View.OnClickListener {
	final UserListLinear owner;
	private final UserListHolder userListInfo;

	UserListProfileClickListener(UserListLinear owner, UserListHolder userListInfo) {
		this.owner = owner;
		this.userListInfo = userListInfo;
	}

	@Override
	public void onClick(View v) {
		// Only the owner fields known from the list data are filled in.
		UserRow userRow = new UserRow();
		userRow.userId = userListInfo.userList.listOwnerUserId;
		userRow.screenName = userListInfo.userList.listOwnerScreenName;
		userRow.profileName = userListInfo.userList.listOwnerProfileName;
		// Marked as the user's own account when an access token is stored for that user id.
		userRow.isMyAcount = TwitterClients.hasAccessToken(userRow.userId);
		Intent intent = new Intent(owner.activity, UserActivity.class);
		intent.putExtra("userRow", userRow);
		// Started for a result with request code 0.
		owner.activity.startActivityForResult(intent, 0);
	}
}
