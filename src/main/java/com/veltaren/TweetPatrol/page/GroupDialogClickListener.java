/*
 * Positive-button handler of the create/rename group dialog. An empty name gets a toast and leaves
 * the dialog open. Otherwise it renames the existing group or inserts a new one, reloads the
 * page's group list in the background, and closes the dialog.
 */
package com.veltaren.TweetPatrol.page;

import android.app.AlertDialog;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.db.GroupData;

class GroupDialogClickListener
		implements View.OnClickListener
{
	private final AlertDialog dialog;
	final GroupListPage page;
	private final EditText nameInput;
	private final boolean editing;
	private final GroupData group;

	GroupDialogClickListener(
							 GroupListPage page, EditText nameInput,
							 boolean editing, GroupData groupData,
							 AlertDialog dialog)
	{
		this.page = page;
		this.nameInput = nameInput;
		this.editing = editing;
		this.group = groupData;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view)
	{
		if (nameInput.getText().toString().equals(""))
		{
			Toast.makeText(
				page.activity, R.string.group_error, Toast.LENGTH_SHORT)
				.show();
		}
		else
		{
			if (editing == true)
			{
				AppLog.debug(
					GroupListPage.TAG, "groupData.groupName = "
						+ nameInput.getText().toString());
				group.groupName = nameInput.getText().toString();
				TweetDataStore.updateGroupName(page.activity, group);
			}
			else
			{
				// add
				int groupId = TweetDataStore.nextGroupId(page.activity);
				GroupData groupData = new GroupData();
				groupData.groupId = groupId;
				groupData.groupName = nameInput.getText().toString();
				groupData.screenName = "";
				groupData.userId = 0;
				TweetDataStore.insertGroup(page.activity, groupData);
			}

			// From Honeycomb on, AsyncTask.execute runs tasks one at a time, so there the thread
			// pool executor is chosen explicitly.
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				new GroupDataLoader(page, page.activity).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
			}
			else
			{
				new GroupDataLoader(page, page.activity).execute(new Void[] {});
			}

			dialog.dismiss();
		}
	}
}
