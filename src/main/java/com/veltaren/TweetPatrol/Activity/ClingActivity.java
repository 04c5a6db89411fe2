/*
 * Shows the cling layout with its dummy view hidden and hands taps on the info view to
 * ClingNextListener; the back key returns false without calling super, so the default back
 * handling does not start from it.
 */
package com.veltaren.TweetPatrol.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.util.AppLog;

public class ClingActivity extends Activity {
	static final String TAG = ClingActivity.class.getSimpleName();
	Activity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppLog.debug(TAG, "onCreate start");

		super.onCreate(savedInstanceState);

		activity = this;

		setContentView(R.layout.cling);

		findViewById(R.id.dummy).setVisibility(View.GONE);

		findViewById(R.id.info).setOnClickListener(
				new ClingNextListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK: {
			return false;
		}
		default: {
			return super.onKeyDown(keyCode, event);
		}
		}

	}

}
