/*
 * Loads a PhotoView's picture off the UI thread and shows it. The progress mark appears before the
 * work starts and is hidden when it ends. A picture that fails to load, or has no URL, is replaced
 * by an alert icon.
 */
package com.veltaren.TweetPatrol.view;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.view.View;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.BitmapUtils;

/**
 * Loads the picture of a PhotoView, scaled to the window, and shows it.
 */
class PhotoViewLoadTask extends AsyncTask<Void, Void, Bitmap> {
	final PhotoView owner;
	private final String url;
	private final com.loopj.android.image.ImageSize windowSize;

	PhotoViewLoadTask(PhotoView owner, String url) {
		this.owner = owner;
		this.url = url;
		// Window size is read when the task is built, on the calling thread, and caps the decoded
		// picture's size.
		this.windowSize = BitmapUtils.getWindowSize(owner.getContext());
	}

	@Override
	protected void onPreExecute() {
		owner.progress.setVisibility(View.VISIBLE);
	}

	@Override
	protected Bitmap doInBackground(Void... params) {
		// A null or empty URL skips the download and counts as a failed load.
		if (url == null || url.equals("")) {
			return null;
		}
		return BitmapUtils.downloadBitmap(url, windowSize.width, windowSize.height);
	}

	@Override
	protected void onPostExecute(Bitmap bitmap) {
		AppLog.debug(PhotoView.TAG, "loaded " + url + " ok=" + (bitmap != null));
		// Hidden whether or not the load worked.
		owner.progress.setVisibility(View.GONE);
		if (bitmap != null) {
			owner.imageView.setImageBitmap(bitmap);
		} else {
			// A null bitmap, from a bad URL or a failed download, shows the alert icon instead.
			owner.imageView.setImageResource(R.drawable.ic_dialog_alert_holo_light);
		}
	}
}
