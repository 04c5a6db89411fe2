/*
 * Click handler that starts PageColumnSettingActivity with an explicit intent built from the title
 * bar's context, opening the column settings screen on each click.
 */
package com.veltaren.TweetPatrol.view;

import android.content.Intent;
import android.view.View;

import com.veltaren.TweetPatrol.Activity.PageColumnSettingActivity;

class OpenColumnSettingListener implements View.OnClickListener {

	final TitleBarLinear titleBar;
	
	OpenColumnSettingListener(TitleBarLinear titleBar) {
		this.titleBar = titleBar;
	}

	public void onClick(View view) {
		Intent intent = new Intent(this.titleBar.context,
				PageColumnSettingActivity.class);
		this.titleBar.context.startActivity(intent);
	}
}
