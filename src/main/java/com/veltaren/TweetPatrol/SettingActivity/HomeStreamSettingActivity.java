/*
 * Preference screen for the home stream: it applies the chosen color theme, loads
 * R.xml.home_stream_setting_activity and attaches a restart listener to the notification-icon
 * checkbox.
 */
package com.veltaren.TweetPatrol.SettingActivity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceActivity;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetPatrolApp;
import com.veltaren.TweetPatrol.util.AppPreferences;

public class HomeStreamSettingActivity extends PreferenceActivity {

    Context context;
    TweetPatrolApp app;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme is chosen before super.onCreate so that it applies to the screen; other theme
        // values keep the default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (AppPreferences.getColorTheme(this) == AppPreferences.THEME_DARK)
                this.setTheme(R.style.Theme_app);
            else if (AppPreferences.getColorTheme(this) == AppPreferences.THEME_LIGHT)
                this.setTheme(R.style.Theme_Light_app);
        }
        super.onCreate(savedInstanceState);
        context = this;
        app = (TweetPatrolApp) getApplication();

        // Reports RESULT_OK to the caller as soon as the screen opens.
        this.setResult(Activity.RESULT_OK);
        addPreferencesFromResource(R.xml.home_stream_setting_activity);

        CheckBoxPreference notify =
                (CheckBoxPreference) getPreferenceScreen().findPreference("key_home_stream_notify_icon");
        // Changes to the notify-icon option go through HomeStreamRestartListener, which is given
        // this activity.
        notify.setOnPreferenceChangeListener(new HomeStreamRestartListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
