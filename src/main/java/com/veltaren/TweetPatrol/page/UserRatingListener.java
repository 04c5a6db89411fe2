/*
 * Writes a rating change from a user row back into the page's rows and saves it through the app.
 */
package com.veltaren.TweetPatrol.page;

import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.db.UserData;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.view.OnRatingChangeListener;

class UserRatingListener implements OnRatingChangeListener {
	final UserListPage owner;

	UserRatingListener(UserListPage aUserListPage) {
		owner = aUserListPage;
	}

	@Override
	public void onRatingChanged(int position, int rating) {
		AppLog.debug(UserListPage.TAG, "onRatingChanged start position="
				+ position + ", rating=" + rating);
		// position must be a valid index into owner.rows, and set puts the same row object back.
		UserRow row = (UserRow) owner.rows.get(position);
		row.rating = rating;
		owner.rows.set(position, row);
		UserData userData = row.putUserData();
		owner.app.updateUserData(userData);
	}
}
