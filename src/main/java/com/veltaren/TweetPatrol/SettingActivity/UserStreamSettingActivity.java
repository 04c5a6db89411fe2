/*
 * Builds the user stream settings screen from R.xml.user_stream_setting_activity after applying
 * the chosen color theme. It attaches NextStartChangeListener to the notify icon checkbox and
 * titles the stream range preference with the label of its current value. UserStreamRangeListener
 * later reads the userStreamRangePreference field and calls userStreamRangeLabel to retitle it on
 * change.
 */
package com.veltaren.TweetPatrol.SettingActivity;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetPatrolApp;
import com.veltaren.TweetPatrol.util.AppPreferences;

public class UserStreamSettingActivity extends PreferenceActivity {
    Context context;
    TweetPatrolApp app;

    ListPreference userStreamRangePreference;

    /**
     * Returns the user_stream_range string whose number is the key's position plus one in
     * R.array.user_stream_range_values; the second entry, for example, gives user_stream_range_2.
     * An unmatched key returns an empty string, and a null key throws.
     */
    final String userStreamRangeLabel(String key) {
        String result = "";
        String[] values = this.getResources().getStringArray(R.array.user_stream_range_values);

        if (key.equals(values[0]))   result = getString(R.string.user_stream_range_1);
        else if (key.equals(values[1]))  result = getString(R.string.user_stream_range_2);
        else if (key.equals(values[2]))  result = getString(R.string.user_stream_range_3);

        return result;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Theme set
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // The theme is applied before super.onCreate so the inflated views use it.
            if (AppPreferences.getColorTheme(this) == AppPreferences.THEME_DARK) {
                setTheme(R.style.Theme_app);
            } else if(AppPreferences.getColorTheme(this) == AppPreferences.THEME_LIGHT) {
                setTheme(R.style.Theme_Light_app);
            }
        }
        super.onCreate(savedInstanceState);
        this.context = this;
        app = (TweetPatrolApp)this.getApplication();

        setResult(RESULT_OK);
        addPreferencesFromResource(R.xml.user_stream_setting_activity);
        CheckBoxPreference enablePreference = (CheckBoxPreference) getPreferenceScreen().
                findPreference("key_user_stream_notify_icon");
        enablePreference.setOnPreferenceChangeListener(new NextStartChangeListener(this));

        userStreamRangePreference = (ListPreference) getPreferenceScreen().findPreference("key_user_stream_range");
        userStreamRangePreference.setTitle(getString(R.string.user_stream_range_title, userStreamRangeLabel(userStreamRangePreference.getValue())));
        userStreamRangePreference.setOnPreferenceChangeListener(new UserStreamRangeListener(this));
    }
}
