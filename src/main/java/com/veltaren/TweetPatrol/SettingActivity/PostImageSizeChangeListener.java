/*
 * Retitles the post image size preference with the label that SettingActivity.postImageSizeLabel
 * gives the new value, then returns true so the value is stored.
 */
package com.veltaren.TweetPatrol.SettingActivity;

import android.preference.Preference;

import com.veltaren.TweetPatrol.R;

class PostImageSizeChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingActivity activity;

    PostImageSizeChangeListener(SettingActivity activity) {
        this.activity = activity;
    }

    public boolean onPreferenceChange(Preference preference, Object value) {
        activity.postImageSizePreference.setTitle(activity.getString(R.string.post_image_size_title, activity.postImageSizeLabel((String)value)));
        return true;
    }
}
