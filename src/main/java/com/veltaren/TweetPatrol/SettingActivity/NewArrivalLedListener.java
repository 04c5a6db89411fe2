/*
 * Retitles the ListPreference given at construction, not the pref argument, with the LED color
 * label that NotifySettingActivity gives the newly chosen value, then accepts the change.
 */
package com.veltaren.TweetPatrol.SettingActivity;

import android.preference.ListPreference;
import android.preference.Preference;

import com.veltaren.TweetPatrol.R;

class NewArrivalLedListener implements Preference.OnPreferenceChangeListener {
    final NotifySettingActivity activity;
    private final ListPreference preference;

    NewArrivalLedListener(NotifySettingActivity activity, ListPreference preference) {
        this.activity = activity;
        this.preference = preference;
    }

    public boolean onPreferenceChange(Preference pref, Object value) {
        preference.setTitle(activity.getString(R.string.new_arrival_led_title,
                activity.getLedColorLabel((String) value)));
        return true;
    }
}
