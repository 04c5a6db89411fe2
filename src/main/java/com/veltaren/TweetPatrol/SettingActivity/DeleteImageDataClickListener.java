/*
 * On click, shows a confirmation dialog. Only its OK button acts, through
 * DeleteImageDataConfirmListener, which does the deletion. Cancel has no listener and just closes
 * the dialog.
 */
package com.veltaren.TweetPatrol.SettingActivity;

import android.app.AlertDialog;
import android.preference.Preference;

import com.veltaren.TweetPatrol.R;

class DeleteImageDataClickListener implements Preference.OnPreferenceClickListener {
    final CollectionSettingActivity activity;

    DeleteImageDataClickListener(CollectionSettingActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity.context);
        builder.setTitle(activity.getString(R.string.confirm));
        builder.setMessage(activity.getString(R.string.delete_image_data_comfirm));
        // Passing this lets the confirm listener reach the activity's context through its owner
        // field.
        builder.setPositiveButton(activity.getString(R.string.ok), new DeleteImageDataConfirmListener(this));
        builder.setNegativeButton(activity.getString(R.string.cancel), null);
        builder.create().show();
        return false;
    }
}
