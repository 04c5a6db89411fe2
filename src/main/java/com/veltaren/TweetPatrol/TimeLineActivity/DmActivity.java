/*
 * Shows the direct-message timeline of one account. onCreate picks the account: the current one
 * when userId is negative, or userId itself if that account has an access token; otherwise the
 * screen finishes. It then sets the stream key and the account selector. The three factory methods
 * build DmLoadTask objects that differ only in loadMode (0 newer, 1 older, 2 gap). onResume
 * refreshes the Twitter client every time and loads the stream only on the first resume.
 */
package com.veltaren.TweetPatrol.TimeLineActivity;

import android.content.Intent;
import android.os.Bundle;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Fragment.ActionClickListener;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;
import com.veltaren.TweetPatrol.view.AcountLinear;

public class DmActivity extends BaseTimeLineActivity implements ActionClickListener {
	final String TAG = DmActivity.class.getSimpleName();
	/**
	 * Row of the account whose messages are shown; looked up from currentUserId and passed to the
	 * mentions screen as the "userRow" extra.
	 */
	UserRow partnerRow;

	@Override
	protected TimeLineLoadTask createGapTask(int gapTweetNo) {
		TimeLineParams params = new TimeLineParams(this);
		params.loadMode = 2;
		params.selectedPosition = gapTweetNo;
		return new DmLoadTask(this, params);
	}

	@Override
	public void onActionSelected(int viewId) {
		super.onActionSelected(viewId);
		switch (viewId) {
		case R.drawable.ic_menu_at:
			Intent intent = new Intent(this.hostActivity, MentionsTimeLineActivity.class);
			intent.putExtra("userRow", partnerRow);
			startActivityForResult(intent, 0);
			break;
		}
	}

	@Override
	protected TimeLineLoadTask createNewerTask() {
		TimeLineParams params = new TimeLineParams(this);
		params.loadMode = 0;
		return new DmLoadTask(this, params);
	}

	@Override
	protected TimeLineLoadTask createOlderTask() {
		TimeLineParams params = new TimeLineParams(this);
		params.loadMode = 1;
		return new DmLoadTask(this, params);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// MentionsTimeLineの時と同様
		AppLog.debug(TAG, "onCreate start");
		super.onCreate(savedInstanceState);
		if (this.isFinishing()) {
			// 既にfinish()されているのでなにもしない
		} else {
			setContentView(R.layout.dm_list);
			bindTitleBar(this);
			// A negative userId selects the current account. Any other id is used only if it holds
			// an access token.
			if (this.userId < 0) {
				this.currentUserId = TwitterClients.getCurrentUserId();
				this.userRow = this.app.findUserRowById(this.currentUserId);
			} else {
				if (TwitterClients.hasAccessToken(this.userId)) {
					this.currentUserId = this.userId;
				} else {
					this.finish();
					return;
				}
			}
			// If the chosen id has no row in the app, the screen also closes.
			this.partnerRow = this.app.findUserRowById(this.currentUserId);
			if (this.partnerRow == null) {
				this.finish();
			} else {
				this.titleBar.setTitleText(R.string.title_dm);
				this.actionButtonFragment.setButtons(new int[] { R.drawable.ic_menu_up, R.drawable.ic_menu_down,
						R.drawable.ic_tweet, R.drawable.ic_menu_at, R.drawable.ic_menu_refresh, R.drawable.ic_menu_home });
				// The stream key carries the partner row's user id, so each account's messages are
				// kept under their own key.
				this.streamKey = "!DM:" + String.valueOf(this.partnerRow.userId);
				AcountLinear acoinLinear = (AcountLinear) this.findViewById(R.id.acount_linear);// アカウント選択スピンナ
				acoinLinear.setSelection(this.currentUserId, null, 0);
				acoinLinear.setDialogListener(new DmUserSelectListener(this));
			}
		}
	}

	@Override
	public void onResume() {
		AppLog.debug(TAG, "onResume() start");
		super.onResume();
		// Fetched on every resume, not only the first, so the client follows whatever
		// currentUserId holds at that moment.
		this.twitter = TwitterClients.getTwitterInstance(this, this.currentUserId);
		if (this.firstResume) {
			this.firstResume = false;
			this.loadStream(this.streamKey, this.externalCall);
		}
	}
}
