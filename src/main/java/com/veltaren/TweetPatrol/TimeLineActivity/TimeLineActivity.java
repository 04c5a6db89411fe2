/*
 * Shows the tweet timeline of a group or a single user. The stream key and the users to load come
 * from whichever extra the base class set. The three create*Task methods give UserTimeLineTask the
 * same userRows with new, older or gap load modes. onResume rebuilds the Twitter client every time
 * and starts the first load only once.
 */
package com.veltaren.TweetPatrol.TimeLineActivity;

import android.os.Bundle;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.db.GroupData;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;

import java.util.ArrayList;

/*
 * ユーザー(extra userRow)、またはグループ(extra groupData)のタイムライン
 */
public class TimeLineActivity extends BaseTimeLineActivity {
	static final String TAG = TimeLineActivity.class.getSimpleName();
	/**
	 * Users whose tweets are loaded. The list is filled once in onCreate and the same list object
	 * is handed to every task.
	 */
	ArrayList<UserRow> userRows = new ArrayList<UserRow>();

	@Override
	protected TimeLineLoadTask createGapTask(int gapTweetNo) {
		TimeLineParams params = new TimeLineParams(this);
		params.userRows = this.userRows;
		// Mode 2 fills the gap whose load-more row sits at gapTweetNo.
		params.loadMode = 2;
		params.selectedPosition = gapTweetNo;
		return new UserTimeLineTask(params);
	}

	@Override
	protected TimeLineLoadTask createNewerTask() {
		TimeLineParams params = new TimeLineParams(this);
		params.userRows = this.userRows;
		params.loadMode = 0;
		return new UserTimeLineTask(params);
	}

	@Override
	protected TimeLineLoadTask createOlderTask() {
		TimeLineParams params = new TimeLineParams(this);
		params.userRows = this.userRows;
		params.loadMode = 1;
		return new UserTimeLineTask(params);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppLog.debug(TAG, "onCreate start");
		super.onCreate(savedInstanceState);
		if (this.isFinishing()) {
			// 既にfinish()されているのでなにもしない
			return;
		}
		setContentView(R.layout.time_line);
		bindTitleBar(this);
		// Defaults to the signed-in account; for a user timeline, the account may be switched
		// below.
		this.currentUserId = TwitterClients.getCurrentUserId();
		if (this.group != null) {
			// グループのメンバー全員のツイート
			this.streamKey = "!GROUP:" + this.group.groupId;
			ArrayList<String> images = new ArrayList<String>();
			for (GroupData member : TweetDataStore.selectGroupsById(this, this.group.groupId)) {
				// Members the app does not already know get a row built from the stored group
				// data, so they can still be loaded and shown.
				UserRow user = this.app.findUserRowById(member.userId);
				if (user == null) {
					user = new UserRow();
					user.userId = member.userId;
					user.profileName = member.profileName;
					user.screenName = member.screenName;
					user.biggerProfileImageURL = member.profileImageUrl;
				}
				this.userRows.add(user);
				// Images are collected in member order for the title bar.
				images.add(member.profileImageUrl);
			}
			this.titleBar.setTitleText(this.group.groupName);
			this.titleBar.setProfileImages(images);
		} else if (this.userRow != null) {
			if (this.isMine) {
				// When isMine is set, requests use that user's own account id.
				this.currentUserId = this.userRow.userId;
			}
			this.streamKey = "!USER:" + this.userRow.userId;
			this.userRows.add(this.userRow);
			this.titleBar.setTitleAndProfileImage(this.userRow.profileName, this.userRow.biggerProfileImageURL);
		} else {
			// With neither a group nor a user row, there is nothing to show, so the activity
			// closes.
			this.finish();
		}
	}

	@Override
	public void onResume() {
		AppLog.debug(TAG, "onResume() start");
		super.onResume();
		// The client is rebuilt on each resume so that it follows the current account id.
		this.twitter = TwitterClients.getTwitterInstance(this, this.currentUserId);
		if (this.firstResume) {
			this.firstResume = false;
			// The flag passed is true for external calls and for groups, and false for a user
			// timeline opened without externalCall.
			this.loadStream(this.streamKey, this.externalCall || this.group != null);
		}
	}
}
