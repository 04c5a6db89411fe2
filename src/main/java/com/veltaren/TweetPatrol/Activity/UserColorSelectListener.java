/*
 * Applies the color chosen in the picker to the DetailLinear row that opened it.
 */
package com.veltaren.TweetPatrol.Activity;

import com.veltaren.TweetPatrol.Fragment.ColorSelectedListener;
import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.view.DetailLinear;

class UserColorSelectListener implements ColorSelectedListener {
    private final DetailLinear detailLinear;
    final ColorPickerAction owner;

    UserColorSelectListener(ColorPickerAction owner, DetailLinear detailLinear) {
        this.owner = owner;
        this.detailLinear = detailLinear;
    }

    @Override
    public void onColorSelected(int selectedColor) {
        AppLog.debug(UserActivity.TAG, "onSelect!!");
        // Choosing the transparent color resets the row to the ic_color icon; any other color is
        // shown with setColorPallet.
        if (selectedColor == owner.activity.getResources().getColor(R.color.transparent)) {
            detailLinear.setIcon(R.drawable.ic_color);
        } else {

            detailLinear.setColorPallet(selectedColor);
        }
    }
}
