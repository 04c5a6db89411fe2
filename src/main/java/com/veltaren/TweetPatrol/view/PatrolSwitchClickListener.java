/*
 * Handles a click on a user row's patrol switch. When patrol is on, the click goes to
 * owner.confirmExclude with the row position. When it is off, the click turns patrol on with
 * rating 1, in both the row data and the views, and then notifies the owner's listener.
 */
package com.veltaren.TweetPatrol.view;

import android.view.View;

import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.util.AppLog;

/**
 * Patrol switch of a user row: switching off asks first, switching on starts with rating 1.
 */
class PatrolSwitchClickListener implements View.OnClickListener {
	final UserLinear owner;
	private final UserRow row;
	private final int position;

	PatrolSwitchClickListener(UserLinear owner, UserRow row, int position) {
		this.owner = owner;
		this.row = row;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		AppLog.debug(owner.tag, "patrolSwitch.onClick");
		if (owner.patrolSwitch.isPatroled()) {
			// Nothing changes here for the off direction; the state is left to confirmExclude.
			owner.confirmExclude(position);
		} else {
			row.isPatrol = true;
			// Patrol always restarts at rating 1, whatever rating the row had before.
			row.rating = 1;
			owner.patrolSwitch.setPatroled(true);
			owner.ratingBar.setRating(1);
			owner.ratingBar.setEnabled(true);
			if (owner.patrolChangeListener != null) {
				owner.patrolChangeListener.onPatrolChanged(position, true);
			}
		}
	}
}
