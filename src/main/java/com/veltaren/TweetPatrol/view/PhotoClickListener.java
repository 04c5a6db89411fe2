/*
 * Opens a photo when tapped: without a direct URL the PhotoData goes to PhotoActivity as the
 * photoData extra; otherwise the URL is handed to whichever app handles ACTION_VIEW.
 */
package com.veltaren.TweetPatrol.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.veltaren.TweetPatrol.Activity.PhotoActivity;
import com.veltaren.TweetPatrol.db.PhotoData;

class PhotoClickListener implements View.OnClickListener {
  final PhotoScroll photoScroll;
  private final PhotoData photoData;

  PhotoClickListener(PhotoScroll photoScroll, PhotoData photoData) {
    this.photoScroll = photoScroll;
    this.photoData = photoData;
  }

  @Override
  public void onClick(View view) {
    if (photoData.directUrl == null) {
      Intent intent = new Intent(photoScroll.getContext(), PhotoActivity.class);
      // The cast below requires the scroll's context to be a FragmentActivity; the result returns
      // with request code 0.
      intent.putExtra("photoData", photoData);
      ((android.support.v4.app.FragmentActivity) photoScroll.getContext()).startActivityForResult(intent, 0);
    } else {
      Uri uri = Uri.parse(photoData.directUrl);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      photoScroll.getContext().startActivity(intent);
    }
  }
}
