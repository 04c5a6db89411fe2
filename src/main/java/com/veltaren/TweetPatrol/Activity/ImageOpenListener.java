/*
 * Opens the large version of an attached image in an app that can view its URL when the image's
 * detail row is clicked.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Intent;
import android.net.Uri;

import com.veltaren.TweetPatrol.Row.AppendedImage;
import com.veltaren.TweetPatrol.view.OnDetailClickListener;

class ImageOpenListener implements OnDetailClickListener {

	ImageOpenListener(TweetDetailActivity activity, AppendedImage appendedImage) {
		this.activity = activity;
		this.image = appendedImage;
	}

	@Override
	public void onDetailClick() {

		// Uses the image's largeImageUrl field.
		Uri uri = Uri.parse(this.image.largeImageUrl);
		Intent intent = new Intent(Intent.ACTION_VIEW, uri);
		activity.startActivity(intent);

	}
	
	final TweetDetailActivity activity;
	private final AppendedImage image;
}
