/*
 * Builds the import dialog: it lists entries in the app's external storage folder whose names end
 * in .exp and that are directories, in descending name order, and lets the user pick one to
 * import. With none found it shows a not-found message with only an OK button.
 */
package com.veltaren.TweetPatrol.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

import com.veltaren.TweetPatrol.Activity.TweetPatrolActivity;
import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class ImportFileDialog extends android.support.v4.app.DialogFragment
{
  TweetPatrolActivity activity;
  String selectedFile;

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    // Outside touches are blocked so the dialog closes only through its buttons, matching
    // setCancelable(false) on the builder.
    getDialog().setCanceledOnTouchOutside(false);
  }

  @Override
  public Dialog onCreateDialog(Bundle savedInstanceState)
  {
    AlertDialog.Builder builder;
    boolean bool;
    File[] files;
    this.activity = (TweetPatrolActivity)getActivity();
    builder = new AlertDialog.Builder(getActivity());
    builder.setCancelable(false);
    String str = TweetDataStore.getSdCardPath(this.activity);
    // listFiles returns null when the folder is missing or unreadable, which leads to the
    // not-found branch.
    files = new File(str).listFiles(new ExpFileFilter(this));
    bool = false;
    if (files != null)
    {
      for (File file : files)
      {
        if ( file.isDirectory())
          bool = true;
      }
    }

    if (bool)
    {
      ArrayList dirNames = new ArrayList();
      for (File file : files)
      {
        if (file.isDirectory())
          dirNames.add(file.getName());

      }
      // Descending order puts the greatest name at index 0; for timestamped names sharing one
      // prefix that is the latest export.
      Collections.sort(dirNames, new DescendingNameComparator(this));
      String[] fileNames = new String[dirNames.size()];
      int i = 0;
      Iterator iterator = dirNames.iterator();

      for (int j = i; iterator.hasNext(); ++j)
      {
        Object name = iterator.next();
        fileNames[j] = ((String) name);
      }

      // Index 0 is preselected in the list, so selectedFile starts with it and OK works without a
      // tap.
      this.selectedFile = fileNames[0];
      builder.setTitle(R.string.import_file_select);
      builder.setSingleChoiceItems(fileNames, 0, new FileSelectListener(this, fileNames));
      builder.setPositiveButton(R.string.ok, new ImportConfirmListener(this));
      builder.setNegativeButton(R.string.cancel, null);
    }
    else
    {
      builder.setTitle(R.string.menu_import);
      builder.setMessage(R.string.export_file_not_found);
      builder.setPositiveButton(R.string.ok, null);
    }

    return builder.create();
  }
}
