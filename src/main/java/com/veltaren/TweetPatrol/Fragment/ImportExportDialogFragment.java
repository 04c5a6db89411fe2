/*
 * Shows a two-item menu, import or export, and then opens a ConfirmDialogFragment asking yes or no
 * about the chosen item. The answer goes to an ImportMenuConfirmListener or ExportConfirmListener
 * built with this fragment. A tap outside the menu does not dismiss it.
 */
package com.veltaren.TweetPatrol.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.veltaren.TweetPatrol.Activity.TweetPatrolActivity;
import com.veltaren.TweetPatrol.R;

public class ImportExportDialogFragment extends DialogFragment {
	static String lastTag;
		
	TweetPatrolActivity activity;
	FragmentManager fragmentManager;
	
	@Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        getDialog().setCanceledOnTouchOutside(false);
	}

	@Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
		// Saved here because the show methods use the fragment manager after an item is picked.
		activity = (TweetPatrolActivity)getActivity();
		fragmentManager = getFragmentManager();
		AlertDialog dialog;
		
		int i=0;
		String[] menuString = new String[2];
		// Item order sets the ids the click handler switches on: 0 is import, 1 is export.
		menuString[i++] = getString(R.string.menu_import);
		menuString[i++] = getString(R.string.menu_export);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.menu_import_export);
		builder.setCancelable(false);		
		builder.setItems(menuString,new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog,int id)
			{
				switch (id){
				case 0:
					showImportDialog();
					break;
				case 1:
					showExportDialog();
					break;
				}
			}
		});
		dialog = builder.create();

		return dialog;
	}

	final void showImportDialog(){
		Bundle args = new Bundle();
		args.putString("title", getString(R.string.confirm));
		args.putString("message", getString(R.string.comfirm_import));
		args.putInt("negativeId", R.string.no);
		args.putInt("positiveId", R.string.yes);
		
		ConfirmDialogFragment dialog = new ConfirmDialogFragment();
		dialog.setArguments(args);
		// The listener is built with this fragment as its argument.
		dialog.setListener(new ImportMenuConfirmListener(this));
		// Both confirmations are shown under ConfirmDialogFragment.TAG, through the manager saved
		// in onCreateDialog.
		dialog.show(fragmentManager, ConfirmDialogFragment.TAG);		
	}

	final void showExportDialog(){
		Bundle args = new Bundle();
		args.putString("title", getString(R.string.menu_export));
		args.putString("message", getString(R.string.comfirm_export));
		args.putInt("negativeId", R.string.no);
		args.putInt("positiveId", R.string.yes);
		
		ConfirmDialogFragment dialog = new ConfirmDialogFragment();
		dialog.setArguments(args);
		dialog.setListener(new ExportConfirmListener(this));
		dialog.show(fragmentManager, ConfirmDialogFragment.TAG);		
	}
}
