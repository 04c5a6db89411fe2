/*
 * Receives the account chosen in the account dialog. It stores the chosen row on the owner's
 * AcountLinear, loads its profile image, sets the name label, and then passes the row on to the
 * dialog listener.
 */
package com.veltaren.TweetPatrol.view;

import com.veltaren.TweetPatrol.Fragment.UserRowListener;
import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Row.UserRow;

/**
 * Shows the account chosen in the account dialog and hands it on.
 */
class ProfileImageLoadCallback implements UserRowListener {
	final AccountSelectClickListener owner;
	private final com.loopj.android.image.ImageSize imageConfig;
	private final int labelRes;

	ProfileImageLoadCallback(AccountSelectClickListener owner, com.loopj.android.image.ImageSize imageConfig, int labelRes) {
		this.owner = owner;
		this.imageConfig = imageConfig;
		this.labelRes = labelRes;
	}

	@Override
	public void onUserSelected(UserRow row) {
		AcountLinear acountLinear = owner.acountLinear;
		acountLinear.userRow = row;
		// The two drawables are the image shown on error and the one shown while loading.
		acountLinear.profileImage.setImageUrl(row.profileImageUrl,
				Integer.valueOf(R.drawable.ic_dialog_alert_holo_light),
				Integer.valueOf(R.drawable.loading), imageConfig);

		String label;
		// Label resource 0 shows the bare profile name; any other id is a format string given the
		// name, so a format of "as %s" with the name "Ann" shows "as Ann".
		if (labelRes == 0) {
			label = row.profileName;
		} else {
			label = acountLinear.context.getString(labelRes, row.profileName);
		}
		acountLinear.profileNameView.setText(label);

		// The outer listener is told only after the views show the new account.
		if (acountLinear.dialogListener != null) {
			acountLinear.dialogListener.onUserSelected(row);
		}
	}
}
