/*
 * Backs the timeline list with the owner's shared row list. Loading and gap rows are drawn as
 * LoadingLinear views, and tweets as inflated TweetLinear views. Tapping a gap goes through
 * loadMore, which records loadingPosition so that only one gap loads at a time and that row shows
 * as refreshing. rebuild or reset clears it after the load.
 */
package com.veltaren.TweetPatrol.TimeLineActivity;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.TweetPatrolApp;
import com.veltaren.TweetPatrol.view.LoadingLinear;
import com.veltaren.TweetPatrol.view.TweetLinear;

import java.util.ArrayList;

/*
 * タイムラインの行(ツイート、DM、読込中、続きを読む)を表示するアダプタ
 */
public class TweetListAdapter extends BaseAdapter {
	final Context context;
	private final TweetPatrolApp app;
	private final int layoutRes;
	private final ArrayList items;
	private OnLoadMoreListener loadMoreListener;
	// 読込中の「続きを読む」行
	private int loadingPosition = -1;

	public TweetListAdapter(Context context, int layoutRes, ArrayList items) {
		this.context = context;
		this.app = (TweetPatrolApp) context.getApplicationContext();
		this.layoutRes = layoutRes;
		this.items = items;
	}

	public void setOnLoadMoreListener(OnLoadMoreListener listener) {
		this.loadMoreListener = listener;
	}

	// 一覧を読み直す前の状態に戻す
	public void reset() {
		loadingPosition = -1;
		notifyDataSetChanged();
	}

	// キャッシュの読込後
	public void refresh() {
		notifyDataSetChanged();
	}

	// Webからの読込後(続きを読む行の読込中表示を解除)
	public void rebuild() {
		// Does not notify, because updateList calls notifyDataSetChanged right after.
		loadingPosition = -1;
	}

	void loadMore(int position) {
		// Ignored while another gap is loading or when no listener is set.
		if (loadingPosition >= 0 || loadMoreListener == null) {
			return;
		}
		loadingPosition = position;
		// The redraw comes before the callback, so the tapped gap already shows as refreshing.
		notifyDataSetChanged();
		loadMoreListener.onLoadMore(position);
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they change when rows are inserted above.
		return position;
	}

	@Override
	public int getViewTypeCount() {
		// Two view types keep recycled convertViews matched to the cast used in getView.
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		TweetRow row = (TweetRow) items.get(position);
		// Type 0 covers loading and gap rows, and type 1 covers tweets.
		return (row.tweetId == 0 || row.isDuringLine) ? 0 : 1;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TweetRow row = (TweetRow) items.get(position);
		if (row.tweetId == 0 || row.isDuringLine) {
			LoadingLinear loading = (LoadingLinear) convertView;
			if (loading == null) {
				loading = new LoadingLinear(context);
			}
			// Gap rows not being loaded are tappable. Loading rows and the gap in progress show
			// refreshing and drop any click listener left on a recycled view.
			if (row.isDuringLine && position != loadingPosition) {
				loading.showPulling();
				loading.setOnClickListener(new LoadMoreClickListener(this, position));
			} else {
				loading.showRefreshing();
				loading.setOnClickListener(null);
			}
			return loading;
		}
		TweetLinear tweetLinear = (TweetLinear) convertView;
		if (tweetLinear == null) {
			tweetLinear = (TweetLinear) LayoutInflater.from(context).inflate(layoutRes, parent, false);
		}
		// 最後の行はアクションボタンに隠れないよう余白を付ける
		tweetLinear.setTweetRow(row, app.findOrCreateUserRow(row), false, true, position == items.size() - 1);
		// A new listener is set on each bind so that the recycled view opens the current row.
		tweetLinear.setOnClickListener(new TweetClickListener(this, row));
		return tweetLinear;
	}
}
