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
  public void onActivityCreated(Bundle paramBundle)
  {
    super.onActivityCreated(paramBundle);
    getDialog().setCanceledOnTouchOutside(false);
  }

  @Override
  public Dialog onCreateDialog(Bundle paramBundle)
  {
    AlertDialog.Builder localBuilder;
    boolean bool;
    File[] files;
    this.activity = (TweetPatrolActivity)getActivity();
    localBuilder = new AlertDialog.Builder(getActivity());
    localBuilder.setCancelable(false);
    String str = TweetDataStore.getSdCardPath(this.activity);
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
      ArrayList localArrayList = new ArrayList();
      for (File file : files)
      {
        if (file.isDirectory())
          localArrayList.add(file.getName());

      }
      Collections.sort(localArrayList, new DescendingNameComparator(this));
      String[] fileNames = new String[localArrayList.size()];
      int i = 0;
      Iterator localIterator = localArrayList.iterator();

      for (int j = i; localIterator.hasNext(); ++j)
      {
        Object localObject = localIterator.next();
        fileNames[j] = ((String) localObject);
      }

      this.selectedFile = fileNames[0];
      localBuilder.setTitle(R.string.import_file_select);
      localBuilder.setSingleChoiceItems(fileNames, 0, new FileSelectListener(this, fileNames));
      localBuilder.setPositiveButton(R.string.ok, new ImportConfirmListener(this));
      localBuilder.setNegativeButton(R.string.cancel, null);
    }
    else
    {
      localBuilder.setTitle(R.string.menu_import);
      localBuilder.setMessage(R.string.export_file_not_found);
      localBuilder.setPositiveButton(R.string.ok, null);
    }

    return localBuilder.create();
  }
}
