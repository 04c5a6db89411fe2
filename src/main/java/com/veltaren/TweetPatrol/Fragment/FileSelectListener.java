package com.veltaren.TweetPatrol.Fragment;

import android.content.DialogInterface;

class FileSelectListener
  implements DialogInterface.OnClickListener
{
  final ImportFileDialog dialog;
  private final String[] fileNames;

  FileSelectListener(ImportFileDialog paramImportFileDialog, String[] paramArrayOfString)
  {
    this.dialog = paramImportFileDialog;
    this.fileNames = paramArrayOfString;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.dialog.selectedFile = this.fileNames[paramInt];
  }
}
