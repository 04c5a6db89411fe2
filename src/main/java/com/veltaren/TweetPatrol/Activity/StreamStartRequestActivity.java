/*
 * Starts one of three stream services, chosen by the "service" extra, and reports back to the
 * caller with result code 11. While a connecting progress dialog shows, it records the search
 * keyword for the user and filter streams. It then starts the service, enables that service's
 * column page and marks the result as connected. Finally it either shows a caution dialog, while
 * that preference is still on, or runs StreamStartDelayTask, and each of these carries the flow on
 * in its own class.
 */
package com.veltaren.TweetPatrol.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.KeyEvent;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.Fragment.ConfirmCheckboxDialogFragment;
import com.veltaren.TweetPatrol.Fragment.ProgressDialogFragment;
import com.veltaren.TweetPatrol.db.SuggestData;
import com.veltaren.TweetPatrol.service.FilterStreamService;
import com.veltaren.TweetPatrol.service.HomeStreamService;
import com.veltaren.TweetPatrol.service.UserStreamService;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.AppPreferences;

public class StreamStartRequestActivity extends FragmentActivity {
	private static final String TAG = StreamStartRequestActivity.class
			.getSimpleName();

	Activity activity;
	private int notificationId;
	private Intent serviceIntent;
	String confirmKey;
	private int confirmMessageId;
	private com.veltaren.TweetPatrol.Fragment.ProgressDialogFragment connectingDialog;
	private Intent resultIntent = new Intent();

	private void showCautionDialog() {
		Bundle args = new Bundle();
		args.putString("title", getString(R.string.confirm));
		args.putString("message",
				getString(confirmMessageId, getString(R.string.caution_stream)));
		args.putInt("positiveId", R.string.ok);
		ConfirmCheckboxDialogFragment dialog = new ConfirmCheckboxDialogFragment();
		dialog.setArguments(args);
		dialog.setListener(new StreamStartDialogListener(this));
		dialog.show(getSupportFragmentManager(),
				ConfirmCheckboxDialogFragment.TAG);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppLog.debug(TAG, "onCreate start");

		String keyword = "";
		// Stays -1 for the home stream, which has no keyword, so the suggestion step below is
		// skipped.
		int mKind = -1;

		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (AppPreferences.getColorTheme(this) == AppPreferences.THEME_DARK) {
				setTheme(R.style.Theme_transparent);
			} else if (AppPreferences.getColorTheme(this) == AppPreferences.THEME_LIGHT) {
				setTheme(R.style.Theme_transparent_light);
			}
		}

		super.onCreate(savedInstanceState);

		activity = this;

		Bundle conectingArgs = new Bundle();
		conectingArgs.putString("message", getString(R.string.stream_connecting));
		connectingDialog = new ProgressDialogFragment();
		connectingDialog.setArguments(conectingArgs);
		connectingDialog.show(getSupportFragmentManager(),
				ProgressDialogFragment.TAG);

		int mode = getIntent().getIntExtra("service", 0);

		// A plain result code is set first so the caller gets 11 even if the activity ends before
		// the extras are added.
		setResult(11);
		switch (mode) {
		case 0:
			AppLog.debug(TAG, "MODE_HOME start");
			serviceIntent = new Intent(this, HomeStreamService.class);
			confirmKey = "key_home_stream_comfirm";
			confirmMessageId = R.string.confirm_home_stream;
			notificationId = 8;
			break;

		case 1:
			AppLog.debug(TAG, "MODE_USER start");
			serviceIntent = new Intent(this, UserStreamService.class);
			confirmKey = "key_user_stream_comfirm";
			confirmMessageId = R.string.confirm_user_stream;
			notificationId = 10;
			keyword = "!STREAM_USER:";
			mKind = 2;
			break;

		case 2:
			AppLog.debug(TAG, "MODE_FILTER start");
			serviceIntent = new Intent(this, FilterStreamService.class);
			confirmKey = "key_filter_stream_comfirm";
			confirmMessageId = R.string.confirm_filter_stream;
			notificationId = 9;
			keyword = "!STREAM_FILTER:";
			mKind = 1;
			break;

		}

		if (mKind != -1) {
			String query = getIntent().getStringExtra("query");

			// Drop cached stream tweets when the keyword changed
			String last = TweetDataStore.selectLatestSuggestion(this, mKind);
			// Comparing with the latest stored suggestion of this kind means a repeated keyword
			// keeps its cached tweets. Only a change clears them and tells the caller through
			// change_keyword.
			if (!last.equals(query)) {
				TweetDataStore.deleteTweetDataByKind(this, keyword);
				resultIntent.putExtra("change_keyword", true);
			}

			SuggestData data = new SuggestData(mKind, query);
			AppLog.debug(TAG, "SuggestData=" + data.describe());
			// The query is passed to touchSuggest every time, changed or not.
			TweetDataStore.touchSuggest(this, data);
		}



		serviceIntent.putExtra("startKind", 1);
		startService(serviceIntent);
		// The id set for each mode (8 home, 10 user, 9 filter) selects which column page is
		// enabled.
		TweetDataStore.setColumnPageEnabled(activity, notificationId, true);
		resultIntent.putExtra("connect", true);
		setResult(11, resultIntent);

		// The caution dialog shows until its preference key reads false; a missing key counts as
		// true.
		if (AppPreferences.loadBoolean(activity, confirmKey, true)) {
			showCautionDialog();
		} else {
			StreamStartDelayTask task = new StreamStartDelayTask(this);
			task.execute();
		}
	}


	@Override
	public void onDestroy() {
		AppLog.debug(TAG, "onDestroy() start");
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keycode, KeyEvent event) {
		// Back skips super.onKeyDown, so the activity's default back-key handling does not run for
		// this key press.
		if (keycode == KeyEvent.KEYCODE_BACK) {
			return false;
		} else {
			return super.onKeyDown(keycode, event);
		}
	}
}
