/*
 * On any change of its preference, notifies observers of UserDataColumns.CONTENT_URI through the
 * content resolver so they can reload, then accepts the new value.
 */
package com.veltaren.TweetPatrol.SettingActivity;

import android.preference.Preference;

import com.veltaren.TweetPatrol.db.UserDataColumns;

class NotifyTweetsChangedListener implements Preference.OnPreferenceChangeListener {
    final NotifySettingActivity activity;

    NotifyTweetsChangedListener(NotifySettingActivity activity) {
        this.activity = activity;
    }

    public boolean onPreferenceChange(Preference preference, Object value) {
        activity.context.getContentResolver().notifyChange(UserDataColumns.CONTENT_URI, null);
        return true;
    }
}
