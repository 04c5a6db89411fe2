/*
 * Gates a preference change on the pro version. Without it, a long toast appears and the change is
 * rejected. With it, the activity's auto-translator checkbox is flipped and the change is
 * accepted.
 */
package com.veltaren.TweetPatrol.SettingActivity;

import android.preference.Preference;
import android.widget.Toast;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;

class ProFeatureChangeListener implements Preference.OnPreferenceChangeListener {
	
	final SettingActivity activity;

	ProFeatureChangeListener(SettingActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreferenceChange(Preference preference, Object newValue) {
		boolean result;
		if (!TweetDataStore.isProVersion()) {
			Toast.makeText(activity.context, R.string.pro_upgrade6, Toast.LENGTH_LONG).show();
			// Returning false makes the preference keep its old value.
			result = false;
		} else {
			activity.autoTranslatorPreference.setChecked(activity.autoTranslatorPreference.isChecked() ? false : true);
			result = true;
		}
		return result;
	}
}
