package com.veltaren.TweetPatrol.Fragment;

import java.util.Comparator;

class DescendingNameComparator
  implements Comparator
{
  final ImportFileDialog dialog;

  DescendingNameComparator(ImportFileDialog paramImportFileDialog)
  {
    this.dialog = paramImportFileDialog;
  }

  @Override
  public int compare(Object o, Object o2)
  {
    return compareDescending((String)o, (String)o2);
  }

  public int compareDescending(String paramString1, String paramString2)
  {
    return paramString2.compareTo(paramString1);
  }
}
