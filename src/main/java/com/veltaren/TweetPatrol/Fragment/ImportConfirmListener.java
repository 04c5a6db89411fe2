package com.veltaren.TweetPatrol.Fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.veltaren.TweetPatrol.Activity.ImportActivity;

class ImportConfirmListener
  implements DialogInterface.OnClickListener
{
  final ImportFileDialog dialog;

  ImportConfirmListener(ImportFileDialog paramImportFileDialog)
  {
    this.dialog = paramImportFileDialog;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    Intent localIntent = new Intent(this.dialog.activity, ImportActivity.class);
    localIntent.putExtra("fileName", this.dialog.selectedFile);
    this.dialog.startActivity(localIntent);
  }
}
