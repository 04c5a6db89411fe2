/*
 * Writes a new rating from a row's rating control into the row in activity.items. It then persists
 * the rating by converting the row to UserData and passing it to the app's updateUserData.
 */
package com.veltaren.TweetPatrol.Activity;

import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.db.UserData;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.view.OnRatingChangeListener;

class RatingChangeListener implements OnRatingChangeListener {
	final UserListRowAdapter adapter;
	
    RatingChangeListener(UserListRowAdapter adapter) {
    	this.adapter = adapter;
	}

	@Override
	public void onRatingChanged(int position, int rating) {
        AppLog.debug(adapter.tag, "onPatrolChanged start");
        UserRow row = (UserRow) adapter.activity.items.get(position);
        row.rating = rating;
        UserData data = row.putUserData();
        adapter.activity.app.updateUserData(data);
    }
}
