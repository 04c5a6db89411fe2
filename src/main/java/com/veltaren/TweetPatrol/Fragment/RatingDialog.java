/*
 * Lets the user pick a rating on a RatingBar inside an alert dialog. The starting value comes from
 * the initRate argument and defaults to 1. The bar is kept in a field so that RatingOkListener can
 * read it when OK is pressed, while Cancel goes through RatingCancelListener. Both report through
 * the RatingListener set with setListener.
 */
package com.veltaren.TweetPatrol.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RatingBar;

import com.veltaren.TweetPatrol.R;

public class RatingDialog extends DialogFragment {
	final public static String TAG = RatingDialog.class.getSimpleName();
	RatingListener listener = null;
	/**
	 * Assigned in onCreateDialog, before any button can be pressed. RatingOkListener reads it on
	 * OK.
	 */
	RatingBar ratingBar;

	public void setListener(RatingListener listener) {
		this.listener = listener;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Dialog dialog = getDialog();
		// setCanceledOnTouchOutside()を呼び出すと、標準では自動的にキャンセルされないように設定されます。
		dialog.setCanceledOnTouchOutside(false);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		int initRate = 1;

		Bundle bundle = getArguments();
		if (bundle != null) {
			initRate = bundle.getInt("initRate", 1);
		}

		LayoutInflater li = getActivity().getLayoutInflater();
		View view = li.inflate(R.layout.rating_dialog, null, false);
		ratingBar = (RatingBar) view.findViewById(R.id.ratingbar);

		// The int value is widened to float. Example: 3 becomes 3.0.
		ratingBar.setRating(initRate);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setTitle(R.string.rating);
		alertDialogBuilder.setView(view);
		alertDialogBuilder.setNegativeButton(R.string.cancel, new RatingCancelListener(this));
		alertDialogBuilder.setPositiveButton(R.string.ok, new RatingOkListener(this));

		return alertDialogBuilder.create();
	}
}
