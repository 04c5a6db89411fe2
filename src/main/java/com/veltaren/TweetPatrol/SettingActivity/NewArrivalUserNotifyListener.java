/*
 * Retitles NotifySettingActivity's user notify preference with the label for the newly chosen
 * value. It returns true, so the framework then saves that value.
 */
package com.veltaren.TweetPatrol.SettingActivity;

import android.preference.Preference;

import com.veltaren.TweetPatrol.R;

class NewArrivalUserNotifyListener implements Preference.OnPreferenceChangeListener {
    final NotifySettingActivity activity;

    NewArrivalUserNotifyListener(NotifySettingActivity activity) {
        this.activity = activity;
    }

    public boolean onPreferenceChange(Preference preference, Object value) {
        activity.userNotifyPreference.setTitle(activity.getString(R.string.new_arrival_user_notify_title,
                activity.getUserNotifyLabel((String) value)));
        return true;
    }
}
