/*
 * Page listing the user's groups. onCreateView creates the groups list that the adapter, the
 * background GroupDataLoader and the dialog listeners all share. refreshPage starts a loader to
 * refill that list when the resumed page is flagged for refresh. The action bar adds a group,
 * jumps to the top or bottom of the list, or opens the tweet screen. showGroupDialog handles both
 * creating and renaming a group, and confirmDeleteGroup asks before a delete.
 */
package com.veltaren.TweetPatrol.page;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.veltaren.TweetPatrol.Activity.TweetActivity;
import com.veltaren.TweetPatrol.Fragment.ActionButtonFragment;
import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.db.GroupData;
import com.veltaren.TweetPatrol.db.GroupDataColumns;
import com.veltaren.TweetPatrol.view.TitleBarLinear;

import java.util.ArrayList;

@SuppressLint("InlinedApi")
public class GroupListPage
		extends BasePageFragment
{
	static final String TAG = GroupListPage.class.getSimpleName();

	ArrayList groups;
	View emptyView;

	GroupListAdapter adapter;

	private ListView listView;

	@Override
	public void activatePage()
	{
		AppLog.debug(TAG, "onPageActive start instance of " + this);
		super.activatePage();
	}

	@Override
	public void configureActionButton(ActionButtonFragment actionButton)
	{
		actionButton.setButtons(new int[] { R.drawable.ic_menu_up,
			R.drawable.ic_menu_down, R.drawable.ic_menu_add_group,
			R.drawable.ic_tweet });
		actionButton.setButtonVisible(true, true);
	}

	@Override
	public void configureTitleBar(TitleBarLinear titleBar)
	{
		titleBar.setTitleText(R.string.title_group_patrol);
	}

	@Override
	public void deactivatePage()
	{
		AppLog.debug(TAG, "onPageInActive start instance of " + this);
		super.deactivatePage();
	}

	@Override
	public void onSelectionChanged(int tag)
	{
		switch (tag)
		{
			case R.drawable.ic_menu_add_group:
				showGroupDialog(null);
				break;
			case R.drawable.ic_menu_up:
				listView.setSelection(0);
				break;
			case R.drawable.ic_menu_down:
				// Jumps to the last item, index count minus one.
				listView.setSelection(listView.getCount() - 1);
				break;
			case R.drawable.ic_tweet:
				startActivity(new Intent(activity, TweetActivity.class));
				break;
		}
	}

	@Override
	public void refreshPage()
	{
		AppLog.debug(TAG, "onPageRefresh start instance of " + this);
		// Loading happens only when the page is resumed and flagged, and the flag is cleared at
		// once so each request loads once. From Honeycomb on, the thread pool executor lets the
		// load run alongside other AsyncTasks.
		if (isResumed() && needsRefresh)
		{
			needsRefresh = false;
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			{
				new GroupDataLoader(this, activity).executeOnExecutor(
					AsyncTask.THREAD_POOL_EXECUTOR, new Void[] {});
			}
			else
			{
				new GroupDataLoader(this, activity).execute(new Void[] {});
			}
		}
	}

	@Override
	public int getPageKind()
	{
		return 2;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		AppLog.debug(TAG, "onActivityCreated start instance of " + this);
		super.onActivityCreated(savedInstanceState);
		// Watches the group content URI through the base class's silent observer.
		registerSilentObserver(GroupDataColumns.contentUri);
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		AppLog.debug(TAG, "onCreateView start instance of " + this);
		View content = inflater.inflate(R.layout.group_list, container, false);

		// This one list instance is handed to the adapter and later filled by GroupDataLoader, so
		// it must be changed in place, never replaced.
		groups = new ArrayList();
		adapter =
			new GroupListAdapter(
				this, activity, R.layout.group_list_item, groups);

		listView = (ListView)content.findViewById(R.id.listView);
		listView.setAdapter(adapter);

		// GroupDataLoader shows this view when no groups load and hides it otherwise.
		emptyView = content.findViewById(R.id.discription);

		return content;
	}

	@Override
	public void onResume()
	{
		AppLog.debug(TAG, "onResume() start instance of " + this);
		super.onResume();
	}

	/**
	 * A null groupData opens the dialog for creating a group. A non-null one opens it for renaming
	 * that group, prefilled with its current name.
	 */
	void showGroupDialog(GroupData groupData)
	{
		final boolean editing = groupData != null;

		AlertDialog.Builder alertDlg = new AlertDialog.Builder(activity);
		if (editing == true)
		{
			alertDlg.setTitle(R.string.group_edit);
		}
		else
		{
			alertDlg.setTitle(R.string.create_group);
		}

		LayoutInflater inflater = activity.getLayoutInflater();
		View dialogArea =
			inflater.inflate(R.layout.create_group, null, false);
		alertDlg.setView(dialogArea);
		final EditText nameInput =
			(EditText)dialogArea.findViewById(R.id.create_user);
		if (editing == true)
		{
			nameInput.setText(groupData.groupName);
		}

		// The positive button gets no builder listener. A view listener is set on it after show
		// (getButton only returns the button once shown), so a tap with an empty name does not
		// close the dialog.
		alertDlg.setPositiveButton(getString(R.string.ok), null);
		alertDlg.setNegativeButton(getString(R.string.cancel), null);

		final GroupData group = groupData;
		final AlertDialog dialog = alertDlg.show();
		Button button = dialog.getButton(AlertDialog.BUTTON_POSITIVE);
		button.setOnClickListener(new GroupDialogClickListener(
			this, nameInput, editing, group, dialog));
	}

	/**
	 * The entry at the position is read now; the delete listener keeps that entry and position
	 * until Yes is pressed.
	 */
	void confirmDeleteGroup(int position)
	{
		GroupEntry groupItem = (GroupEntry)groups.get(position);
		String title = getResources().getString(R.string.confirm);
		String confirmMessage =
			getResources().getString(R.string.group_delete_confirm);

		AlertDialog.Builder alertDlg = new AlertDialog.Builder(activity);
		alertDlg.setTitle(title);
		alertDlg.setMessage(confirmMessage);
		alertDlg.setNegativeButton(getResources().getString(R.string.no), null);
		alertDlg.setPositiveButton(
			getResources().getString(R.string.yes),
			new GroupDeleteDialogListener(this, groupItem, position));
		alertDlg.show();
	}
}
