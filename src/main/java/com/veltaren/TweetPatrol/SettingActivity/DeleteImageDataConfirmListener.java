/*
 * Runs when the user confirms deleting image data. It deletes all stored photos through
 * TweetDataStore, using the activity reached via the click listener that created it, and then
 * shows a toast.
 */
package com.veltaren.TweetPatrol.SettingActivity;

import android.content.DialogInterface;
import android.widget.Toast;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;

class DeleteImageDataConfirmListener implements DialogInterface.OnClickListener {
    final DeleteImageDataClickListener owner;

    DeleteImageDataConfirmListener(DeleteImageDataClickListener owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TweetDataStore.deleteAllPhotos(owner.activity.context);
        Toast.makeText(owner.activity.context, R.string.image_data_deleted, Toast.LENGTH_SHORT).show();
    }
}
