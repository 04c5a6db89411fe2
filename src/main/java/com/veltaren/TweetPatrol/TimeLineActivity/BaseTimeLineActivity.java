/*
 * Holds the list logic shared by timeline screens. bindTitleBar is overridden so the adapter,
 * pull-to-refresh view and action buttons are set up as soon as the title bar is bound. Subclasses
 * supply the gap, newer and older load tasks. tweetRows is the single list shared by the adapter
 * and LoadTweetDataTask. onActivityResult patches it with rows changed on the detail screen.
 */
package com.veltaren.TweetPatrol.TimeLineActivity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.Activity.BaseTweetActivity;
import com.veltaren.TweetPatrol.Activity.TweetActivity;
import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.task.LoadTweetDataTask;
import com.veltaren.TweetPatrol.util.AppLog;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/*
 * TimeLine表示系のActivityで共通するロジックをまとめる(page/BaseTimeLineFragmentと同じ役割)
 */
@SuppressLint("InlinedApi")
public abstract class BaseTimeLineActivity extends BaseTweetActivity {
	final String logTag = BaseTimeLineActivity.class.getSimpleName();
	// 表示に使うアカウント
	public long currentUserId;
	/**
	 * Kind key of this screen's stored rows. Refresh deletes those rows, and a null key skips the
	 * delete.
	 */
	public String streamKey;
	/**
	 * The adapter and the load tasks hold this same instance, so its contents may change but the
	 * field must not be reassigned.
	 */
	public ArrayList<TweetRow> tweetRows = new ArrayList<TweetRow>();
	public PullToRefreshListView pullToRefresh;
	public ListView listView;
	public TweetListAdapter adapter;
	protected ProgressBar progressBar;

	protected abstract TimeLineLoadTask createGapTask(int gapTweetNo);

	protected abstract TimeLineLoadTask createNewerTask();

	protected abstract TimeLineLoadTask createOlderTask();

	// タイトルバーとアクションボタンを取得したら、一覧も用意する
	@Override
	protected void bindTitleBar(Activity activity) {
		super.bindTitleBar(activity);
		// The list is built right after the base binding, so subclasses have adapter and listView
		// ready once bindTitleBar returns.
		setupList();
	}

	protected void setupList() {
		adapter = new TweetListAdapter(this, R.layout.time_line_item, tweetRows);

		pullToRefresh = (PullToRefreshListView) findViewById(R.id.listView);
		// Refresh is only possible by pulling from the top; older rows come through the adapter's
		// load-more callback instead.
		pullToRefresh.setMode(Mode.PULL_FROM_START);
		// Jelly Bean and later only.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			pullToRefresh.setPullToRefreshOverScrollEnabled(false);
			pullToRefresh.setShowIndicator(true);
		}
		pullToRefresh.setOnRefreshListener(new TimeLineRefreshListener(this));
		pullToRefresh.setOnPullEventListener(new TimeLinePullEventListener(this));
		progressBar = (ProgressBar) findViewById(R.id.load_progress);
		progressBar.setVisibility(View.GONE);

		listView = pullToRefresh.getRefreshableView();
		listView.setAdapter(adapter);
		// A load-more request from the adapter reaches ItemRequestListener, which starts the
		// subclass's gap task for that position.
		adapter.setOnLoadMoreListener(new ItemRequestListener(this));

		actionButtonFragment.setActionListener(this);
		actionButtonFragment.setButtons(new int[] { R.drawable.ic_menu_up, R.drawable.ic_menu_down,
				R.drawable.ic_tweet, R.drawable.ic_menu_refresh, R.drawable.ic_menu_home });
		actionButtonFragment.setButtonVisible(true, true);
	}

	protected void loadStream(String key, boolean refresh) {
		// The task shares tweetRows, the adapter and the pull view with this screen. The refresh
		// flag is passed through unchanged.
		LoadTweetDataTask task = new LoadTweetDataTask(this, tweetRows, adapter, pullToRefresh, key, refresh);
		task.setListener(new TimeLineDataListener(this));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			// HONEYCOMB以降は、asyncTaskは複数スレッドで実行される。
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
		} else {
			task.execute(new Void[0]);
		}
	}

	@Override
	public void onActionSelected(int viewId) {
		super.onActionSelected(viewId);
		switch (viewId) {
		// Refresh wipes the stored rows for streamKey and the in-memory list, resets the adapter,
		// then puts pull-to-refresh into its refreshing state.
		case R.drawable.ic_menu_refresh:
			if (streamKey != null) {
				TweetDataStore.deleteTweetDataByKind(this, streamKey);
			}
			tweetRows.clear();
			adapter.reset();
			pullToRefresh.setRefreshing();
			break;
		case R.drawable.ic_menu_up:
			listView.setSelection(0);
			break;
		case R.drawable.ic_menu_down:
			listView.setSelection(listView.getCount() - 1);
			break;
		case R.drawable.ic_tweet:
			// Request code 0 routes the compose screen's result back to onActivityResult.
			startActivityForResult(new Intent(this, TweetActivity.class), 0);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for request code 0 are handled, and none once the screen is finishing.
		if (requestCode != 0 || isFinishing()) {
			return;
		}
		switch (resultCode) {
		// Result 3 comes back after a tweet is sent and triggers a refresh.
		case 3:
			AppLog.debug(logTag, "resultCode = RESULT_TWEET_SEND");
			pullToRefresh.setRefreshing();
			break;
		case 4:
		case 5:
		case 6:
		case 7:
		case 8:
		case 10:
			// 詳細画面で変わった行を差し替える(削除なら外す)
			TweetRow row = (TweetRow) data.getSerializableExtra("tweet_row");
			// The loop walks backwards so removing index i does not shift rows still to be
			// visited. Every non-gap row with the tweet's id is handled, not just the first.
			// Results 4 and 10 remove the row; 5 to 8 replace it with the returned row.
			for (int i = tweetRows.size() - 1; i >= 0; i--) {
				if (tweetRows.get(i).tweetId == row.tweetId && !tweetRows.get(i).isDuringLine) {
					if (resultCode == 4 || resultCode == 10) {
						tweetRows.remove(i);
					} else {
						tweetRows.set(i, row);
					}
				}
			}
			adapter.notifyDataSetChanged();
			break;
		default:
			break;
		}
	}
}
