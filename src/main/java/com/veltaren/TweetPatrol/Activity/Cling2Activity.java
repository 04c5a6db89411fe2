/*
 * Shows the cling layout with its dummy view visible and a second balloon message on the info
 * view; a tap on that view goes to Cling2CloseListener, and the back key is held back.
 */
package com.veltaren.TweetPatrol.Activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.view.TextViewAutoFontSize;

public class Cling2Activity extends Activity
{

	static final String TAG = ClingActivity.class.getSimpleName();


	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		AppLog.debug(TAG, "onCreate start");

		super.onCreate(savedInstanceState);

		setContentView(R.layout.cling);

		findViewById(R.id.dummy).setVisibility(View.VISIBLE);

		TextViewAutoFontSize info = (TextViewAutoFontSize) findViewById(R.id.info);
		info.setText(R.string.baloon_info2);
		info.setBackgroundResource(R.drawable.popup_inline_error_r);
		
		info.setOnClickListener(new Cling2CloseListener(this));
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		switch (keyCode)
		{
			case KeyEvent.KEYCODE_BACK:
			{
				// Back never reaches super, so the activity's default back handling does not start
				// from this key press.
				return false;
			}
			default:
			{
				return super.onKeyDown(keyCode, event);
			}
		}

	}

}
