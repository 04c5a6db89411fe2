/*
 * When a home stream setting changes, shows the next_start toast and returns true so the new value
 * is saved. This listener does not apply the change itself.
 */
package com.veltaren.TweetPatrol.SettingActivity;

import android.preference.Preference;
import android.widget.Toast;

import com.veltaren.TweetPatrol.R;

class HomeStreamRestartListener implements Preference.OnPreferenceChangeListener {
    final HomeStreamSettingActivity activity;

    HomeStreamRestartListener(HomeStreamSettingActivity activity) {
        this.activity = activity;
    }

    public boolean onPreferenceChange(Preference preference, Object value) {
        Toast.makeText(activity.context, R.string.next_start, Toast.LENGTH_SHORT).show();
        return true;
    }
}
