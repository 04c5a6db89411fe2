/*
 * Click handler that logs a debug line under the TweetLinear's tag and then asks that TweetLinear
 * to open the profile of the stored mention.
 */
package com.veltaren.TweetPatrol.view;

import android.view.View;

import com.veltaren.TweetPatrol.Row.UserMention;
import com.veltaren.TweetPatrol.util.AppLog;

class MentionProfileTapListener  implements View.OnClickListener {
	private final UserMention mention;



	MentionProfileTapListener(final TweetLinear tweetLinear, UserMention mention) {
		super();
		this.tweetLinear = tweetLinear;
		this.mention = mention;
	}

	final TweetLinear tweetLinear;

	public void onClick(View v) {
		AppLog.debug(tweetLinear.tag, "profileImageURL.onClick");
		tweetLinear.openUser(mention);
	}
}
