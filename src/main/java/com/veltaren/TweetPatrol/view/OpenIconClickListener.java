/*
 * Click handler for the open icon that reveals a tweet. It logs the click, fades the tweet layout
 * in from 10% to full opacity over 600 ms, and clears the tweet-mute flag on the row the
 * TweetLinear currently holds. It then rebinds the view with the captured row, user, retweet and
 * first-item values.
 */
package com.veltaren.TweetPatrol.view;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.util.AppLog;

class OpenIconClickListener   implements View.OnClickListener {

	private final TweetRow tweetRow;
	private final boolean isFirst;
	private final UserRow userRow;
	private final boolean isRetweet;
	final TweetLinear tweetLinear;
	
	OpenIconClickListener( TweetLinear tweetLinear, TweetRow tweetRow,	UserRow userRow, boolean isRetweet,	boolean isFirst) {
		this.tweetLinear = tweetLinear;
		this.tweetRow = tweetRow;
		this.userRow = userRow;
		this.isRetweet = isRetweet;
		this.isFirst = isFirst;
	}

	public void onClick(View v) {
		AppLog.debug(this.tweetLinear.tag, "mOpenIcon.onClick");
		AlphaAnimation animation = new AlphaAnimation(0.1F, 1.0F);
		animation.setDuration(600L);
		this.tweetLinear.baseTweetLayout.startAnimation(animation);
		// Unlike FadeInReloadListener, only isMuteTweet is cleared; isMuteRetweet keeps its value.
		this.tweetLinear.tweetRow.isMuteTweet = false;

		this.tweetLinear.setTweetRow(this.tweetRow, this.userRow, false, this.isRetweet,
				this.isFirst);
	}
}
