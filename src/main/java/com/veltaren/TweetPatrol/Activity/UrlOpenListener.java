/*
 * Opens a URL entity's expanded address in an app that handles ACTION_VIEW when its detail row is
 * clicked, using the entity's expandedUrl field.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Intent;
import android.net.Uri;

import com.veltaren.TweetPatrol.Row.UrlEntity;
import com.veltaren.TweetPatrol.view.OnDetailClickListener;

class UrlOpenListener implements OnDetailClickListener {

	UrlOpenListener(TweetDetailActivity activity, UrlEntity urlEntity) {
		this.activity = activity;
		this.url = urlEntity;
	}

	@Override
	public void onDetailClick() {
		Uri uri = Uri.parse(url.expandedUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);
	}
	
	final TweetDetailActivity activity;
	private final UrlEntity url;
}
