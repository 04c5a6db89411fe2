/*
 * Reacts to a yes/no confirmation result by opening the import file dialog on the host's fragment
 * manager, and does nothing when the user declines.
 */
package com.veltaren.TweetPatrol.Fragment;

class ImportMenuConfirmListener implements ConfirmResultListener {
    final ImportExportDialogFragment host;

    ImportMenuConfirmListener(ImportExportDialogFragment host) {
        this.host = host;
    }

    @Override
    public void onConfirmed(boolean confirmed) {
        if (!confirmed)
            return;
        new ImportFileDialog().show(host.fragmentManager, "import_dialog");
    }
}
