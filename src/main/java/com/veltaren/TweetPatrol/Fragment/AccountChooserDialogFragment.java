/*
 * Builds a confirmation dialog that can also pick which account to act as, and reports the result
 * through AccountConfirmListener. onCreateDialog reads the title, message, button string ids,
 * allowed account ids and a repletion count from the arguments. It starts from the current user's
 * row and swaps in the first allowed account when the current one is not listed. When the account
 * selector is shown, each pick overwrites mUserRow, and the positive button reports whatever row
 * mUserRow holds at click time.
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
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.TweetPatrolApp;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;
import com.veltaren.TweetPatrol.view.AcountLinear;

public class AccountChooserDialogFragment extends DialogFragment {
	public static final String TAG = AccountChooserDialogFragment.class.getSimpleName();

	/**
	 * Optional; every button callback is skipped while this is null.
	 */
	AccountConfirmListener listener = null;
    /**
     * Row reported on OK; set in onCreateDialog and replaced by later selector picks.
     */
    UserRow mUserRow;

    public void setListener(AccountConfirmListener listener){
        this.listener = listener;
    }

	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The dialog already exists at this lifecycle step, so a tap outside it is switched off
        // here and cannot dismiss it without a result.
        getDialog().setCanceledOnTouchOutside(false);
	}

	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {    	
		AlertDialog dialog = null;
		View layoutView;
		TextView messageView;
		String title, message;
		int positiveId = 0, negativeId = 0, repletion = 0;
		long[] availAcounts=null;
		
		AppLog.debug(TAG, "onCreateDialog() start");

	    Bundle args = this.getArguments();
		if (args != null) {
			title = args.getString("title");
			message = args.getString("message");
			
			// A repletion of 0, also the default when the key is absent, hides the account
			// selector below.
			repletion = args.getInt("repletion", 0);
			availAcounts = args.getLongArray("availAcounts");

			negativeId = args.getInt("negativeId", 0);
			positiveId = args.getInt("positiveId", 0);
		} else {
			title = message = null;
		}

		TweetPatrolApp app = (TweetPatrolApp) getActivity().getApplication();
		
		mUserRow = app.findUserRowById(TwitterClients.getCurrentUserId());
		
		AppLog.debug(TAG, "mUserRow.userId=" + mUserRow.userId);

		// Fall back to the first allowed account when the current one is not among them
		if(availAcounts != null){
			boolean badId = true;
			for(long userId : availAcounts){
				AppLog.debug(TAG, "availAcounts loop userId=" + userId);
				
				if(userId == mUserRow.userId) {
					AppLog.debug(TAG, "userId = mUserRow.userId !!");
					
					badId = false;
					break;
				}
			}
			// Example: allowed ids {5, 9} with current user 7 find no match, so the row for 5 is
			// used; with current user 9 the loop breaks and 9 stays.
			if(badId) mUserRow = app.findUserRowById(availAcounts[0]);
		}
		
		AppLog.debug(TAG, "mUserRow.userId=" + mUserRow.userId);

		LayoutInflater inflater = getActivity().getLayoutInflater();
		layoutView = inflater.inflate(R.layout.comfirm_on_acount, null, false);
		messageView = (TextView) layoutView.findViewById(R.id.comfirm_message);
		
		AcountLinear accountView = (AcountLinear)layoutView.findViewById(R.id.acount_linear);
		if(repletion == 0){
			accountView.setVisibility(View.GONE);
		} else {
			accountView.setVisibility(View.VISIBLE);
			accountView.setSelection(0L, availAcounts, repletion );
			// Each pick replaces mUserRow, so the positive button reports the most recent pick.
			accountView.setDialogListener(new UserRowListener() {
			    public void onUserSelected(UserRow userRow){
			        mUserRow = userRow;
			    }
			});
		}

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		// A null title leaves the dialog untitled; a null message hides the message view.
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

	    // A button id of 0, the default for a missing key, means that button is not added at all.
	    if(negativeId != 0) {
		    negativeFunc = new DialogInterface.OnClickListener() {
	            public void onClick(DialogInterface dialog,int id)
	            {
		            if(listener != null){
			            // Declining reports no account row.
			            listener.onConfirmed(false, null);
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
			            // mUserRow is read when the button is clicked, not when this listener is
			            // built, so later selector picks are included.
			            listener.onConfirmed(true, mUserRow);
		            }
	            }
	        };
			builder.setPositiveButton(positiveId,positiveFunc);
		}

		dialog = builder.create();

		return dialog;
	}
}
