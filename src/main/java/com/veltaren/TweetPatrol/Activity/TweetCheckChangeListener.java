/*
 * Reacts to the geotag checkbox. Unchecking resets latitude and longitude to 0 and hides the
 * checkbox; checking it again does nothing here.
 */
package com.veltaren.TweetPatrol.Activity;

import android.view.View;
import android.widget.CompoundButton;

/**
 * 位置情報チェックボタン押下時
 * チェックを外された場合はチェックボタンを非表示にし、位置情報をリセットする
 */
class TweetCheckChangeListener implements CompoundButton.OnCheckedChangeListener {
	
	final TweetActivity activity;
	
	TweetCheckChangeListener(TweetActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Because the box is hidden once unchecked, it cannot be rechecked from this view unless
		// other code shows it again.
		if (!isChecked) {
			activity.latitude = 0;
			activity.longitude = 0;
			activity.geotagCheckBox.setVisibility(View.GONE);
		}
	}
}
