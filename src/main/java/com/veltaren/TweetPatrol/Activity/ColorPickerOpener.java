/*
 * Shows a color picker dialog for one user when its detail row is clicked. The user row reaches
 * the dialog as a serializable argument under user_row. The chosen color comes back through a
 * ColorSelectListener, which updates the same detail row.
 */
package com.veltaren.TweetPatrol.Activity;

import android.os.Bundle;

import com.veltaren.TweetPatrol.Fragment.ColorPickerDialogFragment;
import com.veltaren.TweetPatrol.Fragment.ConfirmDialogFragment;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.view.DetailLinear;
import com.veltaren.TweetPatrol.view.OnDetailClickListener;

class ColorPickerOpener implements OnDetailClickListener {
	
	ColorPickerOpener(TweetDetailActivity activity, UserRow userId, DetailLinear detailLinear) {
		this.activity = activity;
		this.user = userId;
		this.linear = detailLinear;
	}

	@Override
	public void onDetailClick() {
		
		final ColorPickerDialogFragment cpDialog = new ColorPickerDialogFragment();
		final Bundle userBundle = new Bundle();
		
		userBundle.putSerializable("user_row", user);
		cpDialog.setArguments(userBundle);
		cpDialog.setListener(new ColorSelectListener(this, linear));
		// The dialog is shown through the activity's dialog fragment manager under the confirm
		// dialog's tag.
		cpDialog.show(activity.getDialogFragmentManager(), ConfirmDialogFragment.TAG);
	}
	
	final TweetDetailActivity activity;

	private final UserRow user;
	private final DetailLinear linear;
}
