/*
 * Fetches one tweet's status through the owning TweetDetailView's client and updates the detail
 * row with it. On the UI thread, onPreExecute sets a loading title and starts the blink, and
 * doInBackground then calls showStatus. onPostExecute hides the row if nothing came back.
 * Otherwise it shows the row, sets the favorite state and installs the click handler. It then
 * stops the blink and logs the elapsed time.
 */
package com.veltaren.TweetPatrol.view;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.util.AppLog;

import twitter4j.TwitterException;

class TweetStatusLoadTask extends AsyncTask<Void, Void, twitter4j.Status> {
	final TweetDetailView owner;
	
	private final String tag = TweetDetailView.tag + "#" + TweetStatusLoadTask.class.getSimpleName();

	private int count;

	
	private long startTime, endTime;

	private long tweetId;

	public TweetStatusLoadTask(TweetDetailView owner, Context context, long tweetId) {
		super();
		this.owner = owner;
		AppLog.debug(tag, "FriendshipLoader start");
		this.tweetId = tweetId;
	}

	protected twitter4j.Status loadInBackground(Void... params) {
		AppLog.debug(tag, "doInBackground start");
		twitter4j.Status status = null;
		
		try {
			AppLog.debug(tag, "mTwitter.showStatus call mTweetId=" + tweetId);
			// Any TwitterException is swallowed and leaves status null. The UI step treats that
			// like a missing status and hides the row.
			status = owner.twitter.showStatus(tweetId);
			AppLog.debug(tag, "mTwitter.showStatus end");
		} catch (TwitterException e) {
			e.printStackTrace();
		}
		return status;
	}

	protected void onStatusLoaded(twitter4j.Status status) {
		AppLog.debug(tag, "onPostExecute start");

		if (status == null) {
			owner.detailView.setVisibility(View.GONE);
		}
		else {
			owner.detailView.setVisibility(View.VISIBLE);
			owner.setFavoriteResult(status.isFavorited());
			
			// The click handler is installed only after a successful load, so favorite toggling
			// always follows a known state.
			owner.detailView.setOnDetailClickListener(new DetailClickDelegate(this));
		}
		
		owner.stopBlink(owner.detailView);

		endTime = System.currentTimeMillis();
		AppLog.debug(tag, "onPostExecute() Count="+count+", Time="+(endTime-startTime)+"msec");
	}

	@Override
	protected void onPreExecute() {
		startTime = System.currentTimeMillis();
		count = 0;

		owner.detailView.setTitle(R.string.loading);

		owner.setBlinkView(owner.detailView);
	}

	@Override
	protected twitter4j.Status doInBackground(Void... params) {
		return loadInBackground(params);
	}

	@Override
	protected void onPostExecute(twitter4j.Status status) {
		onStatusLoaded(status);
	}
}
