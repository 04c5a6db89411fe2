/*
 * Preference screen for search: it applies the color theme, loads R.xml.search_setting_activity
 * and attaches click listeners for deleting and importing search history, each of which is given
 * this activity.
 */
package com.veltaren.TweetPatrol.SettingActivity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetPatrolApp;
import com.veltaren.TweetPatrol.util.AppPreferences;

public class SearchSettingActivity extends PreferenceActivity {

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

        // Reports RESULT_OK to the caller as soon as the screen opens, whether or not history is
        // changed.
        this.setResult(Activity.RESULT_OK);
        addPreferencesFromResource(R.xml.search_setting_activity);

        // findPreference returns null if the key is missing from the loaded XML, so the keys here
        // must match that resource.
        PreferenceScreen deleteHistoryPreference =
                (PreferenceScreen) findPreference("key_delete_history");
        deleteHistoryPreference.setOnPreferenceClickListener(new DeleteSearchHistoryClickListener(this));

        PreferenceScreen importHistoryPreference =
                (PreferenceScreen) findPreference("key_import_history");
        importHistoryPreference.setOnPreferenceClickListener(new ImportHistoryClickListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
