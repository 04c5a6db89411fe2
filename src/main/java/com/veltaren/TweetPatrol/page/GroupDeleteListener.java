/*
 * Row action for the group list that, when its detail item is clicked, passes the row position it
 * was built with to the page's confirmDeleteGroup.
 */
package com.veltaren.TweetPatrol.page;

import com.veltaren.TweetPatrol.view.OnDetailClickListener;

/**
 * Asks for confirmation before deleting a group.
 */
class GroupDeleteListener implements OnDetailClickListener {
	final GroupListAdapter owner;

	private final int position;

	GroupDeleteListener(GroupListAdapter instance, int position) {
		this.owner = instance;
		this.position = position;
	}

	@Override
	public void onDetailClick() {
		owner.page.confirmDeleteGroup(position);
	}

}
