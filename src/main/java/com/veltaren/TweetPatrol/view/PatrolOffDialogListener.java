/*
 * Handles the confirming click that turns patrol off for one user row. It updates the switch, the
 * rating bar and the row data, and then notifies the owner's listener with the row position.
 */
package com.veltaren.TweetPatrol.view;

import android.content.DialogInterface;

import com.veltaren.TweetPatrol.util.AppLog;

/**
 * Confirmed: the user is no longer patrolled.
 */
class PatrolOffDialogListener implements DialogInterface.OnClickListener {
	final UserLinear owner;
	private final int position;

	PatrolOffDialogListener(UserLinear owner, int position) {
		this.owner = owner;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		AppLog.debug(owner.tag, "patrol off position=" + position);
		owner.patrolSwitch.setPatroled(false);
		// Rating is reset to 0 and the bar disabled, since a user who is not patrolled has no
		// rating to change.
		owner.ratingBar.setRating(0);
		owner.ratingBar.setEnabled(false);
		// The row data is updated before the listener runs, so the listener sees the new state.
		owner.userRow.isPatrol = false;
		if (owner.patrolChangeListener != null) {
			owner.patrolChangeListener.onPatrolChanged(position, false);
		}
	}
}
