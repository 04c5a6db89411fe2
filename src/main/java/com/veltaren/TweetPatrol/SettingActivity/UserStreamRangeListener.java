/*
 * Retitles the user stream range preference with the label that
 * UserStreamSettingActivity.userStreamRangeLabel gives the new value, then returns true so it is
 * saved.
 */
package com.veltaren.TweetPatrol.SettingActivity;

import android.preference.Preference;

import com.veltaren.TweetPatrol.R;

class UserStreamRangeListener implements Preference.OnPreferenceChangeListener {
    final UserStreamSettingActivity activity;

    UserStreamRangeListener(UserStreamSettingActivity activity) {
        this.activity = activity;
    }

    public boolean onPreferenceChange(Preference preference, Object value) {
        activity.userStreamRangePreference.setTitle(activity.getString(R.string.user_stream_range_title, activity.userStreamRangeLabel((String)value)));
        return true;
    }
}
