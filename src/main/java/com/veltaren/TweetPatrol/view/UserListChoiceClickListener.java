/*
 * Opens a UserListDialog and takes the list the user picks from it. The pick is stored on the
 * owner, shown as the list owner's image and the list name, and then passed to the owner's dialog
 * listener.
 */
package com.veltaren.TweetPatrol.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.veltaren.TweetPatrol.Fragment.UserListDataListener;
import com.veltaren.TweetPatrol.Fragment.UserListDialog;
import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.db.UserListData;

/**
 * Lets the user pick one of the stored lists and shows it.
 */
class UserListChoiceClickListener implements View.OnClickListener, UserListDataListener {
	final UserListChoiceLinear owner;
	private final long userListId;
	private final com.loopj.android.image.ImageSize imageOptions;

	UserListChoiceClickListener(UserListChoiceLinear owner, long userListId, com.loopj.android.image.ImageSize imageOptions) {
		this.owner = owner;
		this.userListId = userListId;
		this.imageOptions = imageOptions;
	}

	@Override
	public void onClick(View v) {
		// The dialog gets an empty arguments bundle.
		Bundle args = new Bundle();
		UserListDialog dialog = new UserListDialog();
		dialog.setArguments(args);
		dialog.setListener(this);
		// The owner's context must be a FragmentActivity; any other context makes this cast throw.
		dialog.show(((FragmentActivity) owner.context).getSupportFragmentManager(), UserListDialog.TAG);
	}

	@Override
	public void onUserListDataSelected(UserListData userListData) {
		// The choice is stored before the views change, so the owner's field and its display stay
		// in step.
		owner.userList = userListData;
		owner.profileImage.setImageUrl(
				userListData.listOwnerProfileImage,
				R.drawable.ic_dialog_alert_holo_light,
				R.drawable.loading, imageOptions);
		owner.profileName.setText(userListData.listName);

		// The outer listener is notified last, after the view shows the pick.
		if (owner.dialogListener != null) {
			owner.dialogListener.onUserListDataSelected(userListData);
		}
	}
}
