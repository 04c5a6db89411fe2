/*
 * Base for stream pages, which read their tweets from stored data instead of load tasks, so all
 * three task factories return null. baseUri and tweetsUri must be set before onActivityCreated
 * runs. That method registers three observers: one on tweetsUri that merges in new rows, and two
 * on baseUri with ids 1 and 2 that call refreshPage(true) or refreshPage(false) through the
 * handler. onDestroyView unregisters them. onActivityResult, for request code 0, clears the list
 * or sets needsRefresh depending on the result code.
 */
package com.veltaren.TweetPatrol.page;

import android.content.ContentUris;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;

import com.veltaren.TweetPatrol.Fragment.ActionButtonFragment;
import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.TimeLineActivity.TimeLineLoadTask;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.view.TitleBarLinear;

public abstract class StreamFragment extends BaseTimeLineFragment {

	static final String TAG = StreamFragment.class.getSimpleName();
	/**
	 * Base of the start and stop URIs, to which ids 1 and 2 are appended.
	 */
	protected Uri baseUri;
	protected Uri tweetsUri;
	/**
	 * Used by StreamReloadRunnable to select this page's rows by kindKey.
	 */
	protected String kindName;
	/**
	 * Passed to selectLatestSuggestion when a stream start refills searchBox.
	 */
	protected int pageId;
	/**
	 * The observers have no handler of their own, so they post their work here; it is created in
	 * onActivityCreated.
	 */
	protected Handler handler;
	protected StreamObserver streamObserver;
	protected StreamStartObserver startObserver;
	protected StreamStopObserver stopObserver;
	/**
	 * May be null; the start runnable only fills it when it is set.
	 */
	protected AutoCompleteTextView searchBox;
	/**
	 * Start and stop refreshes are skipped while this is null.
	 */
	protected ActionButtonFragment actionButton;
	protected View footerView;

	public StreamFragment() {

	}

	/**
	 * Called with true when the stream starts and false when it stops, and only while the page is
	 * active and actionButton is set.
	 */
	protected abstract void refreshPage(boolean flag);

	/**
	 * Returns whether the soft keyboard was hidden for the window the given view belongs to.
	 */
	public boolean hideKeyboard(View view) {
		AppLog.debug(TAG, "hideKeyBoard start");
		InputMethodManager inputmethodmanager = (InputMethodManager) activity
				.getSystemService("input_method");
		return inputmethodmanager.hideSoftInputFromWindow(view.getWindowToken(),
				0);
	}

	@Override
	protected TimeLineLoadTask newNewArrivalsTask() {
		return null;
	}

	@Override
	protected TimeLineLoadTask newPastTask() {
		return null;
	}

	@Override
	protected TimeLineLoadTask newLoadTask(int i) {
		return null;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		AppLog.debug(TAG, "onActivityCreated start instance of " + this);
		super.onActivityCreated(savedInstanceState);
		handler = new Handler();
		Uri startUri = ContentUris.withAppendedId(baseUri, 1L);
		Uri stopUri = ContentUris.withAppendedId(baseUri, 2L);
		streamObserver = new StreamObserver(this);
		activity.getApplicationContext().getContentResolver()
				.registerContentObserver(tweetsUri, false, streamObserver);
		startObserver = new StreamStartObserver(this);
		activity.getApplicationContext().getContentResolver()
				.registerContentObserver(startUri, false, startObserver);
		stopObserver = new StreamStopObserver(this);
		activity.getApplicationContext().getContentResolver()
				.registerContentObserver(stopUri, false, stopObserver);
	}

	@Override
	public void onActivityResult(int i, int j, Intent intent) {
		AppLog.debug(TAG, "onActivityResult() start instance of " + this);
		super.onActivityResult(i, j, intent);
		// Only results of request code 0 are handled.
		if (i != 0)
			return;
		switch (j) {
		case 11:
			AppLog.debug(TAG, "ActivityBase.RESULT_STREAM_START_REQUEST start");
			// A start result that changed the keyword drops the old rows at once.
			if (intent != null && intent.getBooleanExtra("change_keyword", false)) {
				items.clear();
				adapter.notifyDataSetChanged();
			}
			break;

		// Result codes 5 to 8 all only mark the page for reload.
		case 5:
		case 6:
		case 7:
		case 8:
			AppLog.debug(TAG, "resultCode = RESULT_CREATE_FAVORITE");
			needsRefresh = true;
			break;

		// Reloads only if the removed tweet is among the shown rows; this case needs the intent
		// and its tweet_row extra.
		case 4:
			AppLog.debug(TAG, "resultCode = RESULT_REMOVE_FAVORITE");
			TweetRow outRow = (TweetRow) intent
					.getSerializableExtra("tweet_row");
			AppLog.debug(TAG, "row.tweet = " + outRow.tweet);
			for (int k = 0; k < items.size(); k++) {
				TweetRow itemRow = (TweetRow) items.get(k);
				if (outRow.tweetId != itemRow.tweetId)
					continue;
				AppLog.debug(TAG, "hit!!");
				needsRefresh = true;
				break;
			}

			break;

		case 3:
			AppLog.debug(TAG, "resultCode = RESULT_TWEET_SEND");
			needsRefresh = true;
			break;
		}
	}

	@Override
	public void onDestroyView() {
		AppLog.debug(TAG, "onDestroyView start instance of " + this);
		super.onDestroyView();
		// Each observer is checked for null, so one that was never created is not unregistered.
		if (streamObserver != null)
			activity.getApplicationContext().getContentResolver()
					.unregisterContentObserver(streamObserver);
		if (startObserver != null)
			activity.getApplicationContext().getContentResolver()
					.unregisterContentObserver(startObserver);
		if (stopObserver != null)
			activity.getApplicationContext().getContentResolver()
					.unregisterContentObserver(stopObserver);
	}

	@Override
	public void configureTitleBar(TitleBarLinear t) {
		t.setTitleText(R.string.title_stream);
	}
}
