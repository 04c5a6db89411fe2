/*
 * Shows a short toast whenever the preference it is attached to changes, and returns true so the
 * new value is still stored.
 */
package com.veltaren.TweetPatrol.SettingActivity;

import android.preference.Preference;
import android.widget.Toast;

import com.veltaren.TweetPatrol.R;

class NextStartChangeListener implements Preference.OnPreferenceChangeListener {
	
	final UserStreamSettingActivity activity;

	NextStartChangeListener(UserStreamSettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		Toast.makeText(activity.context, R.string.next_start, Toast.LENGTH_SHORT).show();
		return true;
	}
}
