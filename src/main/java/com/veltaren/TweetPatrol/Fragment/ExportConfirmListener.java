/*
 * Starts a database export once the user confirms: it builds a timestamped .exp path on external
 * storage, records it in the fragment's static lastTag and in the activity, and hands the readable
 * database to a background ExportDataTask that writes JSON.
 */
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

  ExportConfirmListener(ImportExportDialogFragment fragment)
  {
    this.owner = fragment;
  }

  @Override
  public void onConfirmed(boolean confirmed)
  {
    if (!confirmed)
      return;
    SQLiteDatabase db = DatabaseHelper.getInstance(this.owner.activity).getReadableDatabase();
    String str = TweetDataStore.getSdCardPath(this.owner.activity);
    // The pattern yields 14 digits, so names with the same prefix sort by time and can only
    // collide within one second.
    String timestamp = DateFormats.formatDate("yyyyMMddHHmmss", Calendar.getInstance().getTime());
    String fileName = new StringBuilder(String.valueOf(this.owner.activity.getResources().getString(R.string.exp_filename))).append(timestamp).append(".exp").toString();
    // The file name is appended to the storage path as returned, with no separator inserted.
    ImportExportDialogFragment.lastTag = str + fileName;
    this.owner.activity.setExportPath(ImportExportDialogFragment.lastTag);
    File file = new File(ImportExportDialogFragment.lastTag);
    ExportConfig config = new ExportConfig(db, "TweetPatrol.db", file, ExportConfig.ExportType.JSON);
    // From Honeycomb on, plain execute runs tasks one at a time on a shared serial executor, so
    // the thread pool is used there to avoid waiting behind other tasks.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
    {
      new ch.almana.android.db.importexport.exporter.ExportDataTask(this.owner.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new ExportConfig[] { config });
    }
    else
    {
      new ch.almana.android.db.importexport.exporter.ExportDataTask(this.owner.activity).execute(new ExportConfig[] { config });
    }
  }
}
