/*
 * Opens the mute settings dialog for one user when its detail row is clicked. The user row reaches
 * the dialog as a serializable argument under user_row. The result comes back through an
 * ImageSettingsListener that updates this same row.
 */
package com.veltaren.TweetPatrol.Activity;

import android.os.Bundle;

import com.veltaren.TweetPatrol.Fragment.ConfirmDialogFragment;
import com.veltaren.TweetPatrol.Fragment.MuteSettingDialog;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.view.DetailLinear;
import com.veltaren.TweetPatrol.view.OnDetailClickListener;

class ImageSettingsOpener implements OnDetailClickListener {
	
	ImageSettingsOpener(TweetDetailActivity activity, UserRow userId, DetailLinear detailLinear) {
		this.activity = activity;
		this.user = userId;
		this.linear = detailLinear;
	}
	
	@Override
	public void onDetailClick() {

		final Bundle bundle = new Bundle();
		
		bundle.putSerializable("user_row", user);
		
		MuteSettingDialog dialog = new MuteSettingDialog();
		dialog.setArguments(bundle);
		dialog.setMuteListener(new ImageSettingsListener(this, linear, user));
		// The dialog is shown under the confirm dialog's tag through the activity's dialog
		// fragment manager.
		dialog.show(activity.getDialogFragmentManager(), ConfirmDialogFragment.TAG);
	}
	
	final TweetDetailActivity activity;
	private final UserRow user;
	private final DetailLinear linear;

}
