/*
 * Delete action for a list row; the click asks the owner to confirm deleting it.
 */
package com.veltaren.TweetPatrol.view;

import com.veltaren.TweetPatrol.UserListHolder;

/**
 * Delete button: asks before the list is destroyed.
 */
class UserListRemoveAction implements OnDetailClickListener {
	final UserListLinear owner;
	private final UserListHolder userListInfo;

	UserListRemoveAction(UserListLinear owner, UserListHolder userListInfo) {
		this.owner = owner;
		this.userListInfo = userListInfo;
	}

	@Override
	public void onDetailClick() {
		// Only the list id goes on to the confirmation.
		owner.confirmDeleteList(userListInfo.userList.listId);
	}
}
