/*
 * Positive-button handler for ProgressDialogFragment. It reports true to the fragment's
 * ConfirmListener when one is set, and does nothing otherwise.
 */
package com.veltaren.TweetPatrol.Fragment;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final ProgressDialogFragment owner;

	ConfirmClickListener(ProgressDialogFragment progressDialog) {
		owner = progressDialog;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (owner.listener != null) {
			owner.listener.onConfirm(true);
		}
	}

}
