/*
 * Opens the tweet composer with the hashtag already filled in when its detail row is clicked.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Intent;

import com.veltaren.TweetPatrol.Row.HashTagEntity;
import com.veltaren.TweetPatrol.view.OnDetailClickListener;

class HashTagTweetListener implements OnDetailClickListener {

	HashTagTweetListener(TweetDetailActivity activity, HashTagEntity entity) {
		this.activity = activity;
		this.hashTag = entity;
	}

	@Override
	public void onDetailClick() {

		Intent intent = new Intent(activity.hostActivity, TweetActivity.class);
		// The initial text starts with a space, so the tag news becomes " #news".
		intent.putExtra("initialText", " #" + hashTag.hashtag);
		activity.startActivityForResult(intent, 0);

	}
	
	final TweetDetailActivity activity;
	private final HashTagEntity hashTag;
}
