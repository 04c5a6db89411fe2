/*
 * Filename filter accepting only entries whose name ends in .exp, the suffix export files are
 * written with.
 */
package com.veltaren.TweetPatrol.Fragment;

import java.io.File;
import java.io.FilenameFilter;

class ExpFileFilter
  implements FilenameFilter
{
  final ImportFileDialog dialog;

  ExpFileFilter(ImportFileDialog fileDialog)
  {
    this.dialog = fileDialog;
  }

  @Override
  public boolean accept(File dir, String name)
  {
    return name.endsWith(".exp");
  }
}
