/*
 * Opens a tapped photo. A photo without a direct URL goes to PhotoActivity with the photo record
 * and the gallery's user id as extras. A photo with a direct URL is handed as a view intent to
 * whatever app handles that URI.
 */
package com.veltaren.TweetPatrol.page;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.veltaren.TweetPatrol.Activity.PhotoActivity;
import com.veltaren.TweetPatrol.db.PhotoData;

class PhotoClickListener implements View.OnClickListener
{
    final PhotoAdapter adapter;
    private final PhotoData photo;

    PhotoClickListener(PhotoAdapter adapter, PhotoData photo)
    {
        this.adapter = adapter;
        this.photo = photo;
    }

    @Override
    public void onClick(View view)
    {
        // A null directUrl is the only case routed to the in-app viewer.
        if (photo.directUrl == null)
        {
            Intent intent = new Intent(adapter.getContext(),
                    PhotoActivity.class);
            // The record is passed whole as an extra, so PhotoData has to be Serializable or
            // Parcelable.
            intent.putExtra("photoData", this.photo);
            intent.putExtra("userId", adapter.owner.userId);
            adapter.getContext().startActivity(intent);
        } else {
            Uri uri = Uri.parse(photo.directUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            adapter.getContext().startActivity(intent);
        }
    }

}
