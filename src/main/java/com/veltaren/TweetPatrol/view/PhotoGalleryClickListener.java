/*
 * Opens the user photo gallery for a PhotoScroll, passing its account id and user row as extras.
 * The scroll's context must be a FragmentActivity for the cast below.
 */
package com.veltaren.TweetPatrol.view;

import android.content.Intent;
import android.view.View;

import com.veltaren.TweetPatrol.Activity.UserPhotoGalleryActivity;

class PhotoGalleryClickListener implements View.OnClickListener {
  final PhotoScroll photoScroll;

  PhotoGalleryClickListener(PhotoScroll photoScroll) {
    this.photoScroll = photoScroll;
  }

  @Override
  public void onClick(View v) {
    Intent intent = new Intent(photoScroll.getContext(), UserPhotoGalleryActivity.class);
    intent.putExtra("userId", photoScroll.acountUserId);
    intent.putExtra("userRow", photoScroll.userRow);
    ((android.support.v4.app.FragmentActivity) photoScroll.getContext()).startActivityForResult(intent, 0);
  }
}
