/*
 * Orders strings in reverse lexicographic order, so b comes before a; the import dialog uses it to
 * put greater, later-timestamped names first.
 */
package com.veltaren.TweetPatrol.Fragment;

import java.util.Comparator;

class DescendingNameComparator
  implements Comparator
{
  final ImportFileDialog dialog;

  DescendingNameComparator(ImportFileDialog fileDialog)
  {
    this.dialog = fileDialog;
  }

  @Override
  public int compare(Object o, Object o2)
  {
    return compareDescending((String)o, (String)o2);
  }

  public int compareDescending(String first, String second)
  {
    return second.compareTo(first);
  }
}
