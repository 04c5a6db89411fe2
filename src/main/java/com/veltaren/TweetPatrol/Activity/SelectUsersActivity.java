/*
 * Lets the user pick which accounts belong to the current group, then saves that choice. onCreate
 * copies the app's user rows and clears their selection flags. It then marks the rows already
 * stored for the group and shows them in a list; a separate listener handles item clicks. The OK
 * action rewrites the group's stored membership from the rows still flagged, and the up and down
 * actions only scroll the list.
 */
package com.veltaren.TweetPatrol.Activity;

import android.os.Bundle;
import android.widget.ListView;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.db.GroupData;
import com.veltaren.TweetPatrol.util.AppLog;

import java.util.ArrayList;
import java.util.Iterator;

public class SelectUsersActivity extends BaseTweetActivity {
	static final String TAG = SelectUsersActivity.class
			.getSimpleName();
	/**
	 * Holds the same UserRow objects as app.userRows, not copies, so the isSelected flags set here
	 * are also seen through that list.
	 */
	private ArrayList users = new ArrayList();
	private ListView listView;
	private ArrayList groupUsers;
	int lineePadding;
	int actionButtonHeight;

	@Override
	public void onActionSelected(int action) {
		super.onActionSelected(action);
		switch (action) {
		case R.drawable.ic_menu_up:
			listView.setSelection(0);
			break;
		case R.drawable.ic_menu_down:
			listView.setSelection(users.size() - 1);
			break;
		case R.drawable.ic_menu_close_clear_cancel:
			finish();
			break;
		case R.drawable.ic_menu_ok:
			// Stored tweet data for this group and its member list are deleted before the selected
			// rows are inserted again. The saved membership therefore becomes exactly the current
			// selection, and a row with isSelected false is simply left out.
			String groupKind = "!GROUP:"
					+ group.groupId;
			TweetDataStore.deleteTweetDataByKind(hostActivity, groupKind);
			TweetDataStore.deleteGroupUsers(hostActivity, group.groupId);
			for (Iterator it = users.iterator(); it.hasNext();) {
				UserRow userRow = (UserRow) it.next();
				if (!userRow.isSelected) {
					continue;
				}
				GroupData groupData = new GroupData();
				groupData.groupId = group.groupId;
				groupData.groupName = "";
				groupData.userId = userRow.userId;
				groupData.profileName = userRow.profileName;
				groupData.screenName = userRow.screenName;
				groupData.profileImageUrl = userRow.biggerProfileImageURL;
				TweetDataStore.insertGroup(hostActivity, groupData);
			}
			finish();
			break;

		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppLog.debug(TAG, "onCreate start");
		super.onCreate(savedInstanceState);
		if (isFinishing()) {
			return;
		}
		if (group == null) {
			finish();
			return;
		}
		setContentView(R.layout.select_user);

		bindTitleBar(this);

		String title = getString(R.string.group_user_select,
				group.groupName);
		titleBar.setTitleText(title);

		actionButtonFragment.setActionListener(this);

		actionButtonFragment.setButtons(new int[] { R.drawable.ic_menu_up,
				R.drawable.ic_menu_down,
				R.drawable.ic_menu_close_clear_cancel, R.drawable.ic_menu_ok,
				R.drawable.ic_menu_home });

		groupUsers = TweetDataStore.selectGroupsById(this, group.groupId);
		users.clear();
		users.addAll(app.userRows);
		// Flags are cleared first because the rows are shared and may still carry a selection made
		// on an earlier screen.
		for (int i = 0; i < users.size(); i++) {
			((UserRow) users.get(i)).isSelected = false;
		}
		// Preselect the users that already belong to the group
		for (Iterator it = groupUsers.iterator(); it.hasNext();) {
			GroupData groupData = (GroupData) it.next();
			for (int i = 0; i < users.size(); i++) {
				UserRow userRow = (UserRow) users.get(i);
				if (groupData.userId != userRow.userId) {
					continue;
				}
				((UserRow) users.get(i)).isSelected = true;
			}
		}
		listView = (ListView) findViewById(R.id.list_view);
		UserRowAdapter userAdapter = new UserRowAdapter(this, hostActivity,
				R.layout.select_user_item, users);
		listView.setAdapter(userAdapter);
		listView.setOnItemClickListener(new SelectUsersItemClickListener(this));

		lineePadding = getResources().getDimensionPixelSize(
				R.dimen.select_user_line_padding);
		actionButtonHeight = getResources().getDimensionPixelSize(
				R.dimen.action_button_hight);
	}

}
