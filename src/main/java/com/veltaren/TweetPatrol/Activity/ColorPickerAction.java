/*
 * Opens the color picker dialog for the activity's shown user when its detail row is tapped;
 * UserColorSelectListener applies the chosen color to that same row.
 */
package com.veltaren.TweetPatrol.Activity;

import android.os.Bundle;

import com.veltaren.TweetPatrol.Fragment.ColorPickerDialogFragment;
import com.veltaren.TweetPatrol.Fragment.ConfirmDialogFragment;
import com.veltaren.TweetPatrol.view.DetailLinear;
import com.veltaren.TweetPatrol.view.OnDetailClickListener;

class ColorPickerAction implements OnDetailClickListener {
    private final DetailLinear detailLinear;
    final UserActivity activity;

    ColorPickerAction(UserActivity activity, DetailLinear detailLinear) {
        this.activity = activity;
        this.detailLinear = detailLinear;
    }

    @Override
    public void onDetailClick() {
        ColorPickerDialogFragment dialogFragment = new ColorPickerDialogFragment();
        Bundle args = new Bundle();
        // shownUser is read at click time, not at construction, so the dialog gets the user
        // currently displayed.
        args.putSerializable("user_row", activity.shownUser);
        dialogFragment.setArguments(args);

        dialogFragment.setListener(new UserColorSelectListener(this, detailLinear));
        // The dialog is shown under ConfirmDialogFragment's tag.
        dialogFragment.show(activity.getSupportFragmentManager(),
                ConfirmDialogFragment.TAG);
    }
}
