package com.veltaren.TweetPatrol.Fragment;

import android.content.DialogInterface;

class ConfirmClickListener implements DialogInterface.OnClickListener {
	final ProgressDialog2 owner;

	ConfirmClickListener(ProgressDialog2 progressDialog2) {
		owner = progressDialog2;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		if (owner.listener != null) {
			owner.listener.onConfirm(true);
		}
	}

}
