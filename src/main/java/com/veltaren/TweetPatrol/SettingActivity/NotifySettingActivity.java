/*
 * Preference screen for new-arrival notifications. onCreate applies the theme and loads
 * R.xml.notify_setting_activity. It then maps the stored values of the check-interval, LED color
 * and user-notify lists to labels and puts those labels into the list titles. It attaches a
 * listener to each of those lists and to the two mark checkboxes. A check interval of "0" disables
 * nine dependent notification settings when the screen is created.
 */
package com.veltaren.TweetPatrol.SettingActivity;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetPatrolApp;
import com.veltaren.TweetPatrol.util.AppPreferences;

public class NotifySettingActivity extends PreferenceActivity {
    Context context;
    TweetPatrolApp app;
    ListPreference checkIntervalPreference;
    ListPreference userNotifyPreference;

    /**
     * Maps a stored LED value to its label by position in R.array.new_arrival_led_values. Only the
     * first seven entries are checked, so any other value gives an empty label, and a null value
     * throws NullPointerException.
     */
    String getLedColorLabel(String ledColorSelect) {
        String ledColorLabel = "";

        String[] ledColors = this.getResources().getStringArray(R.array.new_arrival_led_values);
        if (ledColorSelect.equals(ledColors[0])) {
            ledColorLabel = this.getString(R.string.led_color_0);
        } else if (ledColorSelect.equals(ledColors[1])) {
            ledColorLabel = this.getString(R.string.led_color_1);
        } else if (ledColorSelect.equals(ledColors[2])) {
            ledColorLabel = this.getString(R.string.led_color_2);
        } else if (ledColorSelect.equals(ledColors[3])) {
            ledColorLabel = this.getString(R.string.led_color_3);
        } else if (ledColorSelect.equals(ledColors[4])) {
            ledColorLabel = this.getString(R.string.led_color_4);
        } else if (ledColorSelect.equals(ledColors[5])) {
            ledColorLabel = this.getString(R.string.led_color_5);
        } else if (ledColorSelect.equals(ledColors[6])) {
            ledColorLabel = this.getString(R.string.led_color_6);
        }
        return ledColorLabel;
    }

    /**
     * Switches nine notification-related settings, trend updates included, on or off together.
     * Each key must exist in the loaded XML, because findPreference returns null for a missing
     * key.
     */
    void setNotificationsEnabled(boolean enable) {
        getPreferenceScreen().findPreference("key_new_arrival_vibration").setEnabled(enable);
        getPreferenceScreen().findPreference("key_new_arrival_led").setEnabled(enable);
        getPreferenceScreen().findPreference("key_new_arrival_time_line_notify").setEnabled(enable);
        getPreferenceScreen().findPreference("key_new_arrival_time_line_mark").setEnabled(enable);
        getPreferenceScreen().findPreference("key_new_arrival_user_notify").setEnabled(enable);
        getPreferenceScreen().findPreference("key_new_arrival_user_mark").setEnabled(enable);
        getPreferenceScreen().findPreference("key_new_arrival_inrepry_notify").setEnabled(enable);
        getPreferenceScreen().findPreference("key_new_arrival_dm_notify").setEnabled(enable);
        getPreferenceScreen().findPreference("key_trend_update").setEnabled(enable);
    }

    /**
     * Uses the same position-based lookup as the LED labels, against
     * R.array.new_arrival_user_notify_values, and covers only the first four entries.
     */
    final String getUserNotifyLabel(String notifyDetail) {
        String notifyLabel = "";
        String[] notifyRates = this.getResources().getStringArray(R.array.new_arrival_user_notify_values);

        if (notifyDetail.equals(notifyRates[0])) {
            notifyLabel = this.getString(R.string.user_notify_rating_0);
        } else if (notifyDetail.equals(notifyRates[1])) {
            notifyLabel = this.getString(R.string.user_notify_rating_1);
        } else if (notifyDetail.equals(notifyRates[2])) {
            notifyLabel = this.getString(R.string.user_notify_rating_2);
        } else if (notifyDetail.equals(notifyRates[3])) {
            notifyLabel = this.getString(R.string.user_notify_rating_3);
        }
        return notifyLabel;
    }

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
        addPreferencesFromResource(R.xml.notify_setting_activity);

        checkIntervalPreference =
                (ListPreference) getPreferenceScreen().findPreference("key_new_arrival_check_interval");
        // The label for the stored interval value fills the placeholder in the check-interval
        // title.
        String label = AppPreferences.getIntervalLabel(this, checkIntervalPreference.getValue());
        checkIntervalPreference.setTitle(getString(R.string.key_new_arrival_check_interval_title, label));
        // Writing "0".equals keeps a null stored value from throwing; an interval of "0" starts
        // the dependent notification settings disabled.
        if ("0".equals(checkIntervalPreference.getValue())) {
            setNotificationsEnabled(false);
        }
        checkIntervalPreference.setOnPreferenceChangeListener(new NewArrivalIntervalListener(this));

        ListPreference ledColorPreference =
                (ListPreference) getPreferenceScreen().findPreference("key_new_arrival_led");
        String ledColor = ledColorPreference.getValue();
        ledColor = this.getLedColorLabel(ledColor);
        ledColorPreference.setTitle(getString(R.string.new_arrival_led_title, ledColor));
        // The LED listener is also given the preference itself, which the other listeners are not.
        ledColorPreference.setOnPreferenceChangeListener(new NewArrivalLedListener(this, ledColorPreference));

        userNotifyPreference =
                (ListPreference) getPreferenceScreen().findPreference("key_new_arrival_user_notify");
        String notifyDetail = userNotifyPreference.getValue();
        notifyDetail = getUserNotifyLabel(notifyDetail);
        userNotifyPreference.setTitle(getString(R.string.new_arrival_user_notify_title, notifyDetail));
        userNotifyPreference.setOnPreferenceChangeListener(new NewArrivalUserNotifyListener(this));

        CheckBoxPreference tweetsMark =
                (CheckBoxPreference) getPreferenceScreen().findPreference("key_new_arrival_time_line_mark");
        // The timeline mark checkbox and the user mark checkbox each report changes to their own
        // listener.
        tweetsMark.setOnPreferenceChangeListener(new NotifyTweetsChangedListener(this));

        CheckBoxPreference usersMark =
                (CheckBoxPreference) getPreferenceScreen().findPreference("key_new_arrival_user_mark");
        usersMark.setOnPreferenceChangeListener(new NotifyUsersChangedListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
