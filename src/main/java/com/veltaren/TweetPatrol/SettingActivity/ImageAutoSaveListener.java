/*
 * Retitles the image auto-save preference with the label of its new value. The own-account
 * auto-save setting is then disabled if the value is the string "6" and enabled for any other
 * value.
 */
package com.veltaren.TweetPatrol.SettingActivity;

import android.preference.Preference;

import com.veltaren.TweetPatrol.R;

class ImageAutoSaveListener implements Preference.OnPreferenceChangeListener {
    final CollectionSettingActivity activity;

    ImageAutoSaveListener(CollectionSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object value) {
        activity.autoSavePreference.setTitle(activity.getString(R.string.image_auto_save_title,
                activity.getAutoSaveLabel((String) value)));
        boolean isEnabled = (!"6".equals(value));
        activity.setMyAccountAutoSaveEnabled(isEnabled);
        return true;
    }
}
