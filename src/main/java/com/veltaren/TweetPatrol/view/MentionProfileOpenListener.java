/*
 * Click handler for a user mention: on every click it logs a debug line with the TweetLinear's tag
 * and has that TweetLinear open the mentioned user.
 */
package com.veltaren.TweetPatrol.view;

import android.view.View;

import com.veltaren.TweetPatrol.Row.UserMention;
import com.veltaren.TweetPatrol.util.AppLog;

class MentionProfileOpenListener implements View.OnClickListener {
	private final UserMention mention;
	
	
	MentionProfileOpenListener(TweetLinear tweetLinear,	UserMention mention) {
		super();

		this.tweetLinear = tweetLinear;
		this.mention = mention;
	}

	final TweetLinear tweetLinear;

	public void onClick(View v) {
		AppLog.debug(this.tweetLinear.tag, "profileImageURL.onClick");
		this.tweetLinear.openUser(this.mention);
	}

}
