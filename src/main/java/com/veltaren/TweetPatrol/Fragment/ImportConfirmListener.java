/*
 * On OK in the import dialog, opens ImportActivity with the selected entry's name under the
 * fileName extra.
 */
package com.veltaren.TweetPatrol.Fragment;

import android.content.DialogInterface;
import android.content.Intent;

import com.veltaren.TweetPatrol.Activity.ImportActivity;

class ImportConfirmListener
  implements DialogInterface.OnClickListener
{
  final ImportFileDialog dialog;

  ImportConfirmListener(ImportFileDialog fileDialog)
  {
    this.dialog = fileDialog;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which)
  {
    Intent intent = new Intent(this.dialog.activity, ImportActivity.class);
    // Only the bare name is passed, not the storage path.
    intent.putExtra("fileName", this.dialog.selectedFile);
    this.dialog.startActivity(intent);
  }
}
