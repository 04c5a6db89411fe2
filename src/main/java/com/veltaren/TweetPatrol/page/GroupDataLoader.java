/*
 * Background loader for the group list. It reads group rows from TweetDataStore off the main
 * thread. Back on the main thread, it folds them into one GroupEntry per group in the page's
 * shared groups list, then notifies the adapter and toggles the empty-state view. onPreExecute and
 * showGroups bracket the run with timestamps for a debug log line.
 */
package com.veltaren.TweetPatrol.page;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.db.GroupData;

import java.util.ArrayList;
import java.util.Iterator;

class GroupDataLoader
		extends AsyncTask<Void, Void, ArrayList>
{
	final GroupListPage page;
	private final String logTag = GroupListPage.TAG + "#"
		+ GroupDataLoader.class.getSimpleName();

	private long startTime;
	private long endTime;
	private int resultCount;
	Context context;

	public GroupDataLoader(GroupListPage page, Context context)
	{
		this.page = page;

		AppLog.debug(logTag, "GroupDataLoader start");
		this.context = context;
	}

	protected ArrayList loadGroups(Void... params)
	{
		AppLog.debug(logTag, "doInBackground start");
		return TweetDataStore.selectGroups(context);
	}

	protected void showGroups(ArrayList dataList)
	{
		page.groups.clear();

		if (dataList != null && dataList.size() > 0)
		{
			GroupEntry groupItem = null;
			int groupId = 0;
			Iterator itr = dataList.iterator();
			while (itr.hasNext())
			{
				GroupData groupData = (GroupData)itr.next();
				// Rows are grouped by runs of equal groupId, so rows of one group must arrive next
				// to each other; a change of id closes the previous entry. Example: rows (group 3,
				// user 0), (group 3, user 7), (group 4, user 0) give two entries, group 3 with one
				// member and group 4 with none.
				if (groupData.groupId != groupId)
				{
					groupId = groupData.groupId;
					if (groupItem != null)
					{
						page.groups.add(groupItem);
					}
					groupItem = new GroupEntry(page);
				}

				// userId 0 marks the group's own row, which carries its name; any other id is
				// added as a member.
				if (groupData.userId == 0)
				{
					groupItem.groupData = groupData;
				}
				else
				{
					groupItem.users.add(groupData);
				}
			}
			if (groupItem != null)
			{
				page.groups.add(groupItem);
			}
		}

		page.adapter.notifyDataSetChanged();

		if (page.groups.size() > 0)
		{
			page.emptyView.setVisibility(View.GONE);
		}
		else
		{
			page.emptyView.setVisibility(View.VISIBLE);
		}

		endTime = System.currentTimeMillis();

		AppLog.debug(
			logTag, "onPostExecute() Count=" + resultCount + ", Time="
				+ ((endTime - startTime)) + "msec");

	}

	@Override
	protected ArrayList doInBackground(Void... unused)
	{
		return loadGroups(unused);
	}

	@Override
	protected void onPostExecute(ArrayList dataList)
	{
		showGroups(dataList);
	}

	@Override
	protected void onPreExecute()
	{
		startTime = System.currentTimeMillis();
		resultCount = 0;
	}

}
