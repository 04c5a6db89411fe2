/*
 * Click handler for a link in a tweet: without a URL it opens the tweet's photo view with the
 * given text, otherwise it launches an ACTION_VIEW intent for the parsed URL.
 */
package com.veltaren.TweetPatrol.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.veltaren.TweetPatrol.Row.TweetRow;

class LinkClickListener implements
		View.OnClickListener {

	private final String url;
	private final TweetRow tweetRow;
	private final String text;
	final TweetLinear tweetLinear;
	
	LinkClickListener(TweetLinear tweetlinear, String url,
	        TweetRow tweetRow,String text) {
		this.tweetLinear = tweetlinear;
		 this.url = url;
		 this.tweetRow = tweetRow;
		 this.text = text;
		
	}

	public void onClick(View view) {
		// A null url selects the photo case; any non-null string is parsed and handed to the
		// system viewer.
		if (this.url == null) {
			this.tweetLinear.openPhoto(this. tweetRow,this. text);
		} else {
			Uri uri = Uri.parse(this.url);
			Intent intent = new Intent("android.intent.action.VIEW", uri);
			this.tweetLinear.getContext().startActivity(intent);
		}
	}
}
