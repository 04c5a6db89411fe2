/*
 * Handles a choice from ProfileActivity's image source popup: it dismisses the popup, then acts on
 * the option id. Id 1 starts the camera, writing to a new timestamped JPEG whose URI is kept on
 * the activity. Id 2 opens a generic image picker, and id 3 removes the image through the image
 * owner. Camera and picker results come back under request codes 0 and 1.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.util.DateFormats;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;

class PhotoSourceClickListener
        implements android.widget.AdapterView.OnItemClickListener {

    final ProfileActivity activity;
    /**
     * Must be in the same order as the popup's rows, because the clicked position indexes straight
     * into this list.
     */
    private final ArrayList options;

    PhotoSourceClickListener(ProfileActivity activity, ArrayList options) {
        this.activity = activity;
        this.options = options;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {

        PhotoSourceOption option = (PhotoSourceOption) options.get(position);
        activity.imageSourcePopup.dismiss();

        // Ids other than 1, 2 and 3 only dismiss the popup.
        switch(option.getId()) {

            case 1: {

                Intent intentCapture = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                String dirPath = TweetDataStore.getSdCardPath(activity.hostActivity);
                String now = DateFormats.formatIso(Calendar.getInstance());

                // The file name joins "IMG_", the current time as given by formatIso, and ".jpg",
                // in the directory returned by getSdCardPath.
                File output = new File(dirPath, "IMG_" + now + ".jpg");
                // Stored on the activity so the result handler can find the file the camera was
                // told to write.
                activity.cameraImageUri = Uri.fromFile(output);

                intentCapture.putExtra(MediaStore.EXTRA_OUTPUT, activity.cameraImageUri);
                intentCapture.putExtra("return-data", true);

                try {

                    // With no app to handle the intent, startActivityForResult throws. The
                    // exception is caught, so the user sees a toast instead of a crash.
                    activity.startActivityForResult(intentCapture, 0);

                } catch (Exception e) {

                    Toast.makeText(activity.hostActivity, R.string.photoPickerNotFoundText, Toast.LENGTH_LONG).show();
                    e.printStackTrace();

                }

                break;
            }

            case 2: {
                try {

                    Intent intent = new Intent();
                    intent.setType("image/*");
                    intent.setAction(Intent.ACTION_GET_CONTENT);
                    // Request code 1 keeps this result apart from the camera's code 0.
                    activity.startActivityForResult(intent, 1);

                } catch (Exception e) {

                    Toast.makeText(activity.hostActivity, R.string.photoPickerNotFoundText, Toast.LENGTH_LONG).show();
                    e.printStackTrace();
                }

                break;
            }

            case 3: {
                // No break follows, but this is the last case, so nothing falls through.
                activity.imageOwner.removeImage();
            }

        }

    }

}
