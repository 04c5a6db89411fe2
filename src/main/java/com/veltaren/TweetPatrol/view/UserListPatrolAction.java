/*
 * Unsubscribe action for a list row; the click goes to the owner's confirmUnsubscribe.
 */
package com.veltaren.TweetPatrol.view;

import com.veltaren.TweetPatrol.UserListHolder;

/**
 * Unsubscribe button of a subscribed list: asks first.
 */
class UserListPatrolAction implements OnDetailClickListener {
	final UserListLinear owner;
	private final UserListHolder userListInfo;

	UserListPatrolAction(UserListLinear owner, UserListHolder userListInfo) {
		this.owner = owner;
		this.userListInfo = userListInfo;
	}

	@Override
	public void onDetailClick() {
		// The whole holder is passed on, not just its id.
		owner.confirmUnsubscribe(userListInfo);
	}
}
