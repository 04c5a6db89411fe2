package com.veltaren.TweetPatrol.Fragment;

import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Build;

import ch.almana.android.db.importexport.exporter.ExportConfig;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.db.DatabaseHelper;
import com.veltaren.TweetPatrol.util.DateFormats;

import java.io.File;
import java.util.Calendar;

class ExportConfirmListener implements ConfirmResultListener
{
  final ImportExportDialogFragment owner;

  ExportConfirmListener(ImportExportDialogFragment paramImportExportDialogFragment)
  {
    this.owner = paramImportExportDialogFragment;
  }

  @Override
  public void onConfirmed(boolean paramBoolean)
  {
    if (!paramBoolean)
      return;
    SQLiteDatabase localSQLiteDatabase = DatabaseHelper.getInstance(this.owner.activity).getReadableDatabase();
    String str = TweetDataStore.getSdCardPath(this.owner.activity);
    String localString1 = DateFormats.formatDate("yyyyMMddHHmmss", Calendar.getInstance().getTime());
    String localString2 = new StringBuilder(String.valueOf(this.owner.activity.getResources().getString(R.string.exp_filename))).append(localString1).append(".exp").toString();
    ImportExportDialogFragment.lastTag = str + localString2;
    this.owner.activity.setExportPath(ImportExportDialogFragment.lastTag);
    File localFile = new File(ImportExportDialogFragment.lastTag);
    ExportConfig localExportConfig = new ExportConfig(localSQLiteDatabase, "TweetPatrol.db", localFile, ExportConfig.ExportType.JSON);
    if (Build.VERSION.SDK_INT >= 11)
    {
      new ch.almana.android.db.importexport.exporter.ExportDataTask(this.owner.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ExportConfig[] { localExportConfig });
    }
    else
    {
      new ch.almana.android.db.importexport.exporter.ExportDataTask(this.owner.activity).execute(new ExportConfig[] { localExportConfig });
    }
  }
}
