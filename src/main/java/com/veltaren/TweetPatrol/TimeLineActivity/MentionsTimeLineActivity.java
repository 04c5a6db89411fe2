/*
 * Shows mentions for an account, defaulting to the current one when no userRow is set. onCreate
 * finishes if that account has no row or no access token. Load tasks are MentionsLoadTask objects
 * told apart only by loadMode 0, 1 or 2 (newer, older, gap). The mail button opens DmActivity, and
 * the stream keyed "!MENTIONS:" plus the account id is loaded once on the first resume.
 */
package com.veltaren.TweetPatrol.TimeLineActivity;

import android.content.Intent;
import android.os.Bundle;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;
import com.veltaren.TweetPatrol.view.AcountLinear;

public class MentionsTimeLineActivity extends BaseTimeLineActivity {
	static final String TAG = MentionsTimeLineActivity.class.getSimpleName();

	@Override
	protected TimeLineLoadTask createGapTask(int gapTweetNo) {
		TimeLineParams params = new TimeLineParams(this);
		params.loadMode = 2;
		params.selectedPosition = gapTweetNo;
		return new MentionsLoadTask(this, params);
	}

	@Override
	public void onActionSelected(int viewId) {
		super.onActionSelected(viewId);
		switch (viewId) {
		case R.drawable.ic_menu_mail:
			Intent intent = new Intent(hostActivity, DmActivity.class);
			// Sends the shown account's id as the "userId" extra.
			intent.putExtra("userId", this.currentUserId);
			this.startActivityForResult(intent, 0);
			break;
		}
	}

	@Override
	protected TimeLineLoadTask createNewerTask() {
		TimeLineParams params = new TimeLineParams(this);
		params.loadMode = 0;
		return new MentionsLoadTask(this, params);
	}

	@Override
	protected TimeLineLoadTask createOlderTask() {
		TimeLineParams params = new TimeLineParams(this);
		params.loadMode = 1;
		return new MentionsLoadTask(this, params);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppLog.debug(TAG, "MentionsTimeLineActivity#onCreate start");
		super.onCreate(savedInstanceState);
		if (this.isFinishing()) {
			// 既にfinish()されている
		} else {
			setContentView(R.layout.dm_list);
			bindTitleBar(this);
			if (this.userRow == null) {
				// userRowが空の場合は、自身の情報に相当するuserRowを探しに行く
				this.currentUserId = TwitterClients.getCurrentUserId();
				this.userRow = this.app.findUserRowById(this.currentUserId);
				if (this.userRow == null) {
					this.finish();
					return;
				}
			}
			// From here on, currentUserId follows userRow, even when userRow was already set
			// before this method ran and differs from the signed-in account.
			this.currentUserId = this.userRow.userId;
			AppLog.debug(TAG, "mCurrentUserId=" + this.currentUserId);
			AppLog.debug(TAG, "screenName=" + this.userRow.screenName);
			// Without a token for this account, no buttons, title or stream key are set, and the
			// screen closes.
			if (TwitterClients.hasAccessToken(this.currentUserId)) {
				this.actionButtonFragment.setButtons(new int[] { R.drawable.ic_menu_up,
						R.drawable.ic_menu_down, R.drawable.ic_tweet, R.drawable.ic_menu_mail, R.drawable.ic_menu_refresh,
						R.drawable.ic_menu_home });
				this.titleBar.setTitleText(R.string.mentions_of);
				this.streamKey = "!MENTIONS:" + this.currentUserId;
				AcountLinear acoinLinear = (AcountLinear) this.findViewById(R.id.acount_linear);// アカウント選択スピンナ
				acoinLinear.setSelection(this.currentUserId, null, 0);
				acoinLinear.setDialogListener(new MentionsSelectListener(this));
			} else {
				this.finish();
			}
		}
	}

	@Override
	public void onResume() {
		AppLog.debug(TAG, "onResume() start");
		super.onResume();
		// The firstResume flag limits the stream load to the first resume.
		if (this.firstResume) {
			this.firstResume = false;
			this.loadStream(this.streamKey, this.externalCall);
		}
	}
}
