/*
 * Bundles a load request (mode, gap position, target id, keyword and users) with references to the
 * owner's stream key, account, adapter, list views, action buttons and row list. This lets a task
 * query and then write results straight into the owner's UI. The two constructors fill the same
 * fields from either an activity or a fragment.
 */
package com.veltaren.TweetPatrol.TimeLineActivity;

import android.widget.ListView;

import com.veltaren.TweetPatrol.Activity.BaseTweetActivity;
import com.veltaren.TweetPatrol.Fragment.ActionButtonFragment;
import com.veltaren.TweetPatrol.db.KeyWordData;
import com.veltaren.TweetPatrol.page.BaseTimeLineFragment;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/*
 * TimeLineLoadTaskに渡す読込条件と、読込結果の反映先
 */
public class TimeLineParams {
	// 0=新着, 1=過去, 2=途中(LOAD_DURING)
	public int loadMode;
	// 途中読込の行位置
	public int selectedPosition;
	// 読込対象のId(お気に入りのユーザー、リスト)
	public long loadedId;
	/**
	 * Keyword and its account, read by search tasks.
	 */
	public KeyWordData keyWordData;
	/**
	 * Users read by user timeline tasks.
	 */
	public ArrayList userRows;
	// リストId
	public long lastRefreshTime;

	public String key;
	public long userId;
	public BaseTweetActivity activity;
	public TweetListAdapter adapter;
	public PullToRefreshListView pullList;
	public ActionButtonFragment actionButtons;
	public ListView listView;
	public ArrayList tweetRows;

	/**
	 * tweetRows is the activity's own list object, so merges change what its adapter shows.
	 */
	public TimeLineParams(BaseTimeLineActivity owner) {
		key = owner.streamKey;
		userId = owner.currentUserId;
		activity = owner;
		adapter = owner.adapter;
		pullList = owner.pullToRefresh;
		actionButtons = owner.actionButtonFragment;
		listView = owner.listView;
		tweetRows = owner.tweetRows;
	}

	/**
	 * The fragment's items list is shared the same way, and the action buttons come from the
	 * fragment's activity.
	 */
	public TimeLineParams(BaseTimeLineFragment owner) {
		key = owner.cacheKey;
		userId = owner.userId;
		activity = owner.activity;
		adapter = owner.adapter;
		pullList = owner.pullList;
		actionButtons = owner.activity.actionButtonFragment;
		listView = owner.listView;
		tweetRows = owner.items;
	}
}
