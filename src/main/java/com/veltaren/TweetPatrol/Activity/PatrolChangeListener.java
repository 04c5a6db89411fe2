/*
 * Handles a row's patrol toggle by adding or removing the user in the app's stored user data, then
 * redraws the list. Turning patrol on stores the user with rating 1; if addUserData returns false,
 * the row's isPatrol is reset so the switch shows off again.
 */
package com.veltaren.TweetPatrol.Activity;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.db.UserData;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.view.OnPatrolChangeListener;

class PatrolChangeListener implements OnPatrolChangeListener {
	final UserListRowAdapter adapter;

	PatrolChangeListener(UserListRowAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onPatrolChanged(int positon, boolean patrolState) {
		AppLog.debug(adapter.tag, "onPatrolChanged start");
		UserData data = ((UserRow) adapter.activity.items.get(positon)).putUserData();
		if (patrolState) {
			data.rating = 1;
			if (adapter.activity.app.addUserData(data)) {
				(adapter.rows.get(positon)).rating = 1;
				String tweetText = adapter.activity.getString(
						R.string.patrol_on_toast, data.profileName);
				adapter.activity.hostActivity.showMessage(tweetText);
			} else {
				(adapter.rows.get(positon)).isPatrol = false;
			}
		} else {
			adapter.activity.app.removeUserData(data);
		}
		// The redraw runs in every branch, so the row reflects the outcome.
		adapter.activity.adapter.notifyDataSetChanged();
	}
}
