/*
 * Retitles the font size preference with the label that SettingActivity.fontSizeLabel gives the
 * newly chosen value, then shows the app_restart toast.
 */
package com.veltaren.TweetPatrol.SettingActivity;

import android.preference.Preference;
import android.widget.Toast;

import com.veltaren.TweetPatrol.R;

class FontSizeChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingActivity activity;

    FontSizeChangeListener(SettingActivity activity) {
        this.activity = activity;
    }

    public boolean onPreferenceChange(Preference preference, Object value) {
        // The title is built from the incoming value, since the stored value is not updated until
        // this returns true.
        activity.fontSizePreference.setTitle(activity.getString(R.string.font_size_title, activity.fontSizeLabel((String)value)));
        Toast.makeText(activity.context, R.string.app_restart, Toast.LENGTH_SHORT).show();
        return true;
    }
}
