/*
 * Action callback that redisplays a tweet. It fades the tweet layout in from 10% to full opacity
 * over 600 ms and clears both mute flags on the row the TweetLinear currently holds. It then
 * rebinds the view with the captured row, user, retweet flag and first-item flag.
 */
package com.veltaren.TweetPatrol.view;

import android.view.animation.AlphaAnimation;

import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.Row.UserRow;

class FadeInReloadListener	implements ActionListener {
	
	final TweetLinear tweetLinear;
	
	private final boolean isRetweet;
	private final UserRow userRow;
	private final TweetRow tweetRow;
	private final boolean isFirst;

	FadeInReloadListener(TweetLinear tweetLinear, TweetRow tweetRow,
			UserRow userRow, boolean isRetweet,
			boolean isFirst) {
		this.tweetLinear = tweetLinear;
		
		this.tweetRow = tweetRow;
		this.userRow = userRow;
		this.isRetweet = isRetweet;
		this.isFirst = isFirst;
	}

	public void onAction() {
		AlphaAnimation animation = new AlphaAnimation(0.1F, 1.0F);
		animation.setDuration(600L);
		this.tweetLinear.baseTweetLayout
				.startAnimation(animation);
		this.tweetLinear.tweetRow.isMuteTweet = false;
		this.tweetLinear.tweetRow.isMuteRetweet = false;

		this.tweetLinear.setTweetRow(
				this.tweetRow, this.userRow,
				false, this.isRetweet,
				this.isFirst);
	}
}
