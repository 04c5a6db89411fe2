/*
 * Base for tasks that fetch one page of tweets in the background and merge it into the owner's
 * shared row list. The constructor scans the shown rows for the newest and oldest real ids and,
 * per mode, the id range to fill. Subclasses build requests with buildPaging and convert results
 * with convertStatuses. convertStatuses stops at the already-shown tweet, adds a gap row if the
 * page fills first, loads icons and picks a scroll position. On the UI thread, handleResult drops
 * loading rows and inserts the page, and subclasses then call updateList.
 */
package com.veltaren.TweetPatrol.TimeLineActivity;

import android.os.AsyncTask;

import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.Row.UserMention;
import com.veltaren.TweetPatrol.TweetPatrolApp;
import com.veltaren.TweetPatrol.db.TweetData;
import com.veltaren.TweetPatrol.db.TweetDataColumns;
import com.veltaren.TweetPatrol.util.AppLog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import twitter4j.Paging;
import twitter4j.Twitter;
import twitter4j.TwitterException;

/*
 * タイムラインをWebから読み込むタスクの共通部分
 * 新着(0)は先頭に、過去(1)は末尾に、途中(2)は「続きを読む」行の位置に読込結果を差し込む
 */
public abstract class TimeLineLoadTask extends AsyncTask<Void, Void, ArrayList> {
	private static final String TAG = TimeLineLoadTask.class.getSimpleName();

	protected TimeLineParams params;
	protected TweetPatrolApp app;
	/**
	 * Size of the page requested, cap on rows kept per load, and the threshold appendGap compares
	 * loadedCount against.
	 */
	protected int pageSize = 20;
	// 表示中の最新/最古のツイートId
	protected long maxId;
	protected long minId;
	// 途中読込の範囲(この間のツイートを読む)
	protected long duringSinceId;
	protected long duringMaxId;
	/**
	 * Number of rows convertStatuses added in this load.
	 */
	protected int loadedCount;
	/**
	 * List position to select after a new or gap load, set in applyResults.
	 */
	protected int scrollPosition;
	/**
	 * Load-more row being filled in mode 2; handleResult finds it again with indexOf.
	 */
	private TweetRow gapRow;

	public TimeLineLoadTask(TimeLineParams params) {
		this.params = params;
		this.app = (TweetPatrolApp) params.activity.getApplication();
		for (int i = 0; i < params.tweetRows.size(); i++) {
			TweetRow row = (TweetRow) params.tweetRows.get(i);
			// Loading rows (id 0) and gap rows never set the bounds, and 0 means unset. For
			// example, rows 300, 500 and 200 give maxId 500 and minId 200, while an empty list
			// leaves both at 0.
			if (row.tweetId == 0 || row.isDuringLine) {
				continue;
			}
			if (maxId == 0 || row.tweetId > maxId) {
				maxId = row.tweetId;
			}
			if (minId == 0 || row.tweetId < minId) {
				minId = row.tweetId;
			}
		}
		switch (params.loadMode) {
		case 0:
			// 表示中の最新ツイートまで読めたら、間は空いていない
			duringSinceId = maxId;
			break;
		case 2:
			// The gap row's id is the upper bound and the first real tweet below it is the lower
			// bound. For example, rows [900, 850, gap 850, 400] with position 2 give duringMaxId
			// 850 and duringSinceId 400.
			gapRow = (TweetRow) params.tweetRows.get(params.selectedPosition);
			duringMaxId = gapRow.tweetId;
			// If no real tweet follows the gap, duringSinceId stays 0, so no stop point and no new
			// gap apply.
			for (int i = params.selectedPosition + 1; i < params.tweetRows.size(); i++) {
				TweetRow row = (TweetRow) params.tweetRows.get(i);
				if (row.tweetId != 0 && !row.isDuringLine) {
					duringSinceId = row.tweetId;
					break;
				}
			}
			break;
		default:
			break;
		}
		AppLog.debug(TAG, "loadMode=" + params.loadMode + ", maxId=" + maxId + ", minId=" + minId
				+ ", duringSinceId=" + duringSinceId + ", duringMaxId=" + duringMaxId);
	}

	/**
	 * Bounds are offset by one and are set only when above 1, so an unset bound leaves that side
	 * of the paging open. For example, mode 0 with maxId 500 sends since 499, so tweet 500 is
	 * returned and convertStatuses sees the overlap.
	 */
	protected Paging buildPaging() {
		Paging paging = new Paging();
		paging.setCount(pageSize);
		switch (params.loadMode) {
		case 0:
			if (maxId > 1) {
				paging.setSinceId(maxId - 1);
			}
			break;
		case 1:
			if (minId > 1) {
				paging.setMaxId(minId - 1);
			}
			break;
		case 2:
			if (duringSinceId > 1) {
				paging.setSinceId(duringSinceId - 1);
			}
			if (duringMaxId > 1) {
				paging.setMaxId(duringMaxId - 1);
			}
			break;
		default:
			break;
		}
		return paging;
	}

	// 1ページ分を読み切っても表示中のツイートに届かなかったときは、間に「続きを読む」行を入れる
	protected void appendGap(ArrayList rows, TweetRow last) {
		// No gap is added when nothing was converted, when there is no lower bound, when fewer
		// rows than pageSize were added, or when the last row is the bound itself. For example,
		// with pageSize 20, 20 rows added, last id 620 and bound 500, a gap row with id 620 is
		// added.
		if (last == null || duringSinceId == 0 || loadedCount < pageSize || last.tweetId == duringSinceId) {
			return;
		}
		TweetRow gap = new TweetRow();
		// The gap keeps the oldest loaded id, which a later gap load uses as its upper bound.
		gap.tweetId = last.tweetId;
		gap.isDuringLine = true;
		gap.kindKey = params.key;
		gap.acountUserId = params.userId;
		rows.add(gap);
	}

