/*
 * Preference screen for image collection and automatic saving, loaded from
 * R.xml.collection_setting_activity. onCreate applies the color theme before super.onCreate, loads
 * the preferences, builds summaries that mention the new-arrival check interval, and attaches
 * listener objects for the collection toggle, the auto-save level, image deletion and the save
 * directory choice. When the new-arrival feature is off, the collection and auto-save controls are
 * disabled and onResume shows a confirmation dialog. The save-path summary is reread whenever a
 * launched activity returns a result.
 */
package com.veltaren.TweetPatrol.SettingActivity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.util.AppPreferences;
import com.veltaren.TweetPatrol.util.BitmapUtils;

public class CollectionSettingActivity extends PreferenceActivity {
    Context context;
    ListPreference autoSavePreference;
    /**
     * Read once in onCreate; onResume depends on it having been set there.
     */
    private Boolean isFeatureAvailable;
    private PreferenceScreen savePathPreference;

    /**
     * Maps a stored auto-save value to its label by position in R.array.image_auto_save_values.
     * Only the first four entries are checked, so any other value gives an empty label, and a null
     * value throws NullPointerException from equals.
     */
    String getAutoSaveLabel(String saveLevel) {
        String autoSaveLabel = "";

        String[] autoSaveLevels = this.getResources().getStringArray(R.array.image_auto_save_values);
        if (saveLevel.equals(autoSaveLevels[0])) {
            autoSaveLabel = this.getString(R.string.image_auto_save_rating_0);
        } else if (saveLevel.equals(autoSaveLevels[1])) {
            autoSaveLabel = this.getString(R.string.image_auto_save_rating_1);
        } else if (saveLevel.equals(autoSaveLevels[2])) {
            autoSaveLabel = this.getString(R.string.image_auto_save_rating_2);
        } else if (saveLevel.equals(autoSaveLevels[3])) {
            autoSaveLabel = this.getString(R.string.image_auto_save_rating_3);
        }
        return autoSaveLabel;
    }

    /**
     * Shows a dialog with only an OK button, whose message is filled with the names of the
     * new-arrival menu and the check-interval setting.
     */
    private void showConfirmDialog() {
        String message = getString(R.string.image_auto_save_comfirm,
                this.getString(R.string.menu_new_arrival),
                this.getString(R.string.key_new_arrival_check_interval_dialog_title));

        AlertDialog.Builder ad = new AlertDialog.Builder(this);
        ad.setTitle(R.string.confirm);
        ad.setMessage(message);
        ad.setPositiveButton(R.string.ok, new EmptyDialogClickListener(this));
        AlertDialog alert = ad.create();
        alert.show();
    }

    /**
     * Enables or disables the auto-save list and the my-account auto-save checkbox together.
     */
    void setImageSettingsEnabled(boolean enable) {
        getPreferenceScreen().findPreference("key_image_auto_save").setEnabled(enable);
        setMyAccountAutoSaveEnabled(enable);

    }

    final void setMyAccountAutoSaveEnabled(boolean enable) {
        getPreferenceScreen().findPreference("key_my_acount_auto_save").setEnabled(enable);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Rereads the path on every result, whatever the request or result code, and falls back to
        // the app's image directory when no path is stored.
        String str = AppPreferences.loadString(this, "key_image_save_path", BitmapUtils.getImageDirectory(this));
        savePathPreference.setSummary(getString(R.string.image_file_save_path_summary, str));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate to apply to this screen; below Ice Cream
        // Sandwich, or for any other theme value, the default theme stays.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (AppPreferences.getColorTheme(this) == AppPreferences.THEME_DARK)
                this.setTheme(R.style.Theme_app);
            else if (AppPreferences.getColorTheme(this) == AppPreferences.THEME_LIGHT)
                this.setTheme(R.style.Theme_Light_app);
        }

        super.onCreate(savedInstanceState);
        context = this;

        // The result is RESULT_OK as soon as the screen is created, whatever the user changes
        // afterwards.
        this.setResult(Activity.RESULT_OK);
        addPreferencesFromResource(R.xml.collection_setting_activity);

        isFeatureAvailable = AppPreferences.isNewArrivalEnabled(this);

        // The interval is turned into its display label once and reused in both summaries.
        int interval = AppPreferences.getNewArrivalCheckInterval(this);
        String label = AppPreferences.getIntervalLabel(context, String.valueOf(interval));

        CheckBoxPreference autoCollect =
                (CheckBoxPreference) getPreferenceScreen().findPreference("key_image_collection");
        String summary = getString(R.string.image_collection_summary,
                getString(R.string.menu_new_arrival),
                getString(R.string.key_new_arrival_check_interval_dialog_title),
                label);
        // Builds that are not the pro version get an extra note appended to the collection
        // summary.
        if (!TweetDataStore.isProVersion()) {
            summary += getString(R.string.image_collection_summary_free);
        }
        autoCollect.setSummary(summary);
        // The dependent controls start enabled only when collection is already checked.
        setImageSettingsEnabled(autoCollect.isChecked());
        autoCollect.setOnPreferenceChangeListener(new CollectionToggleListener(this));

        autoSavePreference = (ListPreference) getPreferenceScreen().findPreference("key_image_auto_save");
        // The title embeds the current level's label; an unmatched value fills the placeholder
        // with an empty string.
        autoSavePreference.setTitle(getString(R.string.image_auto_save_title, getAutoSaveLabel(autoSavePreference.getValue())));
        String autoSaveSummary = getString(R.string.image_auto_save_summary,
                getString(R.string.menu_new_arrival),
                getString(R.string.key_new_arrival_check_interval_dialog_title),
                label);
        autoSavePreference.setSummary(autoSaveSummary);
        // The value "6" disables the my-account option even when collection is checked, because
        // this check runs after setImageSettingsEnabled.
        if (autoSavePreference.getValue().equals("6")) {
            setMyAccountAutoSaveEnabled(false);
        }
        autoSavePreference.setOnPreferenceChangeListener(new ImageAutoSaveListener(this));

        PreferenceScreen deleteImageData = (PreferenceScreen) findPreference("key_delete_image_data");
        deleteImageData.setOnPreferenceClickListener(new DeleteImageDataClickListener(this));

        savePathPreference = (PreferenceScreen) findPreference("key_image_save_path");
        String strPath = AppPreferences.loadString(this, "key_image_save_path", BitmapUtils.getImageDirectory(this));
        String strSave = getString(R.string.image_file_save_path_summary, strPath);
        savePathPreference.setSummary(strSave);
        // The listener receives the path as it was read at creation time.
        savePathPreference.setOnPreferenceClickListener(new ChoiceDirectoryClickListener(this, strPath));

        // This block runs last, so when the feature is off it overrides the enabled states set
        // above.
        if (!isFeatureAvailable) {
            autoCollect.setEnabled(false);
            autoSavePreference.setEnabled(false);
            CheckBoxPreference myAccountAutoSave = (CheckBoxPreference) getPreferenceScreen().findPreference("key_my_acount_auto_save");
            myAccountAutoSave.setEnabled(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // The dialog appears on every resume while the feature is off, including on return from
        // another screen.
        if (!isFeatureAvailable)
            showConfirmDialog();
    }
}
