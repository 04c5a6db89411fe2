/*
 * When the last tweet visibility setting changes, shows the app_restart toast and returns true so
 * the new value is saved without being applied now.
 */
package com.veltaren.TweetPatrol.SettingActivity;

import android.preference.Preference;
import android.widget.Toast;

import com.veltaren.TweetPatrol.R;

class VisibleLastTweetChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingActivity activity;

    VisibleLastTweetChangeListener(SettingActivity activity) {
        this.activity = activity;
    }

    public boolean onPreferenceChange(Preference preference, Object value) {
        Toast.makeText(activity.context, R.string.app_restart, Toast.LENGTH_SHORT).show();
        return true;
    }
}
