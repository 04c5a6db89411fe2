/*
 * Checkbox listener that stores the inverse of the box under "key_photo_info" on every change, so
 * a checked box saves false. Confirming does nothing further.
 */
package com.veltaren.TweetPatrol.Activity;

import com.veltaren.TweetPatrol.Fragment.ConfirmCheckboxListener;
import com.veltaren.TweetPatrol.util.AppPreferences;

class PhotoInfoListener implements ConfirmCheckboxListener {

    final PhotoActivity activity;

    PhotoInfoListener(PhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCheckChanged(boolean checked) {
        AppPreferences.saveBoolean(activity.hostActivity, "key_photo_info", !checked);
    }

    @Override
    public void onConfirmed(boolean checked) {
    }

}
