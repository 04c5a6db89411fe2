/*
 * Builds a plain confirmation dialog from its arguments and reports the chosen button as a boolean
 * through ConfirmResultListener. It reuses the account-confirm layout but hides the account view,
 * shows the message only when one is given, and can shrink the message text. Each button is added
 * only when its string id argument is nonzero, and a tap outside the dialog does not dismiss it.
 */
package com.veltaren.TweetPatrol.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.view.AcountLinear;

public class ConfirmDialogFragment extends DialogFragment {
	public static final String TAG = ConfirmDialogFragment.class.getSimpleName();

	ConfirmResultListener listener = null;

    public void setListener(ConfirmResultListener listener){
        this.listener = listener;
    }

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        getDialog().setCanceledOnTouchOutside(false);
	}

	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {    	
		AlertDialog dialog = null;
		View layoutView;
		TextView messageView;
		String title, message;
		int positiveId = 0, negativeId = 0;
		boolean small;

	    Bundle args = this.getArguments();
		if (args != null) {
			title = args.getString("title");
			message = args.getString("message");
			
			negativeId = args.getInt("negativeId", 0);
			positiveId = args.getInt("positiveId", 0);

			// smallFont defaults to false; when true the message size is set to 14, in scaled
			// pixels, the default unit of setTextSize.
			small = args.getBoolean("smallFont", false);

		} else {
			title = message = null;
			small = false;
		}

		LayoutInflater inflater = getActivity().getLayoutInflater();
		layoutView = inflater.inflate(R.layout.comfirm_on_acount, null, false);
		messageView = (TextView) layoutView.findViewById(R.id.comfirm_message);
		
		AcountLinear accountView = (AcountLinear)layoutView.findViewById(R.id.acount_linear);
		// The shared layout contains an account view that this dialog does not use.
		accountView.setVisibility(View.GONE);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		if(title != null){
			builder.setTitle(title);
		}

		if(message == null){
			messageView.setVisibility(View.GONE);
		} else {
			messageView.setText(message);
			messageView.setVisibility(View.VISIBLE);
		}

		// Applied even when the message is hidden, where it has no visible effect.
		if(small){
			messageView.setTextSize(14);		
		}

		builder.setView(layoutView);
		
	    AlertDialog.OnClickListener positiveFunc = null;
	    AlertDialog.OnClickListener negativeFunc = null;

	    // An id of 0, the default for a missing key, leaves that button off.
	    if(negativeId != 0) {
		    negativeFunc = new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog,int id)
	            {
		            if(listener != null){
			            // Negative and positive map to false and true; nothing is reported while
			            // the listener is null.
			            listener.onConfirmed(false);
		            }
	            }
	        };
			builder.setNegativeButton(negativeId, negativeFunc);
	    }

		if(positiveId != 0) {
			positiveFunc = new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog,int id)
	            {
		            if(listener != null){
			            listener.onConfirmed(true);
		            }
	            }
	        };
			builder.setPositiveButton(positiveId,positiveFunc);
		}

		dialog = builder.create();

		return dialog;
	}
}
