/*
 * Reacts to a change of a boolean preference by enabling or disabling CollectionSettingActivity's
 * image settings to match, then accepts the new value.
 */
package com.veltaren.TweetPatrol.SettingActivity;

import android.preference.Preference;

class CollectionToggleListener implements Preference.OnPreferenceChangeListener {
    final CollectionSettingActivity activity;

    CollectionToggleListener(CollectionSettingActivity activity) {
        this.activity = activity;
    }

    public boolean onPreferenceChange(Preference preference, Object value) {
        boolean isEnabled = (Boolean) value;
        activity.setImageSettingsEnabled(isEnabled);
        return true;
    }
}
