/*
 * Handles a click on a directory preference in the collection settings. If
 * TweetDataStore.isProVersion() is false, it only shows a long toast. Otherwise it opens
 * ChoiceDirectory for a result, passing the file name given at construction as the "fileName"
 * extra.
 */
package com.veltaren.TweetPatrol.SettingActivity;

import android.content.Intent;
import android.preference.Preference;
import android.widget.Toast;

import com.veltaren.TweetPatrol.Activity.ChoiceDirectory;
import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;

class ChoiceDirectoryClickListener implements Preference.OnPreferenceClickListener {
    final CollectionSettingActivity activity;
    private final String fileName;

    ChoiceDirectoryClickListener(CollectionSettingActivity activity, String fileName) {
        this.activity = activity;
        this.fileName = fileName;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        if (!TweetDataStore.isProVersion()) {
            Toast.makeText(activity.context, R.string.pro_upgrade7, Toast.LENGTH_LONG).show();
        } else {
            Intent intent = new Intent(activity.context, ChoiceDirectory.class);
            intent.putExtra("fileName", fileName);

            // ChoiceDirectory's result comes back to CollectionSettingActivity under request code
            // 0.
            activity.startActivityForResult(intent, 0);
        }
        // Returning false does not mark the click as handled for the preference framework.
        return false;
    }
}
