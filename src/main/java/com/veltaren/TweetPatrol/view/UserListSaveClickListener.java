/*
 * Handles the save button of the list edit dialog. An empty name shows an error toast and changes
 * nothing. Otherwise the name, description and public flag are written into the given
 * UserListData, the dialog is dismissed, and a UserListUpdateTask sends the change.
 */
package com.veltaren.TweetPatrol.view;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Toast;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.db.UserListData;

/**
 * Saves the edited list; an empty name keeps the dialog open.
 */
class UserListSaveClickListener implements View.OnClickListener {
	final UserListLinear owner;
	private final EditText nameInput;
	private final UserListData userList;
	private final EditText descriptionInput;
	private final CheckBox publicCheck;
	private final AlertDialog dialog;

	UserListSaveClickListener(UserListLinear owner, EditText nameInput, UserListData userList, EditText descriptionInput, CheckBox publicCheck, AlertDialog dialog) {
		this.owner = owner;
		this.nameInput = nameInput;
		this.userList = userList;
		this.descriptionInput = descriptionInput;
		this.publicCheck = publicCheck;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		// Only an exactly empty name is refused, so a name of spaces passes this check.
		if (nameInput.getText().toString().equals("")) {
			Toast.makeText(owner.activity, R.string.list_error, Toast.LENGTH_SHORT).show();
		} else {
			// The given list object is changed in place, before the task runs, so anything else
			// holding it sees the edits at once.
			userList.listName = nameInput.getText().toString();
			userList.listDescription = descriptionInput.getText().toString();
			userList.setPublic(publicCheck.isChecked());
			// The dialog is dismissed only here, after a valid name; the error path leaves it
			// open.
			dialog.dismiss();

			// Runs on the thread pool from Honeycomb on, so the update does not wait behind other
			// AsyncTasks.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new UserListUpdateTask(owner, owner.activity, userList).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
			} else {
				new UserListUpdateTask(owner, owner.activity, userList).execute(new Void[0]);
			}
		}
	}
}
