/*
 * Appends the chosen option with a leading space to the tweet input. For example, "#tag" becomes "
 * #tag", and the cursor is left where it was.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.DialogInterface;

class TweetAppendSpaceOptionListener implements DialogInterface.OnClickListener {
	final TweetActivity activity;
	private final String[] options;
	
	TweetAppendSpaceOptionListener(TweetActivity activity, String[] options) {
		this.activity = activity;
		this.options = options;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.appendText(" " + options[which]);
	}
}
