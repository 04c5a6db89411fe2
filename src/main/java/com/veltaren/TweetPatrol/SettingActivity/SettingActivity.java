/*
 * Builds the main settings screen from R.xml.setting_activity. It sets each list preference's
 * title to include the label of its current value and attaches change listeners from this package.
 * Those listeners reach back into this activity through the package-private context field, the
 * preference fields and the label methods, so onCreate must assign these before any change can
 * fire. Each label method maps a stored value to display text by its position in a resource array.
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

public class SettingActivity extends PreferenceActivity {
    /**
     * Set to this activity in onCreate; the listeners use it for toasts.
     */
    Context context;
    TweetPatrolApp app;

    /**
     * Kept as fields so the change listeners can retitle these preferences when a new value is
     * picked.
     */
    ListPreference fontSizePreference;
    ListPreference colorThemePreference;
    ListPreference tlRefreshPositionPreference;

    ListPreference mediaProviderPreference;
    ListPreference postImageSizePreference;
    CheckBoxPreference autoTranslatorPreference;

    /**
     * Finds the key's position in R.array.font_size_values and returns the matching size string; a
     * key equal to the third entry, for example, gives font_size_middle. An unmatched key yields
     * an empty string only after being compared with all five entries, so the array needs at least
     * five items. A null key throws NullPointerException.
     */
    final String fontSizeLabel(String key) {
        String result = "";
        String[] values = this.getResources().getStringArray(R.array.font_size_values);

        if (key.equals(values[0]))  result = getString(R.string.font_size_exlarge);
        else if (key.equals(values[1]))  result = getString(R.string.font_size_large);
        else if (key.equals(values[2]))  result = getString(R.string.font_size_middle);
        else if (key.equals(values[3]))  result = getString(R.string.font_size_small);
        else if (key.equals(values[4]))  result = getString(R.string.font_size_exsmall);

        return result;
    }

    /**
     * Same positional lookup over two entries: the first maps to color_theme_black, the second to
     * color_theme_white, and anything else to an empty string.
     */
    final String colorThemeLabel(String key) {
        String result = "";
        String[] values = this.getResources().getStringArray(R.array.color_theme_values);

        if (key.equals(values[0]))  result = getString(R.string.color_theme_black);
        else if (key.equals(values[1]))  result = getString(R.string.color_theme_white);

        return result;
    }

    /**
     * Two-entry positional lookup; a key matching neither entry returns an empty string, which
     * leaves the title's placeholder blank.
     */
    final String tlRefreshPositionLabel(String key) {
        String result = "";
        String[] values = this.getResources().getStringArray(R.array.tl_refresh_position_values);

        if (key.equals(values[0]))  result = getString(R.string.setting_scroll_new_arrivals_top);
        else if (key.equals(values[1]))  result = getString(R.string.setting_scroll_already_read_top);

        return result;
    }

    /**
     * Four-entry lookup in which the chosen resources are numbered 1, 2, 5 and 7, so a resource's
     * number does not follow its entry's index.
     */
    final String mediaProviderLabel(String key) {
        String result = "";
        String[] values = this.getResources().getStringArray(R.array.media_provider_values);

        if (key.equals(values[0]))  result = getString(R.string.media_provider_1);
        else if (key.equals(values[1]))  result = getString(R.string.media_provider_2);
        else if (key.equals(values[2]))  result = getString(R.string.media_provider_5);
        else if (key.equals(values[3]))  result = getString(R.string.media_provider_7);

        return result;
    }

    /**
     * Five-entry lookup in which entry i maps to image_size_(i+1); the first entry, for example,
     * gives image_size_1.
     */
    final String postImageSizeLabel(String key) {
        String result = "";
        String[] values = this.getResources().getStringArray(R.array.post_image_size_values);

        if (key.equals(values[0]))  result = getString(R.string.image_size_1);
        else if (key.equals(values[1]))  result = getString(R.string.image_size_2);
        else if (key.equals(values[2]))  result = getString(R.string.image_size_3);
        else if (key.equals(values[3]))  result = getString(R.string.image_size_4);
        else if (key.equals(values[4]))  result = getString(R.string.image_size_5);

        return result;
    }

    /**
     * Sets the theme, loads the preference XML, then wires each preference in turn. Any key
     * missing from the XML makes findPreference return null and the next call throw.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Theme set
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            // setTheme must run before super.onCreate builds the views, or they would not use it.
            // A theme value other than dark or light leaves the manifest theme in place.
            if (AppPreferences.getColorTheme(this) == AppPreferences.THEME_DARK) {
                setTheme(R.style.Theme_app);
            } else if(AppPreferences.getColorTheme(this) == AppPreferences.THEME_LIGHT) {
                setTheme(R.style.Theme_Light_app);
            }
        }
        super.onCreate(savedInstanceState);
        this.context = this;
        app = (TweetPatrolApp)this.getApplication();

        // Reports RESULT_OK to the caller however the screen is left.
        setResult(RESULT_OK);
        addPreferencesFromResource(R.xml.setting_activity);

        CheckBoxPreference visibleUserProfilePreference = (CheckBoxPreference) getPreferenceScreen().
                findPreference("key_visible_user_profile");
        visibleUserProfilePreference.setOnPreferenceChangeListener(new VisibleUserProfileChangeListener(this));

        CheckBoxPreference visibleLastTweetPreference = (CheckBoxPreference) getPreferenceScreen().
                findPreference("key_visible_user_last_tweet");
        visibleLastTweetPreference.setOnPreferenceChangeListener(new VisibleLastTweetChangeListener(this));

        fontSizePreference = (ListPreference) getPreferenceScreen().
                findPreference("key_font_size");
        // Titles start from the stored value; after that, the listeners retitle from the incoming
        // value. A preference with no stored value and no default gives null here, which the label
        // methods cannot take.
        String size = fontSizeLabel(fontSizePreference.getValue());
        fontSizePreference.setTitle(getString(R.string.font_size_title, size));
        fontSizePreference.setOnPreferenceChangeListener(new FontSizeChangeListener(this));

        colorThemePreference = (ListPreference) getPreferenceScreen().
                findPreference("key_color_theme");
        colorThemePreference.setTitle(getString(R.string.color_theme_title, colorThemeLabel(colorThemePreference.getValue())));
        colorThemePreference.setOnPreferenceChangeListener(new ColorThemeChangeListener(this));
        // Below Ice Cream Sandwich the theme is never applied in onCreate, so the choice is
        // disabled there.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            colorThemePreference.setEnabled(false);
        }

        tlRefreshPositionPreference = (ListPreference) getPreferenceScreen().
                findPreference("key_tl_refresh_position");
        tlRefreshPositionPreference.setTitle(getString(R.string.tl_refresh_position_title, tlRefreshPositionLabel(tlRefreshPositionPreference.getValue())));
        tlRefreshPositionPreference.setOnPreferenceChangeListener(new TlRefreshPositionChangeListener(this));

        mediaProviderPreference = (ListPreference) getPreferenceScreen().
                findPreference("key_media_provider");
        mediaProviderPreference.setTitle(getString(R.string.media_provider_title, mediaProviderLabel(mediaProviderPreference.getValue())));
        mediaProviderPreference.setOnPreferenceChangeListener(new MediaProviderChangeListener(this));

        postImageSizePreference = (ListPreference) getPreferenceScreen().
                findPreference("key_post_image_size");
        postImageSizePreference.setTitle(getString(R.string.post_image_size_title, postImageSizeLabel(postImageSizePreference.getValue())));
        postImageSizePreference.setOnPreferenceChangeListener(new PostImageSizeChangeListener(this));

        autoTranslatorPreference = (CheckBoxPreference) getPreferenceScreen().
                findPreference("key_auto_translator");
        // The checkbox state is set from AppPreferences, not only from what the XML preference
        // stored.
        autoTranslatorPreference.setChecked(AppPreferences.isAutoTranslatorEnabled(this));
        autoTranslatorPreference.setOnPreferenceChangeListener(new ProFeatureChangeListener(this));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
