/*
 * Detail click handler bound to one group entry; on click it asks the page to show its group
 * dialog for that entry's group data.
 */
package com.veltaren.TweetPatrol.page;

import com.veltaren.TweetPatrol.view.OnDetailClickListener;

/**
 * Shows the dialog for a group's data.
 */
class GroupRefreshListener implements OnDetailClickListener {
	final GroupListAdapter owner;

	private final GroupEntry group;

	GroupRefreshListener(GroupListAdapter instance, GroupEntry group) {
		this.owner = instance;
		this.group = group;
	}

	@Override
	public void onDetailClick() {
		owner.page.showGroupDialog(group.groupData);
	}

}
