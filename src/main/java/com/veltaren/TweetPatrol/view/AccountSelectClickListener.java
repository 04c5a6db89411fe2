/*
 * Opens an account-picker dialog when its view is clicked. Each click builds a Bundle with a
 * localized title and the stored account ids, and creates an AccountSelectDialog with those
 * arguments. The dialog's listener is a ProfileImageLoadCallback built from this listener, the
 * image size and the index.
 */
package com.veltaren.TweetPatrol.view;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.veltaren.TweetPatrol.Fragment.AccountSelectDialog;
import com.veltaren.TweetPatrol.R;

class AccountSelectClickListener	implements
		View.OnClickListener {
	private final com.loopj.android.image.ImageSize imageConfig;
	private final long[] accounts;
	private final int index;
	final AcountLinear acountLinear;

	AccountSelectClickListener(AcountLinear acountLinear,
	        long[] accounts,
	        com.loopj.android.image.ImageSize imageConfig, int index) {
		this.acountLinear = acountLinear;
		this.accounts = accounts;
		this.imageConfig = imageConfig;
		this.index = index;
	}

	public void onClick(View v) {
		Bundle args = new Bundle();

		args.putString("title", acountLinear.context.getString(R.string.title_select_acount));
		args.putLongArray("acounts", this.accounts);
		AccountSelectDialog dialog = new AccountSelectDialog();
		dialog.setArguments(args);
		dialog.setListener(new ProfileImageLoadCallback(
				this, this.imageConfig, this.index));
		// The AcountLinear's context must be a FragmentActivity; any other context makes this cast
		// throw ClassCastException.
		dialog.show(((FragmentActivity) this.acountLinear.context).getSupportFragmentManager(),
				"SelectAcountDialog");
	}
}
