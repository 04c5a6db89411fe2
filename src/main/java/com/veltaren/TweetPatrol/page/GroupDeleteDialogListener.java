/*
 * Confirm handler for deleting a group. It deletes the group's stored tweets under "!GROUP:" plus
 * its id, then the group itself, then removes the entry at the captured position from the page
 * list and redraws.
 */
package com.veltaren.TweetPatrol.page;

import android.content.DialogInterface;

import com.veltaren.TweetPatrol.TweetDataStore;

class GroupDeleteDialogListener
		implements DialogInterface.OnClickListener
{
	final GroupListPage page;
	private final GroupEntry groupItem;
	private final int position;

	GroupDeleteDialogListener(
							  GroupListPage page, GroupEntry groupItem,
							  int position)
	{
		this.page = page;
		this.groupItem = groupItem;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
		String kindName =
			"!GROUP:"
				+ String.valueOf(groupItem.groupData.groupId);
		TweetDataStore.deleteTweetDataByKind(page.activity, kindName);
		TweetDataStore.deleteGroup(page.activity, groupItem.groupData.groupId);
		page.groups.remove(position);
		page.adapter.notifyDataSetChanged();
	}
}
