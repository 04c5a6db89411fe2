/*
 * Imports user ratings and groups from a database file on the SD card. onCreate finishes at once
 * when no fileName is set; otherwise it stops TweetPatrolService, sends startKind 3 to the three
 * stream services, and runs ImportDataTask over the UserData and GroupData tables. The library
 * then calls onImportFinished, which turns the rows into UserRow and GroupData objects and passes
 * them, with the user screen names, to ImportUsersTask. A failed import only shows a message.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import ch.almana.android.db.importexport.ImportListener;
import ch.almana.android.db.importexport.importer.ImportConfig;
import ch.almana.android.db.importexport.importer.ImportDataTask;
import ch.almana.android.db.importexport.importer.TableContent;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.db.GroupData;
import com.veltaren.TweetPatrol.db.GroupDataColumns;
import com.veltaren.TweetPatrol.db.UserDataColumns;
import com.veltaren.TweetPatrol.service.FilterStreamService;
import com.veltaren.TweetPatrol.service.HomeStreamService;
import com.veltaren.TweetPatrol.service.TweetPatrolService;
import com.veltaren.TweetPatrol.service.UserStreamService;
import com.veltaren.TweetPatrol.util.AppLog;

import java.io.File;
import java.util.ArrayList;

public class ImportActivity extends BaseTweetActivity implements ImportListener {

	static final String TAG = ImportActivity.class.getSimpleName();

	/**
	 * ImportListener asks for a context; the activity itself serves.
	 */
	@Override
	public Context getContext() {
		return this;
	}

	@Override
	public void onImportFinished(boolean aSuccess,
			ArrayList aImportedTablesContent) {
		AppLog.debug(TAG, "hasFinished() start");

		ArrayList userData = new ArrayList();
		ArrayList<String> initScreenNames = new ArrayList();
		ArrayList<GroupData> groupData = new ArrayList();

		if (aSuccess) {

			// Tables are matched by the names registered with addTable in onCreate; any other
			// table is ignored.
			for (TableContent tableContent : (ArrayList<TableContent>) aImportedTablesContent) {
				AppLog.debug(TAG, "tableName = " + tableContent.tableName);

				if (tableContent.tableName.equals("UserData")) {
					for (ContentValues cv : (ArrayList<ContentValues>) tableContent.rows) {
						AppLog.debug(TAG, "    cv = " + cv);

						UserRow row = new UserRow();
						row.screenName = (String) cv.get("screenName");
						AppLog.debug(TAG, "    screenName = " + row.screenName);

						try {
							// A missing or non-numeric rating makes Integer.valueOf throw, so "4"
							// gives 4 while "abc" or null gives 0; the row is still imported
							// either way.
							row.rating = Integer.valueOf((String) cv
									.get("rating"));
							AppLog.debug(TAG, "    rating = " + row.rating);
						} catch (Exception e) {
							e.printStackTrace();
							row.rating = 0;
						}

						userData.add(row);
						// One screen name per UserData row, in import order, duplicates included.
						initScreenNames.add(row.screenName);
					}
				}

				if (tableContent.tableName.equals("GroupData")) {
					for (ContentValues cv : (ArrayList<ContentValues>) tableContent.rows) {
						// グループの登録

						AppLog.debug(TAG, "    cv = " + cv);

						GroupData group = new GroupData();

						// Unlike users, a group whose groupId is missing or not numeric is dropped
						// whole, because add runs only after every field is read.
						try {
							group.groupId = Integer.valueOf((String) cv.get("groupId"));
							group.groupName = (String) cv.get("groupName");
							group.screenName = (String) cv.get("screenName");
							groupData.add(group);

						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				}

			}

			String[] initScreenNameList = initScreenNames.toArray(new String[0]);
			for (String s : initScreenNameList) {
				AppLog.debug(TAG, "initScreenNames = " + s);
			}

			// From Honeycomb on, plain execute runs tasks one at a time on a shared queue; the
			// thread pool lets this task run beside other AsyncTasks. Older versions already run
			// execute in parallel.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {

				new ImportUsersTask(this, hostActivity, initScreenNameList,
						userData, groupData).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR);

			} else {

				new ImportUsersTask(this, hostActivity, initScreenNameList,
						userData, groupData).execute();
			}
		} else
			showMessageRes(R.string.failed);
	}

	/**
	 * Progress reports are ignored.
	 */
	@Override
	public void onImportStatus(boolean aProgress) {

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppLog.debug(TAG, "onCreate() start");

		super.onCreate(savedInstanceState);

		// The base onCreate may already have finished the activity.
		if (isFinishing())
			return;

		if (fileName == null) {
			finish();
		} else {
			stopService(new Intent(this, TweetPatrolService.class));

			Intent intent = new Intent(this, HomeStreamService.class);
			intent.putExtra("startKind", 3);
			startService(intent);

			intent = new Intent(this, UserStreamService.class);
			intent.putExtra("startKind", 3);
			startService(intent);

			intent = new Intent(this, FilterStreamService.class);
			intent.putExtra("startKind", 3);
			startService(intent);


			String path = TweetDataStore.getSdCardPath(hostActivity);


			// The import file is fileName inside the SD card path from TweetDataStore.
			File fromFile = new File(path + "/" + fileName);
			ImportConfig importConfig = new ImportConfig("TweetPatrol.db",
					fromFile);
			importConfig.addTable("UserData", UserDataColumns.CONTENT_URI);
			importConfig.addTable("GroupData", GroupDataColumns.contentUri);


			AppLog.debug(TAG, "ImportDataTask call");

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new ImportDataTask(this)
						.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
								importConfig);
			} else {
				new ImportDataTask(this).execute(importConfig);
			}
		}
	}
}
