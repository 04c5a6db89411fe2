/*
 * Receives the color picked in the picker dialog and updates the detail row. The transparent
 * resource color puts back the default color icon, and any other color is shown as a swatch.
 */
package com.veltaren.TweetPatrol.Activity;

import com.veltaren.TweetPatrol.Fragment.ColorSelectedListener;
import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.view.DetailLinear;

class ColorSelectListener implements ColorSelectedListener {
	
	ColorSelectListener(ColorPickerOpener parent, DetailLinear linear) {
		this.parent = parent;
		this.linear = linear;
	}

	@Override
	public void onColorSelected(int color) {
		
		AppLog.debug(TweetDetailActivity.DETAIL_TAG, "onSelect!!");
		// A transparent color resets the item to the default icon
		if (color == parent.activity.getResources().getColor(R.color.transparent)) {
			linear.setIcon(R.drawable.ic_color);
		} else {
			linear.setColorPallet(color);
		}
	}
	
	/**
	 * Kept so the picked color can be compared against the activity's resources.
	 */
	final ColorPickerOpener parent;
	
	private final DetailLinear linear;
}
