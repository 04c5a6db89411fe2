package com.veltaren.TweetPatrol.Fragment;

import java.io.File;
import java.io.FilenameFilter;

class ExpFileFilter
  implements FilenameFilter
{
  final ImportFileDialog dialog;

  ExpFileFilter(ImportFileDialog paramImportFileDialog)
  {
    this.dialog = paramImportFileDialog;
  }

  @Override
  public boolean accept(File paramFile, String paramString)
  {
    return paramString.endsWith(".exp");
  }
}
