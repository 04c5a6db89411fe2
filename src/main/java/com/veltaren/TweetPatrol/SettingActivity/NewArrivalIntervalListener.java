/*
 * When the new-arrival check interval changes, retitles the preference with the interval label
 * from AppPreferences. It enables the notification settings unless the value is the string "0",
 * then sends TweetPatrolService a start intent with startKind 11.
 */
package com.veltaren.TweetPatrol.SettingActivity;

import android.content.Intent;
import android.preference.Preference;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.service.TweetPatrolService;
import com.veltaren.TweetPatrol.util.AppPreferences;

class NewArrivalIntervalListener implements Preference.OnPreferenceChangeListener {
    final NotifySettingActivity activity;

    NewArrivalIntervalListener(NotifySettingActivity activity) {
        this.activity = activity;
    }

    public boolean onPreferenceChange(Preference preference, Object value) {
        activity.checkIntervalPreference.setTitle(activity.getString(R.string.key_new_arrival_check_interval_title,
                AppPreferences.getIntervalLabel(activity.context, (String) value)));
        boolean isEnabled = (!"0".equals(value));
        activity.setNotificationsEnabled(isEnabled);
        // The service intent is sent on every change, including a change to "0".
        Intent intent = new Intent(activity.context, TweetPatrolService.class);
        intent.putExtra("startKind", 11);
        activity.context.startService(intent);
        return true;
    }
}
