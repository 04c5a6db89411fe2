/*
 * Opens the search timeline for one hashtag when its detail row is clicked. The tag is passed with
 * a leading # as the query, and externalCall is set to true.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Intent;

import com.veltaren.TweetPatrol.Row.HashTagEntity;
import com.veltaren.TweetPatrol.TimeLineActivity.SearchTimeLineActivity;
import com.veltaren.TweetPatrol.view.OnDetailClickListener;

class HashTagSearchListener implements OnDetailClickListener {

	HashTagSearchListener(TweetDetailActivity activity, HashTagEntity entity) {
		this.activity = activity;
		this.hashTag = entity;
	}

	@Override
	public void onDetailClick() {

		Intent intent = new Intent(activity.hostActivity, SearchTimeLineActivity.class);
		// A tag stored as android becomes the query #android.
		intent.putExtra("query", "#" + hashTag.hashtag);
		intent.putExtra("externalCall", true);
		activity.startActivityForResult(intent, 0);

	}
	
	final TweetDetailActivity activity;
	private final HashTagEntity hashTag;
}
