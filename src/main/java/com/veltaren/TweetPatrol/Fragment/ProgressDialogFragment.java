/*
 * Shows a non-cancellable dialog built from the progress_dialog layout, with an optional message
 * and an optional positive button. setCancelable(false) blocks Back and outside-touch
 * cancellation. A positiveId of 0, the default when the key or the arguments are missing, means no
 * button, so the dialog then stays until code dismisses it. The button's ConfirmClickListener
 * reports true to the listener set through setListener.
 */
package com.veltaren.TweetPatrol.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.veltaren.TweetPatrol.R;

public class ProgressDialogFragment extends DialogFragment {
	final public static String TAG = ProgressDialogFragment.class.getSimpleName();
	ConfirmListener listener = null;

	public void setListener(ConfirmListener listener) {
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

		// キャンセル不可にする
		setCancelable(false);

		String message = null;
		int positiveId = 0;

		Bundle bundle = getArguments();
		if (bundle != null) {
			message = bundle.getString("message");
			positiveId = bundle.getInt("positiveId", 0);
		}

		LayoutInflater li = getActivity().getLayoutInflater();
		View view = li.inflate(R.layout.progress_dialog, null, false);

		TextView textview = (TextView) view.findViewById(R.id.comfirm_message);

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		if (message == null) {
			// GONE rather than INVISIBLE, so the missing message takes no space in the layout.
			textview.setVisibility(View.GONE);
		} else {
			textview.setText(message);
			textview.setVisibility(View.VISIBLE);
		}

		alertDialogBuilder.setView(view);

		if (positiveId != 0) {
			alertDialogBuilder.setPositiveButton(positiveId, new ConfirmClickListener(this));
		}

		return alertDialogBuilder.create();
	}
}
