/*
 * Background loader for one page of photo data. doInBackground queries TweetDataStore for the
 * fragment's current userId and paging position. onPostExecute runs on the UI thread, appends any
 * results to the fragment's list and refreshes the adapter. It also ends the pull-to-refresh
 * state. The same task serves both a full refresh and loading the next page; the difference is
 * whether the fragment reset mPage and photoList first.
 */
package com.veltaren.TweetPatrol.page;

import android.content.Context;
import android.os.AsyncTask;

import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.util.AppLog;

import java.util.ArrayList;

class PhotoLoadTask extends AsyncTask<Void, String, ArrayList> {
	final PhotoGalleryFragment fragment;
	private final String logTag;
	private int itemCount;
	private long startTime;
	private long endTime;
	Context context;

	public PhotoLoadTask(final PhotoGalleryFragment fragment, final Context context) {
		super();
		this.fragment = fragment;
		// The tag reads "PhotoGalleryFragment#PhotoLoadTask" in the log.
		logTag = new StringBuilder(String.valueOf(PhotoGalleryFragment.TAG10))
				.append("#").append(PhotoLoadTask.class.getSimpleName())
				.toString();
		AppLog.debug(logTag, "DBLoader start");
		this.context = context;
	}

	@Override
	protected ArrayList doInBackground(final Void... voids) {
		AppLog.debug(logTag, "doInBackground start");
		AppLog.debug(logTag,
				"selectPhotoDataPage start mPage=" + fragment.mPage.describe());
		ArrayList result = TweetDataStore.selectPhotoDataPage(
				this.context, fragment.userId, fragment.mPage);
		AppLog.debug(logTag,
				"selectPhotoDataPage end mPage=" + fragment.mPage.describe());
		return result;
	}

	@Override
	protected void onPostExecute(final ArrayList photoList) {
		endTime = System.currentTimeMillis();
		AppLog.debug(
				logTag,
				new StringBuilder().append("onPostExecute() Count=")
						.append(itemCount).append(", Time=")
						.append(endTime - startTime).append("msec").toString());
		// Null or empty results leave the grid as it is.
		if (photoList != null && photoList.size() > 0) {
			fragment.photoList.addAll(photoList);
			fragment.adapter.notifyDataSetChanged();
		}
		// Called on every result, including empty ones, so the refresh indicator always stops.
		fragment.refreshView.onRefreshComplete();
	}

	@Override
	protected void onPreExecute() {
		// Start of the timing logged in onPostExecute as endTime minus startTime.
		this.startTime = System.currentTimeMillis();
		this.itemCount = 0;
	}

	@Override
	protected void onProgressUpdate(final String... strings) {

		AppLog.debug(this.logTag, "onProgressUpdate start");
	}
}
