/*
 * Shows the timeline of one user list chosen from the lists held in TweetDataStore. Each refresh
 * first works out which list is selected, restoring it from preferences or falling back to the
 * first list. Then, if the page is resumed and flagged stale, it clears the items and reloads
 * under a per-list cache key. All three load tasks are UserListLoadTask instances that carry the
 * list id in TimeLineParams.lastRefreshTime. They differ in loadMode, and newLoadTask also passes
 * the selected position. Results from a launched screen and picks in the list chooser set
 * needsRefresh, so the next refresh reloads.
 */
package com.veltaren.TweetPatrol.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.TimeLineActivity.TimeLineLoadTask;
import com.veltaren.TweetPatrol.TimeLineActivity.TimeLineParams;
import com.veltaren.TweetPatrol.db.UserListData;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.AppPreferences;
import com.veltaren.TweetPatrol.view.TitleBarLinear;
import com.veltaren.TweetPatrol.view.UserListChoiceLinear;

import java.util.ArrayList;

public class GroupPatrolPage extends BaseTimeLineFragment {

	static final String TAG = GroupPatrolPage.class.getSimpleName();

	private UserListChoiceLinear userListChooser;

	/**
	 * Id of the list being shown, and 0 when no lists are stored. It is also the id handed to
	 * every load task.
	 */
	long selectedListId;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		AppLog.debug(TAG, "onActivityCreated start instance of " + this);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppLog.debug(TAG, "onActivityResult() start instance of " + this);
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == 0) {
			switch (resultCode) {
				case 4:
				case 6:
					AppLog.debug(TAG, "resultCode = RESULT_REMOVE_FAVORITE");
					TweetRow row = (TweetRow) data.getSerializableExtra("tweet_row");
					AppLog.debug(TAG, "row.tweet = " + row.tweet);

					// For codes 4 and 6 the returned row is matched by tweet id against the loaded
					// items, so a reload is flagged only when the changed tweet is on screen; code
					// 5 always flags one.
					for (int i = 0; i < items.size(); i++) {
						TweetRow item = (TweetRow) items.get(i);
						if (row.tweetId == item.tweetId) {
							AppLog.debug(TAG, "hit!!");
							needsRefresh = true;
							break;
						}
					}
					break;
				case 5:
					AppLog.debug(TAG, "resultCode = RESULT_CREATE_FAVORITE");
					needsRefresh = true;
					break;
				default:
					// No Operation
					break;
			}
		}
	}

	@Override
	public void onResume() {
		AppLog.debug(TAG, "onResume() start instance of " + this);
		super.onResume();

	}

	@Override
	protected TimeLineLoadTask newLoadTask(int selectedPosition) {
		TimeLineParams params = new TimeLineParams(this);
		params.loadMode = 2;
		// The list id rides in lastRefreshTime, which UserListLoadTask reads back as the list to
		// fetch; mode 2 is one of the two modes that task treats as appending and
		// scroll-restoring.
		params.lastRefreshTime = selectedListId;
		params.selectedPosition = selectedPosition;
		return new UserListLoadTask(this, params);
	}

	@Override
	protected TimeLineLoadTask newNewArrivalsTask() {
		TimeLineParams params = new TimeLineParams(this);
		params.loadMode = 0;
		params.lastRefreshTime = selectedListId;
		return new UserListLoadTask(this, params);
	}

	@Override
	protected TimeLineLoadTask newPastTask() {
		TimeLineParams params = new TimeLineParams(this);
		params.loadMode = 1;
		params.lastRefreshTime = selectedListId;;
		return new UserListLoadTask(this, params);
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		AppLog.debug(TAG, "onCreateView start instance of " + this);

		View view = inflater.inflate(R.layout.user_list_timeline,
				container,
				false);

		setupList(view, R.string.listtl_empty_message);
		userListChooser = (UserListChoiceLinear) view.findViewById(R.id.acount_linear);
		return view;

	}

	@Override
	public int getPageKind() {
		return 11;
	}

	@Override
	public void activatePage() {
		AppLog.debug(TAG, "onPageActive start instance of " + this);
		super.activatePage();
	}

	@Override
	public void deactivatePage() {
		AppLog.debug(TAG, "onPageInActive start instance of " + this);
		super.deactivatePage();
	}

	@Override
	public void refreshPage() {
		AppLog.debug(TAG, "onPageRefresh start instance of " + this);
		// The selection is worked out before the reload check, so cacheKey and userId match the
		// current list by the time loadWeb runs.
		loadUserListSelection();
		pullList.onRefreshComplete();
		if (isResumed() && needsRefresh) {
			needsRefresh = false;
			items.clear();
			adapter.reset();
			loadWeb(cacheKey, false);
		}
	}

	private void loadUserListSelection() {
		selectedListId = 0L;
		ArrayList lists = TweetDataStore.selectUserLists(activity);

		if (lists.size() != 0) {
			// The saved id defaults to the first list's id, so with no saved preference that list
			// is selected.
			selectedListId = AppPreferences.loadLong(activity, "lastUserListIdLong", ((UserListData) lists.get(0)).listId);

			boolean exists = false;

			// The loop does not stop at a match, so if several entries share the id, the last one
			// supplies userId.
			for (UserListData aUserList : (ArrayList<UserListData>) lists) {
				if (aUserList.listId == selectedListId) {
					userId = aUserList.listOwnerAcountUserId;
					exists = true;
				}
			}

			// fall back to the first list when the saved one no longer exists
			if (!exists) {
				userId = ((UserListData) lists.get(0)).listOwnerAcountUserId;
				selectedListId = ((UserListData) lists.get(0)).listId;
				AppPreferences.saveLong(activity, "lastUserListIdLong", selectedListId);
				// Example: with stored lists 10 and 20 and 30 saved, nothing matches, so 10 is
				// selected and saved and the old list's items are dropped.
				items.clear();
				adapter.reset();
			}
		}

		// With no stored lists, the key becomes "!LIST:0".
		cacheKey = "!LIST:" + selectedListId;

		userListChooser.setSelection(selectedListId);
		userListChooser.setDialogListener(new UserListSelectListener(this));
	}

	@Override
	public void configureTitleBar(TitleBarLinear titleBar) {
		titleBar.setTitleText(R.string.title_list_tl);
	}
}
