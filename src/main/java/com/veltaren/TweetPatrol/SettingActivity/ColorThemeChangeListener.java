/*
 * Retitles the color theme preference with the label of the newly chosen value, then shows a toast
 * asking for an app restart.
 */
package com.veltaren.TweetPatrol.SettingActivity;

import android.preference.Preference;
import android.widget.Toast;

import com.veltaren.TweetPatrol.R;

class ColorThemeChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingActivity activity;

    ColorThemeChangeListener(SettingActivity activity) {
        this.activity = activity;
    }

    public boolean onPreferenceChange(Preference preference, Object value) {
        // Uses the incoming value, because the preference still holds the old one while this runs.
        activity.colorThemePreference.setTitle(activity.getString(R.string.color_theme_title, activity.colorThemeLabel((String)value)));
        Toast.makeText(activity.context, R.string.app_restart, Toast.LENGTH_SHORT).show();
        return true;
    }
}
