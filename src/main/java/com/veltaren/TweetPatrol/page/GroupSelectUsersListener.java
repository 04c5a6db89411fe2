/*
 * Detail click handler bound to one group entry that starts SelectUsersActivity from the group
 * list page, passing the entry's group data under the "groupData" key.
 */
package com.veltaren.TweetPatrol.page;

import android.content.Intent;

import com.veltaren.TweetPatrol.Activity.SelectUsersActivity;
import com.veltaren.TweetPatrol.view.OnDetailClickListener;

/**
 * Opens the user selection screen for a group.
 */
class GroupSelectUsersListener implements OnDetailClickListener {
	final GroupListAdapter owner;

	private final GroupEntry group;

	GroupSelectUsersListener(GroupListAdapter instance, GroupEntry group) {
		this.owner = instance;
		this.group = group;
	}

	@Override
	public void onDetailClick() {
		// The intent is built against the page's activity, but it is started through the page
		// itself.
		Intent intent = new Intent(owner.page.activity, SelectUsersActivity.class);
		intent.putExtra("groupData", group.groupData);
		owner.page.startActivity(intent);
	}

}
