/*
 * Marks a tweet as a favorite through the owning TweetDetailView's Twitter client on a background
 * thread. FavoriteAddConfirmListener starts it once the user confirms. doInBackground delegates to
 * createFavoriteInBackground, and finishTask acts only on a true result: it updates the view's
 * favorite state and title, shows a toast and notifies the view's favorite listener.
 */
package com.veltaren.TweetPatrol.view;

import android.content.Context;
import android.widget.Toast;

import com.veltaren.TweetPatrol.ErrorRule;
import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.task.ProgressTask;
import com.veltaren.TweetPatrol.util.AppLog;

import java.util.ArrayList;

import twitter4j.TwitterException;

class CreateFavoriteTask extends ProgressTask {
	final TweetDetailView owner;
	
	private final String tag = TweetDetailView.tag + "#" + CreateFavoriteTask.class.getSimpleName();
	private long tweetId;

	public CreateFavoriteTask(TweetDetailView owner, Context context, long tweetId) {
		super(context);
		this.owner = owner;
		AppLog.debug(tag, "DataLoader start");
		this.tweetId = tweetId;
	}

	/**
	 * Returns true once createFavorite succeeds. On a TwitterException it hands the error to the
	 * app with a single rule mapping status 403 to a localized message, and returns false.
	 * owner.twitter must already have been set by TweetDetailView.bind.
	 */
	protected Boolean createFavoriteInBackground(Void... arg) {
		AppLog.debug(tag, "doInBackground start");



		try {
			AppLog.debug(tag, "mTwitter.createFavorite start");
			twitter4j.Status status = owner.twitter.createFavorite(this.tweetId);
			AppLog.debug(tag, "status.getText=" + status.getText());				
		} catch (TwitterException e) {
			ArrayList<ErrorRule> rules = new ArrayList<ErrorRule>();
			ErrorRule aReply = new ErrorRule();
			aReply.statusCode = 403;
			aReply.statusMessage = context.getString(R.string.twitter_error_403);
			rules.add(aReply);
			owner.app.handleTwitterErrorWithRules(e,rules);
			e.printStackTrace();
			return false;
		}
		return true;
	}

	@Override
	protected void finishTask(Boolean result) {
		AppLog.debug(tag, "onPostExecute start");

		// The superclass step runs for both outcomes before any UI change. A false result leaves
		// the view's favorite state and title as they were.
		super.finishTask(result);
		if (result) {
			owner.setFavoriteResult(true);
			Toast.makeText(context, R.string.add_favourite_comp, Toast.LENGTH_SHORT).show();
			
			if (owner.favoriteListener != null) {
				// The listener receives the bound user's id, not the tweet id, with true meaning
				// the favorite was added.
				owner.favoriteListener.onFavoriteStatusChanged(owner.user.userId, true);
			}
		}
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return createFavoriteInBackground((Void[]) params);
	}
}
