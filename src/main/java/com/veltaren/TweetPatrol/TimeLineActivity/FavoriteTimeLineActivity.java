/*
 * Shows the favourites of the user held in userRow and finishes when there is none. Every load
 * task carries that user's id in loadedId, with loadMode 0, 1 or 2 for newer, older or gap loads.
 * The stream key is "!FAVORITE:" plus the user id. On the first resume no stream is loaded
 * directly; instead the list gets one placeholder row with tweetId 0 and the pull-to-refresh
 * indicator is switched on.
 */
package com.veltaren.TweetPatrol.TimeLineActivity;

import android.os.Bundle;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Fragment.ActionClickListener;
import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;

public class FavoriteTimeLineActivity extends BaseTimeLineActivity implements ActionClickListener {
	final String TAG = FavoriteTimeLineActivity.class.getSimpleName();

	@Override
	protected TimeLineLoadTask createGapTask(int gapTweetNo) {
		TimeLineParams params = new TimeLineParams(this);
		// The favourites owner in userRow, not the signed-in account, decides what is loaded.
		params.loadedId = this.userRow.userId;
		params.loadMode = 2;
		params.selectedPosition = gapTweetNo;
		return new FavoriteTimeLineTask(this, params);
	}

	@Override
	protected TimeLineLoadTask createNewerTask() {
		TimeLineParams params = new TimeLineParams(this);
		params.loadedId = this.userRow.userId;
		params.loadMode = 0;
		return new FavoriteTimeLineTask(this, params);
	}

	@Override
	protected TimeLineLoadTask createOlderTask() {
		TimeLineParams params = new TimeLineParams(this);
		params.loadedId = this.userRow.userId;
		params.loadMode = 1;
		return new FavoriteTimeLineTask(this, params);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppLog.debug(TAG, "onCreate start");
		super.onCreate(savedInstanceState);
		if (this.isFinishing()) {
			// 既にfinish()されているのでなにもしない
		} else {
			setContentView(R.layout.time_line);
			bindTitleBar(this);
			this.currentUserId = TwitterClients.getCurrentUserId();
			if (this.userRow == null) {
				this.finish();
			} else {
				this.streamKey = "!FAVORITE:" + this.userRow.userId;
				String title = this.getString(R.string.favourites_of, this.userRow.profileName);
				this.titleBar.setTitleAndProfileImage(title, this.userRow.biggerProfileImageURL);
			}
		}
	}

	@Override
	public void onResume() {
		AppLog.debug(TAG, "onResume() start");
		super.onResume();
		if (this.firstResume) {
			this.firstResume = false;
			// Done only on the first resume, so returning to the screen does not add another
			// placeholder row.
			TweetRow gapRow = new TweetRow();
			gapRow.tweetId = 0;
			this.tweetRows.add(gapRow);
			this.pullToRefresh.setRefreshing(true);
		}
	}
}
