/*
 * Opens a tapped photo. When the photo has no direct URL, PhotoActivity is started for a result
 * with the PhotoData as extra "photoData". Otherwise the direct URL is opened with an ACTION_VIEW
 * intent. The adapter's context is cast to FragmentActivity for the result call, so the adapter
 * must be built with one.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.veltaren.TweetPatrol.db.PhotoData;

class PhotoClickListener implements View.OnClickListener {

    final PhotoGridAdapter adapter;
    private final PhotoData photo;

    PhotoClickListener(PhotoGridAdapter adapter, PhotoData photo) {
        this.adapter = adapter;
        this.photo = photo;
    }

    public void onClick(View view) {
        if (photo.directUrl == null) {
            Intent intent = new Intent(adapter.getContext(), PhotoActivity.class);
            intent.putExtra("photoData", photo);
            ((FragmentActivity) adapter.getContext()).startActivityForResult(intent, 0);
        }else{
            // 直接画像のURLの場合は、それをブラウザーで開く。
            Uri uri = Uri.parse(photo.directUrl);
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            adapter.getContext().startActivity(intent);
        }
    }

}
