/*
 * Applies a pick from the user list chooser to GroupPatrolPage, and acts only when a different
 * list is chosen.
 */
package com.veltaren.TweetPatrol.page;

import com.veltaren.TweetPatrol.db.UserListData;
import com.veltaren.TweetPatrol.Fragment.UserListDataListener;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.AppPreferences;

class UserListSelectListener implements UserListDataListener {
	final GroupPatrolPage owner;

	UserListSelectListener(GroupPatrolPage aGroupPatrolPage) {
		owner = aGroupPatrolPage;
	}

	@Override
	public void onUserListDataSelected(UserListData listData) {
		AppLog.debug(GroupPatrolPage.TAG, "mUserListChoiceLinear#onSelect start listName=" + listData.listName);
		if (owner.selectedListId != listData.listId) {
			owner.selectedListId = listData.listId;
			// Saving before refreshPage matters: refreshPage reads this preference back, so an
			// unsaved pick would be replaced by the old list.
			AppPreferences.saveLong(owner.activity, "lastUserListIdLong", owner.selectedListId);
			owner.userId = listData.listOwnerAcountUserId;
			owner.cacheKey = "!LIST:" + owner.selectedListId;
			owner.needsRefresh = true;
			owner.refreshPage();
		}
	}
}
