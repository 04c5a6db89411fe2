/*
 * Shows a list's timeline. onCreate takes the account, stream key and title from the userList set
 * by the base class. Each create*Task puts the list id into the params of a UserListTimeLineTask,
 * and the first resume loads the stream.
 */
package com.veltaren.TweetPatrol.TimeLineActivity;

import android.os.Bundle;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;

/*
 * リスト(extra userListData)のタイムライン
 */
public class UserListTimeLineActivity extends BaseTimeLineActivity {
	static final String TAG = UserListTimeLineActivity.class.getSimpleName();

	@Override
	protected TimeLineLoadTask createGapTask(int gapTweetNo) {
		TimeLineParams params = new TimeLineParams(this);
		// The list id travels as loadedId, and the task passes it to the list request.
		params.loadedId = this.userList.listId;
		params.loadMode = 2;
		params.selectedPosition = gapTweetNo;
		return new UserListTimeLineTask(this, params);
	}

	@Override
	protected TimeLineLoadTask createNewerTask() {
		TimeLineParams params = new TimeLineParams(this);
		params.loadedId = this.userList.listId;
		params.loadMode = 0;
		return new UserListTimeLineTask(this, params);
	}

	@Override
	protected TimeLineLoadTask createOlderTask() {
		TimeLineParams params = new TimeLineParams(this);
		params.loadedId = this.userList.listId;
		params.loadMode = 1;
		return new UserListTimeLineTask(this, params);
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
		if (this.userList == null) {
			// Without a list there is nothing to show, so the activity closes; the return skips
			// the code below that reads the list.
			this.finish();
			return;
		}
		// リストを持つアカウントで読む
		this.currentUserId = this.userList.listOwnerAcountUserId;
		// Falls back to the current account when the list owner has no stored access token.
		if (!TwitterClients.hasAccessToken(this.currentUserId)) {
			this.currentUserId = TwitterClients.getCurrentUserId();
		}
		this.streamKey = "!LIST:" + this.userList.listId;
		this.titleBar.setTitleAndProfileImage(this.userList.listName, this.userList.listOwnerProfileImage);
	}

	@Override
	public void onResume() {
		AppLog.debug(TAG, "onResume() start");
		super.onResume();
		// The client is rebuilt on each resume so that it follows the chosen account.
		this.twitter = TwitterClients.getTwitterInstance(this, this.currentUserId);
		if (this.firstResume) {
			this.firstResume = false;
			// Unlike the user timeline, the flag passed here is always true.
			this.loadStream(this.streamKey, true);
		}
	}
}
