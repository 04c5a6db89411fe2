/*
 * Holds one group's data, the list of its users (empty when created), and the page that owns the
 * entry.
 */
package com.veltaren.TweetPatrol.page;

import com.veltaren.TweetPatrol.db.GroupData;

import java.util.ArrayList;

/**
 * A group together with its users.
 */
 class GroupEntry {
	GroupData groupData;

	final GroupListPage page_;

	ArrayList users;

	GroupEntry(final GroupListPage page) {
		page_ = page;
		users = new ArrayList();
	}
}
