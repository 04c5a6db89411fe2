package com.veltaren.TweetPatrol.Activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.BitmapUtils;
import com.loopj.android.image.SmartImageView;

import java.io.File;

/**
 * Holds the profile image picked and cropped on the profile screen until it is uploaded:
 * the cropped bitmap is kept in a cache file and shown in place of the current image.
 */
class ImageOwner {
	final ProfileActivity activity;
	private final Context context;
	private final String currentUrl;
	private final SmartImageView target;
	private String pendingImagePath = null;

	ImageOwner(ProfileActivity activity, Context context, String currentUrl, SmartImageView target) {
		this.activity = activity;
		this.context = context;
		this.currentUrl = currentUrl;
		this.target = target;
	}

	/** the crop activity returns the bitmap itself (return-data=true) */
	void handleCrop(Intent data) {
		// The crop result may arrive with no intent or no extras; then nothing changes and any
		// earlier pending image stays.
		Bundle extras = (data != null) ? data.getExtras() : null;
		Bitmap bitmap = (extras != null) ? (Bitmap) extras.getParcelable("data") : null;
		AppLog.debug(ProfileActivity.TAG, "handleCrop bitmap=" + bitmap);
		if (bitmap != null) {
			// The old cache file is deleted before its path is overwritten; otherwise it would
			// stay on disk with nothing pointing at it.
			clearPendingImage();
			pendingImagePath = BitmapUtils.saveBitmapToCache(context, bitmap);
			target.setImageBitmap(bitmap);
		}
	}

	boolean hasPendingImage() {
		return pendingImagePath != null;
	}

	String getPendingImagePath() {
		return pendingImagePath;
	}

	/** forgets the picked image and deletes its cache file */
	void clearPendingImage() {
		if (pendingImagePath != null) {
			new File(pendingImagePath).delete();
			pendingImagePath = null;
		}
	}

	/** the picked image is dropped and the current profile image is shown again */
	void removeImage() {
		clearPendingImage();
		// Shows the stored current image again, with the alert icon on error and the loading
		// drawable while it is fetched.
		target.setImageUrl(currentUrl, R.drawable.ic_dialog_alert_holo_light, R.drawable.loading, activity.imageLoader);
	}

	void cancel() {
		clearPendingImage();
	}
}
