/*
 * Builds a yes/no confirmation dialog with an extra checkbox and an optional account view, and
 * reports through ConfirmCheckboxListener. The arguments supply the title, message, button string
 * ids, a long named screenName and a repletion count. The account view is bound and shown only
 * when repletion is nonzero. Checkbox toggles are forwarded as they happen, apart from the button
 * result, so a listener must keep the last toggle itself to pair it with onConfirmed.
 */
package com.veltaren.TweetPatrol.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.view.AcountLinear;
import com.veltaren.TweetPatrol.view.TextViewAutoFontSize;

public class ConfirmCheckboxDialogFragment extends DialogFragment {
	public static final String TAG = ConfirmCheckboxDialogFragment.class.getSimpleName();

	ConfirmCheckboxListener listener = null;

    public void setListener(ConfirmCheckboxListener listener){
        this.listener = listener;
    }

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The dialog exists by this step, so a stray tap beside it is switched off and cannot
        // dismiss it without a result.
        getDialog().setCanceledOnTouchOutside(false);
	}

	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {    	
		AlertDialog dialog = null;
		View layoutView;
		TextViewAutoFontSize messageView;
		String title, message;
		int positiveId = 0, negativeId = 0, repletion = 0;
		long screenName;

	    Bundle args = this.getArguments();
		if (args != null) {
			title = args.getString("title");
			message = args.getString("message");
			
			// Read as a long and passed with repletion to the account view; 0 when the key is
			// absent.
			screenName = args.getLong("screenName", 0);
			repletion = args.getInt("repletion", 0);

			negativeId = args.getInt("negativeId", 0);
			positiveId = args.getInt("positiveId", 0);

		} else {
			// With no arguments the button ids and repletion stay 0, so both buttons are left off
			// and the account view is hidden.
			title = message = null;
			screenName = 0;
		}

		LayoutInflater inflater = getActivity().getLayoutInflater();
		layoutView = inflater.inflate(R.layout.comfirm_with_checkbox, null, false);
		messageView = (TextViewAutoFontSize) layoutView.findViewById(R.id.comfirm_message);
		
		CheckBox checkBoxView = (CheckBox)layoutView.findViewById(R.id.check_box);
		// Fires on every toggle, apart from any button press; nothing is sent if the box is never
		// touched.
		checkBoxView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView,boolean isChecked) {
				if(listener != null){
					listener.onCheckChanged(isChecked);
				}
			}
		});
		
		AcountLinear accountView = (AcountLinear)layoutView.findViewById(R.id.acount_linear);
		// A repletion of 0 hides the account view without binding it.
		if(repletion == 0){
			accountView.setVisibility(View.GONE);
		} else {
			accountView.bindAccount(screenName, repletion);
			accountView.setVisibility(View.VISIBLE);
		}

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
		builder.setView(layoutView);

	    AlertDialog.OnClickListener positiveFunc = null;
	    AlertDialog.OnClickListener negativeFunc = null;

	    // A button id of 0 means that button is not added.
	    if(negativeId != 0) {
		    negativeFunc = new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog,int id)
	            {
		            if(listener != null){
			            // Only the button choice is reported here; the checkbox state arrives
			            // through onCheckChanged.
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
			            // True for the positive button; the listener pairs it with the last
			            // checkbox state it received.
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
