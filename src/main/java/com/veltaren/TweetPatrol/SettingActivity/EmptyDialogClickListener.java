/*
 * Dialog button handler that does nothing, so pressing its button only lets the dialog close by
 * its default behavior.
 */
package com.veltaren.TweetPatrol.SettingActivity;

import android.content.DialogInterface;

class EmptyDialogClickListener implements DialogInterface.OnClickListener {
    final CollectionSettingActivity activity;

    EmptyDialogClickListener(CollectionSettingActivity activity) {
        this.activity = activity;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
}
