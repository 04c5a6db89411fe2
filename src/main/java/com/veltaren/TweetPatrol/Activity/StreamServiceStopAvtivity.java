/*
 * Shows a yes/no dialog asking whether to stop one of three stream services, chosen by the integer
 * extra "service". The matching service intent is handed to the dialog listener, and the activity
 * itself only hosts the dialog.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Fragment.ConfirmDialogFragment;
import com.veltaren.TweetPatrol.service.FilterStreamService;
import com.veltaren.TweetPatrol.service.HomeStreamService;
import com.veltaren.TweetPatrol.service.UserStreamService;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.AppPreferences;

public class StreamServiceStopAvtivity extends FragmentActivity {
	static final String TAG = StreamServiceStopAvtivity.class
			.getSimpleName();

	Context context;

	/**
	 * Mode 0 is the home stream, 1 the user stream and 2 the filter stream; any other value leaves
	 * the name empty and the intent null.
	 */
	private void showStopConfirm(int mode) {
		String serviceName = "";
		Intent intent = null;
		switch (mode) {
		case 0:
			serviceName = getString(R.string.home_stream);
			intent = new Intent(context, HomeStreamService.class);
			break;
		case 1:
			serviceName = getString(R.string.user_stream);
			intent = new Intent(context, UserStreamService.class);
			break;
		case 2:
			serviceName = getString(R.string.filter_stream);
			intent = new Intent(context, FilterStreamService.class);
			break;

		}
		String message = getString(R.string.stop_stream_confilm,
				serviceName);
		Bundle args = new Bundle();
		args.putString("title", getString(R.string.confirm));
		args.putString("message", message);
		args.putInt("negativeId", R.string.no);
		args.putInt("positiveId", R.string.yes);
		ConfirmDialogFragment dialog = new ConfirmDialogFragment();
		dialog.setArguments(args);
		dialog.setListener(new StreamStopDialogListener(this,
				intent));
		dialog.show(getSupportFragmentManager(),
				ConfirmDialogFragment.TAG);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppLog.debug(TAG, "onCreate() start");
		// The theme must be set before super.onCreate for it to apply. It is switched to a
		// transparent variant only on Ice Cream Sandwich and later, and only for the dark or light
		// preference.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (AppPreferences.getColorTheme(this) == AppPreferences.THEME_DARK) {
				setTheme(R.style.Theme_transparent);
			} else if (AppPreferences.getColorTheme(this) == AppPreferences.THEME_LIGHT) {
				setTheme(R.style.Theme_transparent_light);
			}
		}

		super.onCreate(savedInstanceState);

		context = this;

		Intent intent = getIntent();
		// A missing extra falls back to mode 0, the home stream.
		int mode = intent.getIntExtra("service", 0);
		showStopConfirm(mode);
	}

}
