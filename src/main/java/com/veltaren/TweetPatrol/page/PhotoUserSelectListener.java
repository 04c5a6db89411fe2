/*
 * Handles a user picked for the gallery. It saves the choice as "lastGalleryUser" and reloads the
 * grid when the user differs from the one shown.
 */
package com.veltaren.TweetPatrol.page;

import com.veltaren.TweetPatrol.Fragment.AllUsersSelectListener;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.util.AppPreferences;

class PhotoUserSelectListener implements AllUsersSelectListener {
	final PhotoGalleryFragment fragment;

	PhotoUserSelectListener(final PhotoGalleryFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onUserSelected(final UserRow user) {
		// Saved even when the user is unchanged.
		AppPreferences.saveLong(
				this.fragment.activity,
				"lastGalleryUser", user.userId);
		// Reloading the same user is skipped, and needsRefresh is set so that refreshPage really
		// reloads.
		if (this.fragment.userId != user.userId) {
			this.fragment.userId = user.userId;
			this.fragment.needsRefresh = true;
			this.fragment.refreshPage();
		}
	}
}
