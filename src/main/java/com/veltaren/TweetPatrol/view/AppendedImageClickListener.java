/*
 * Handles a tap on an appended image in a PhotoScroll: an image without a direct URL opens
 * PhotoActivity with a PhotoData, and an image with one hands the URL to whichever app handles
 * ACTION_VIEW.
 */
package com.veltaren.TweetPatrol.view;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.veltaren.TweetPatrol.Activity.PhotoActivity;
import com.veltaren.TweetPatrol.Row.AppendedImage;
import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.db.PhotoData;

class AppendedImageClickListener implements View.OnClickListener {
  final PhotoScroll photoScroll;
  private final AppendedImage image;
  private final TweetRow row;

  AppendedImageClickListener(PhotoScroll photoScroll, AppendedImage image, TweetRow row) {
    this.photoScroll = photoScroll;
    this.image = image;
    this.row = row;
  }

  @Override
  public void onClick(View view) {
    if (image.directUrl == null) {
      // The index is the size of the scroll's appended list minus one, e.g. 2 when the list holds
      // three images.
      PhotoData photoData = new PhotoData(row, photoScroll.appendedImageList.size() - 1, image);
      Intent intent = new Intent(photoScroll.getContext(), PhotoActivity.class);
      // The cast below requires the scroll's context to be a FragmentActivity, which gets the
      // result back with request code 0.
      intent.putExtra("photoData", photoData);
      ((android.support.v4.app.FragmentActivity) photoScroll.getContext()).startActivityForResult(intent, 0);
    } else {
      Uri uri = Uri.parse(image.directUrl);
      Intent intent = new Intent(Intent.ACTION_VIEW, uri);
      photoScroll.getContext().startActivity(intent);
    }
  }
}
