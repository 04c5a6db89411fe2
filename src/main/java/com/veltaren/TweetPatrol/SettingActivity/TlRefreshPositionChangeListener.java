/*
 * Retitles the timeline refresh position preference with the label that
 * SettingActivity.tlRefreshPositionLabel gives the new value, then accepts it.
 */
package com.veltaren.TweetPatrol.SettingActivity;

import android.preference.Preference;

import com.veltaren.TweetPatrol.R;

class TlRefreshPositionChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingActivity activity;

    TlRefreshPositionChangeListener(SettingActivity activity) {
        this.activity = activity;
    }

    public boolean onPreferenceChange(Preference preference, Object value) {
        activity.tlRefreshPositionPreference.setTitle(activity.getString(R.string.tl_refresh_position_title, activity.tlRefreshPositionLabel((String)value)));
        return true;
    }
}
