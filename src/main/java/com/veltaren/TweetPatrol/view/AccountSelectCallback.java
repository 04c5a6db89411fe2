/*
 * Handles an account picked in the all-users dialog. It stores the account on the UserSelectLinear
 * that owns the click listener and shows the account's larger profile image and name there. It
 * then forwards the choice to that view's dialog listener, if one is set.
 */
package com.veltaren.TweetPatrol.view;

import com.veltaren.TweetPatrol.Fragment.AllUsersSelectListener;
import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Row.UserRow;

class AccountSelectCallback implements AllUsersSelectListener {
	final UserSelectClickListener owner;
	private final com.loopj.android.image.ImageSize imageLoader;

	AccountSelectCallback(UserSelectClickListener listener, com.loopj.android.image.ImageSize imageLoader) {
		owner = listener;
		this.imageLoader = imageLoader;
	}

	@Override
	public void onUserSelected(UserRow user) {
		// selectedUser is assigned first because the name shown below is read back from it rather
		// than from user.
		owner.owner.selectedUser = user;
		
		owner.owner.profileImage.setImageUrl(
				user.biggerProfileImageURL,
				R.drawable.ic_menu_allfriends,
				R.drawable.loading,
				imageLoader);
		
		owner.owner.profileName.setText(owner.owner.selectedUser.profileName);
		
		if (owner.owner.dialogListener != null) {
			owner.owner.dialogListener.onUserSelected(user);
		}
		
	}
}
