/*
 * Records the list entry the user taps in the import dialog so its OK handler imports that one;
 * which indexes the same names array the list was built from.
 */
package com.veltaren.TweetPatrol.Fragment;

import android.content.DialogInterface;

class FileSelectListener
  implements DialogInterface.OnClickListener
{
  final ImportFileDialog dialog;
  private final String[] fileNames;

  FileSelectListener(ImportFileDialog fileDialog, String[] names)
  {
    this.dialog = fileDialog;
    this.fileNames = names;
  }

  @Override
  public void onClick(DialogInterface dialogInterface, int which)
  {
    this.dialog.selectedFile = this.fileNames[which];
  }
}
