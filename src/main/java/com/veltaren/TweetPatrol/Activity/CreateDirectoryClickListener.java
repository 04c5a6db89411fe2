/*
 * Handles the create button of a new-folder dialog. It makes a subdirectory, named by the text
 * field, under the chooser's currentPath, then closes the dialog and reloads the listing.
 */
package com.veltaren.TweetPatrol.Activity;

import android.app.AlertDialog;
import android.view.View;
import android.widget.EditText;

import com.veltaren.TweetPatrol.util.AppLog;

import java.io.File;

class CreateDirectoryClickListener implements View.OnClickListener {
        final ChoiceDirectory directory;
        private final EditText text;
        private final AlertDialog dialog;

            CreateDirectoryClickListener(final ChoiceDirectory directory, EditText text, AlertDialog dialog) {
                this.directory = directory;
                this.text = text;
                this.dialog = dialog;
            }

            @Override
            public void onClick(final View v) {
                text.getText().toString().length();
                String dirPath = directory.currentPath + "/" + text.getText().toString();
                File dir = new File(dirPath);
                // An existing directory is left alone, and a failed mkdir is only logged. Either
                // way the dialog closes and the list reloads.
                if (!dir.exists()) {
                    if (!dir.mkdir()) {
                        AppLog.error(ChoiceDirectory.DIRECTORY_TAG, "Unable to create directory. path=" + dir.getPath());
                    }
                }
                dialog.dismiss();
                directory.reloadList();
            }
        };
