package com.veltaren.TweetPatrol.Fragment;

class ImportConfirmListener2 implements ConfirmResultListener {
    final ImportExportDialogFragment host;

    ImportConfirmListener2(ImportExportDialogFragment host) {
        this.host = host;
    }

    @Override
    public void onConfirmed(boolean confirmed) {
        if (!confirmed)
            return;
        new ImportFileDialog().show(host.fragmentManager, "import_dialog");
    }
}