	// 取得したツイートを行にする(ツイートが無ければnull)
	protected ArrayList convertStatuses(List statuses, Twitter twitter) {
		// An empty or null list gives null, which handleResult treats as nothing to insert.
		if (statuses == null || statuses.size() < 1) {
			return null;
		}
		// At most pageSize statuses are converted, even if more came back.
		int count = pageSize;
		if (count > statuses.size()) {
			count = statuses.size();
		}
		// New and gap loads mark rows unread; older loads do not.
		boolean unread = params.loadMode == 0 || params.loadMode == 2;
		HashMap map = new HashMap();
		ArrayList rows = new ArrayList();
		TweetRow row = null;
		for (int i = 0; i < count; i++) {
			twitter4j.Status status = (twitter4j.Status) statuses.get(i);
			row = new TweetRow(status, params.key, params.userId, app, unread);
			// Reaching the already-shown bound stops the loop before that row is added. row still
			// refers to it, so appendGap sees the match and adds no gap.
			if (duringSinceId == row.tweetId) {
				break;
			}
			// Fills map with data for the icon lookup that finishRows runs.
			row.setAppended(status, app, map);
			rows.add(row);
			loadedCount++;
		}
		// If the very first status is the bound, an empty list (not null) is passed on.
		return finishRows(rows, row, map, twitter);
	}

	// 「続きを読む」行とリプライ先のアイコンを付けて、反映する
	protected ArrayList finishRows(ArrayList rows, TweetRow last, HashMap map, Twitter twitter) {
		appendGap(rows, last);
		// A failed icon lookup is only printed, and the rows are still merged.
		try {
			app.loadMiniProfileImageUrls(twitter, map);
		} catch (TwitterException e) {
			e.printStackTrace();
		}
		for (Object row : rows) {
			for (Object mention : ((TweetRow) row).userMentions) {
				UserMention userMention = (UserMention) mention;
				userMention.userMiniProfileImageUrl = app.getScreenNameById(userMention.userId);
			}
		}
		// applyResults runs here on the background thread, before handleResult.
		applyResults(rows);
		return rows;
	}

	// 読込結果の差し込み位置を決める(バックグラウンドで呼ばれる。一覧への反映はhandleResultで行う)
	protected void applyResults(ArrayList rows) {
		switch (params.loadMode) {
		case 0:
			// 読んでいた位置を保つのは、読込前に行があったときだけ
			scrollPosition = maxId == 0 ? 0 : rows.size();
			break;
		case 2:
			// For example, a gap at 12 filled with 20 rows gives position 32, the first row below
			// the inserted page.
			scrollPosition = params.selectedPosition + rows.size();
			// 埋めた「続きを読む」行はキャッシュからも消す
			if (params.key != null) {
				// The cached gap is matched by stream key, the gap row's id and the gap flag.
				params.activity.getContentResolver().delete(TweetDataColumns.TWEET_CONTENT_URI,
						"kindKey = ? and tweetId = ? and duringLine = ?",
						new String[] { params.key, String.valueOf(gapRow.tweetId), TweetData.TRUE_VALUE });
			}
			break;
		default:
			break;
		}
	}

	protected void handleResult(ArrayList rows) {
		AppLog.debug(TAG, "handleResult start");
		// 読込中の行を外す
		for (int i = params.tweetRows.size() - 1; i >= 0; i--) {
			TweetRow row = (TweetRow) params.tweetRows.get(i);
			// Loading rows are id 0 without the gap flag. Walking backwards keeps the remaining
			// indexes valid while removing.
			if (row.tweetId == 0 && !row.isDuringLine) {
				params.tweetRows.remove(i);
			}
		}
		// Null means no rows to insert, so only the loading rows are removed.
		if (rows == null) {
			return;
		}
		switch (params.loadMode) {
		case 0:
			params.tweetRows.addAll(0, rows);
			break;
		case 1:
			params.tweetRows.addAll(rows);
			break;
		case 2:
			// The gap is looked up again because earlier removals may have shifted it. If it is no
			// longer in the list, the page is not inserted.
			int position = params.tweetRows.indexOf(gapRow);
			if (position >= 0) {
				params.tweetRows.remove(position);
				params.tweetRows.addAll(position, rows);
			}
			break;
		default:
			break;
		}
	}

	// 読込後の一覧とボタンの表示
	protected void updateList() {
		// rebuild clears the loading position before the notify, so the filled gap stops showing
		// as refreshing.
		params.adapter.rebuild();
		params.adapter.notifyDataSetChanged();
		params.pullList.onRefreshComplete();
		// This undoes the button hiding done when the refresh started.
		params.actionButtons.setButtonVisible(true, true);
		// The scroll position is kept only when the app is not set to jump to the top, and older
		// loads never move the selection.
		if (!app.isTlRefreshAtTop()) {
			switch (params.loadMode) {
			case 0:
			case 2:
				params.listView.setSelection(scrollPosition);
				break;
			default:
				break;
			}
		}
		// Both pull directions are enabled only once the list has rows.
		if (params.tweetRows.size() > 0) {
			params.pullList.setMode(PullToRefreshBase.Mode.BOTH);
		}
	}

	@Override
	protected void onPostExecute(ArrayList rows) {
		// This only merges. The retweet, search and list tasks override handleResult so that it
		// also calls updateList.
		handleResult(rows);
	}
}
