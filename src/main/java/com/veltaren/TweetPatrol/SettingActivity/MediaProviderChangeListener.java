/*
 * Retitles the media provider preference with the label that SettingActivity.mediaProviderLabel
 * gives the new value, before the framework stores it, and accepts the change.
 */
package com.veltaren.TweetPatrol.SettingActivity;

import android.preference.Preference;

import com.veltaren.TweetPatrol.R;

class MediaProviderChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingActivity activity;

    MediaProviderChangeListener(SettingActivity activity) {
        this.activity = activity;
    }

    public boolean onPreferenceChange(Preference preference, Object value) {
        activity.mediaProviderPreference.setTitle(activity.getString(R.string.media_provider_title, activity.mediaProviderLabel((String)value)));
        return true;
    }
}
