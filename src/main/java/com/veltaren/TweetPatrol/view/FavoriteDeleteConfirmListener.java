package com.veltaren.TweetPatrol.view;

import android.os.AsyncTask;
import android.os.Build;

import com.veltaren.TweetPatrol.Fragment.ConfirmResultListener;

/**
 * When the user says yes to the remove-favorite dialog, this launches a DestroyFavoriteTask for
 * the owner's bound tweet. Answering no leaves everything unchanged.
 */
class FavoriteDeleteConfirmListener implements ConfirmResultListener {
	final TweetDetailView owner;
	FavoriteDeleteConfirmListener(TweetDetailView owner){
		this.owner = owner;
	}
	@Override
	public void onConfirmed(boolean result) {
		if (result) {
			// The thread pool executor keeps this task from queuing behind others on the serial
			// executor that execute() uses from Honeycomb on. Earlier versions fall back to
			// execute().
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new DestroyFavoriteTask(owner, owner.activity, this.owner.tweet.tweetId)
				.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			} else {
				new DestroyFavoriteTask(owner, owner.activity, this.owner.tweet.tweetId).execute(new Void[0]);
			}
		}
	}
}
