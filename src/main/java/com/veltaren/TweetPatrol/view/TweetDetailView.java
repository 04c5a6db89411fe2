/*
 * A row that shows one tweet's favorite state for one account and lets the user toggle it. bind
 * stores the tweet and user, picks a Twitter client for that user and starts TweetStatusLoadTask.
 * That task blinks the row while fetching, then shows the favorite state or hides the row. A row
 * click opens a yes/no dialog whose listener launches CreateFavoriteTask or DestroyFavoriteTask.
 * Those tasks read the package-private fields twitter, tweet, user, app and activity, and report
 * back through setFavoriteResult and the favorite listener.
 */
package com.veltaren.TweetPatrol.view;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.LinearLayout;

import com.veltaren.TweetPatrol.Activity.BaseTweetActivity;
import com.veltaren.TweetPatrol.Fragment.ConfirmDialogFragment;
import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.TweetPatrolApp;
import com.veltaren.TweetPatrol.util.TwitterClients;

import twitter4j.Twitter;

public class TweetDetailView extends LinearLayout
{
	static final String tag = TweetDetailView.class.getSimpleName();

	BaseTweetActivity activity;

	TweetPatrolApp app;

	DetailLinear detailView;

	Twitter twitter;

	TweetRow tweet;
	
	UserRow user;
		
	/**
	 * Holds the last known favorite state and decides which confirmation a row click shows. It
	 * starts false until a loaded status or a task result sets it.
	 */
	private boolean favorited;
	
	OnFavoriteStatusChangeListener favoriteListener = null;

	public TweetDetailView(Context context) {
		super(context);
		init(context);
	}

	private void init(Context context) {
		// The context must be a BaseTweetActivity, or this cast fails. The activity also supplies
		// the application and the fragment manager used for dialogs.
		activity = (BaseTweetActivity)context;
		app = (TweetPatrolApp) activity.getApplication();

		detailView = new DetailLinear(activity);
		addView(detailView);
	}

	/**
	 * Both branches build the same dialog arguments. They differ only in the message and in which
	 * listener performs the change when the user answers yes.
	 */
	final void confirmFavoriteToggle() {
		if (favorited) {
			Bundle data = new Bundle();
			data.putString("title", activity.getString(R.string.confirm));
			data.putString("message", activity.getString(R.string.favorite_delete_confirm));
			data.putInt("negativeId", R.string.no);
			data.putInt("positiveId", R.string.yes);

			ConfirmDialogFragment dialog = new ConfirmDialogFragment();
			dialog.setArguments(data);
			dialog.setListener(new FavoriteDeleteConfirmListener(this));

			dialog.show(activity.getSupportFragmentManager(), ConfirmDialogFragment.TAG);
		} 
		else {
			Bundle data = new Bundle();
			data.putString("title", activity.getString(R.string.confirm));
			data.putString("message", activity.getString(R.string.favorite_add_confirm));
			data.putInt("negativeId", R.string.no);
			data.putInt("positiveId", R.string.yes);

			ConfirmDialogFragment dialog = new ConfirmDialogFragment();
			dialog.setArguments(data);
			dialog.setListener(new FavoriteAddConfirmListener(this));

			dialog.show(activity.getSupportFragmentManager(), ConfirmDialogFragment.TAG);
		}
	}

	public void stopBlink(View view) {
		if (view == null) return;
		view.clearAnimation();
	}
	

	public void bind(TweetRow tw, UserRow us) {
		tweet = tw;
		user = us;
		
		// bind must run before any favorite task, because the tasks call the API through this
		// client and read tweet and user.
		twitter = TwitterClients.getTwitterInstance(activity, us.userId);
		
		detailView.setProfileImage(us.biggerProfileImageURL);
		
		
		
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new TweetStatusLoadTask(this, this.activity, tweet.tweetId)
			.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {
			new TweetStatusLoadTask(this, this.activity, tweet.tweetId).execute(new Void[0]);
		}
	}

	@Override
	protected void onDetachedFromWindow(){
    }

	public void setBlinkView(View view) {
		if (view == null) return;
		// Fades between 40% and full opacity over 400 ms, repeating until stopBlink clears the
		// animation.
		Animation anim = new AlphaAnimation(0.4f,1);
		anim.setDuration(400);
		anim.setRepeatCount(Animation.INFINITE);
		view.startAnimation(anim);				
	}
	
	public void setFavoriteResult(boolean isFavored) {
		favorited = isFavored;
		
		// The title offers the opposite action: removal when the tweet is favorited, adding
		// otherwise, with the screen name prefixed by @ as the format argument.
		int resource=R.string.delete_favourite;
		if (!isFavored) resource=R.string.add_favourite;
		String title=activity.getString(resource, "@"+user.screenName);
		
		detailView.setTitle(title);
	}
	
	public void setOnFavoriteStatusChangeListener(OnFavoriteStatusChangeListener listener) {
		favoriteListener = listener;
	}
}
