/*
 * Builds an alert dialog that lists account rows: either the rows for ids passed in the arguments
 * or, when none are given, the app's own accounts. onCreateDialog fills the accounts list and
 * stores the fragment in dialog. It hands this fragment to both the list adapter and the item
 * click listener, so they can reach these package-private fields. Both buttons carry null
 * handlers. A tap outside the dialog does not cancel it.
 */
package com.veltaren.TweetPatrol.Fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.TweetPatrolApp;

import java.util.ArrayList;

public class AccountChoiceDialog extends DialogFragment {
	final public static String TAG = AccountChoiceDialog.class.getSimpleName();
	/**
	 * Null until setListener is called.
	 */
	AccountChoiceSelectListener listener = null;
	AccountChoiceDialog dialog;
	/**
	 * Raw list of UserRow entries shown in the list view. It is filled in onCreateDialog, so it
	 * stays null until the dialog has been created.
	 */
	ArrayList accounts;

	public void setListener(AccountChoiceSelectListener listener) {
		this.listener = listener;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getDialog is non-null here because DialogFragment runs onCreateDialog before
		// onActivityCreated when the fragment shows a dialog.
		Dialog dialog = getDialog();
		// setCanceledOnTouchOutside()を呼び出すと、標準では自動的にキャンセルされないように設定されます。
		dialog.setCanceledOnTouchOutside(false);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		dialog = this;
		String title = null, description = null;
		long[] accountArray = null;

		// Arguments are optional. Without them, title and description stay null and the account
		// array stays null, which selects the default account list below.
		Bundle bundle = getArguments();
		if (bundle != null) {
			title = bundle.getString("title");
			description = bundle.getString("description");

			// Ids are read under the key "acounts". A caller must use this exact spelling, or the
			// ids are ignored.
			accountArray = bundle.getLongArray("acounts");
		}

		LayoutInflater li = getActivity().getLayoutInflater();
		View view = li.inflate(R.layout.acount_choice, null, false);

		TweetPatrolApp app = (TweetPatrolApp) getActivity().getApplication();

		// An empty array is treated like a missing one. Example: ids {10, 20} give a two-row list
		// in that order, one lookup per id.
		if (accountArray != null && accountArray.length > 0) {
			accounts = new ArrayList();
			for (long id : accountArray) {
				UserRow row = app.findUserRowById(id);
				accounts.add(row);
			}
		} else {
			accounts = app.getMyAccountRows();
		}
		TextView descriptiontext = (TextView) view.findViewById(R.id.description);
		ListView listView = (ListView) view.findViewById(R.id.acount_list);
		listView.setAdapter(new AccountChoiceAdapter(this, getActivity(), R.layout.acount_choice_item, accounts));
		listView.setOnItemClickListener(new UserSelectClickListener(this));

		// alertDialogの作成
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		if (title != null) {
			alertDialogBuilder.setTitle(title);
		}
		// Without a description argument, the default account-select text resource is shown.
		if (description == null) {
			descriptiontext.setText(R.string.acount_select_description);
		} else {
			descriptiontext.setText(description);
		}

		alertDialogBuilder.setView(view);

		// Both buttons have null listeners, so pressing either one only closes the dialog through
		// AlertDialog's default dismissal.
		alertDialogBuilder.setPositiveButton(R.string.ok, null);
		alertDialogBuilder.setNegativeButton(R.string.cancel, null);

		return alertDialogBuilder.create();
	}
}
