/*
 * Click handler for a group row that opens TimeLineActivity with the group's data under the
 * "groupData" extra.
 */
package com.veltaren.TweetPatrol.page;

import android.content.Intent;
import android.view.View;

import com.veltaren.TweetPatrol.TimeLineActivity.TimeLineActivity;
import com.veltaren.TweetPatrol.util.AppLog;

/**
 * Opens the timeline of a group when its row is tapped.
 */
class GroupOpenListener implements View.OnClickListener {
	final GroupListAdapter owner;

	private final int position;

	GroupOpenListener(GroupListAdapter instance, int position) {
		this.owner = instance;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		AppLog.debug(GroupListPage.TAG, "onClick start");
		// The entry is read from the page's groups list at click time, using the position captured
		// when the row was bound.
		GroupEntry entry = (GroupEntry) owner.page.groups.get(position);

		// A group with no users opens nothing, so the tap is ignored.
		if (entry.users.size() > 0) {
			AppLog.debug(GroupListPage.TAG, "TimeLineActivity start request");
			Intent intent = new Intent(owner.page.activity, TimeLineActivity.class);
			intent.putExtra("groupData", entry.groupData);
			owner.page.startActivity(intent);
		}
	}

}
