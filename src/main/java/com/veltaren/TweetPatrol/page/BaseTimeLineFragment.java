/*
 * Shared base for fragments that show a tweet timeline in a pull-to-refresh list backed by one raw
 * item list and a TweetListAdapter. setupList must run first: it attaches the refresh and
 * pull-event listeners, which call the subclass's newNewArrivalsTask or newPastTask, and the
 * adapter's load-more listener, which calls newLoadTask with a page number. configureActionButton
 * gives the action bar six drawable ids, and onSelectionChanged switches on those same ids.
 * loadWeb runs a LoadTweetDataTask against the same items, adapter and list.
 */
package com.veltaren.TweetPatrol.page;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.view.View;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltaren.TweetPatrol.Activity.TweetActivity;
import com.veltaren.TweetPatrol.Fragment.ActionButtonFragment;
import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.TimeLineActivity.DmActivity;
import com.veltaren.TweetPatrol.TimeLineActivity.MentionsTimeLineActivity;
import com.veltaren.TweetPatrol.TimeLineActivity.TimeLineLoadTask;
import com.veltaren.TweetPatrol.TimeLineActivity.TweetListAdapter;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.task.LoadTweetDataTask;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

/*
 * TimeLine表示系のFragmentで共通するロジックをまとめる
 */
@SuppressLint("InlinedApi")
public abstract class BaseTimeLineFragment extends BasePageFragment {
    final String logTag = BaseTimeLineFragment.class.getSimpleName();
    // 表示対象のユーザーId
    public long userId;
    public PullToRefreshListView pullList;
    public ListView listView;
    /**
     * Raw list shared by reference with adapter, so an add, remove or clear followed by
     * notifyDataSetChanged shows up in the list view.
     */
    public ArrayList items;
    public TweetListAdapter adapter;
    /**
     * Key of this timeline's cached tweets; when null, the refresh button skips clearing the
     * cache.
     */
    public String cacheKey;
    protected ProgressBar progressBar;

    /**
     * Steps run in this order because showEmptyState dereferences both pullList and progressBar,
     * and the adapter must exist before it is attached and given its load-more listener. The
     * over-scroll and indicator settings apply only from Jelly Bean on.
     */
    protected void setupList(View rootView, int emptyViewTextId) {
        items = new ArrayList();
        adapter = new TweetListAdapter(activity, R.layout.time_line_item, items);

        pullList = (PullToRefreshListView) rootView.findViewById(R.id.listView);
        pullList.setMode(Mode.PULL_FROM_START);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            pullList.setPullToRefreshOverScrollEnabled(false);
            pullList.setShowIndicator(true);
        }
        pullList.setOnRefreshListener(new TimeLineRefreshListener(this));
        pullList.setOnPullEventListener(new TimeLinePullEventListener(this));
        progressBar = (ProgressBar) rootView.findViewById(R.id.load_progress);
        progressBar.setVisibility(View.GONE);

        showEmptyState(true, emptyViewTextId);

        listView = (ListView) pullList.getRefreshableView();
        listView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(new ItemRequestListener(this));
    }

    @Override
    public void configureActionButton(ActionButtonFragment actionButtonFragment) {
        // These drawable ids double as the selection keys in onSelectionChanged, so a new button
        // needs a matching case there.
        int[] buttonIds = new int[]{R.drawable.ic_menu_up, R.drawable.ic_menu_down, R.drawable
                .ic_tweet, R.drawable.ic_menu_at,
                R.drawable.ic_menu_mail, R.drawable.ic_menu_refresh};
        actionButtonFragment.setButtons(buttonIds);
        actionButtonFragment.setButtonVisible(true, true);
    }

    /**
     * Builds the task for older tweets; TimeLineRefreshListener runs it when the refresh mode is
     * not PULL_FROM_START.
     */
    protected abstract TimeLineLoadTask newPastTask();

    /**
     * Builds the task for newer tweets, run on a refresh from the top of the list.
     */
    protected abstract TimeLineLoadTask newNewArrivalsTask();

    /**
     * The task writes into the shared items and adapter; its completion listener then calls
     * adapter.refresh().
     */
    protected void loadWeb(String cacheKey, boolean newArrival) {
        LoadTweetDataTask task = new LoadTweetDataTask(activity, items, adapter, pullList, cacheKey,
                newArrival);
        task.setListener(new TimeLineDataListener(this));

        // Since Honeycomb plain execute() runs tasks one at a time, so the thread pool keeps this
        // load from queuing behind other tasks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            // HONEYCOMB以降は、asyncTaskは複数スレッドで実行される。
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            task.execute(new Void[0]);
        }
    }

    /**
     * Does nothing when emptyViewTextId is 0. Otherwise an empty state sets a new gray 14sp
     * TextView as the list's empty view and hides the spinner, and a non-empty state removes the
     * empty view and shows the spinner.
     */
    protected void showEmptyState(boolean isEmpty, int emptyViewTextId) {
        if (emptyViewTextId != 0) {
            if (isEmpty) {
                TextView emptyView = new TextView(activity);
                final int padding = getResources().getDimensionPixelSize(R.dimen
                        .empty_view_padding);
                emptyView.setPadding(padding, padding, padding, padding);
                emptyView.setText(emptyViewTextId);
                emptyView.setTextSize(14.0f);
                emptyView.setTextColor(getResources().getColor(R.color.gray));
                pullList.setEmptyView(emptyView);
                progressBar.setVisibility(View.GONE);
            } else {
                pullList.setEmptyView(null);
                progressBar.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onSelectionChanged(int resId) {
        switch (resId) {
            // Drops the cached tweets and the shown items, then puts the list into its refreshing
            // state; the load is started by TimeLinePullEventListener when it sees
            // MANUAL_REFRESHING.
            case R.drawable.ic_menu_refresh: {
                if (cacheKey != null) {
                    TweetDataStore.deleteTweetDataByKind(activity, cacheKey);
                }
                items.clear();
                adapter.notifyDataSetChanged();
                pullList.setRefreshing();
                break;
            }
            case R.drawable.ic_menu_up: {
                listView.setSelection(0);
                break;
            }
            case R.drawable.ic_menu_down: {
                listView.setSelection(listView.getCount() - 1);
                break;
            }
            case R.drawable.ic_tweet: {
                // Sets the inherited twitter client for the shown user before opening the compose
                // screen, which gets no extras.
                twitter = TwitterClients.getTwitterInstance(activity, userId);
                Intent i = new Intent(activity, TweetActivity.class);
                startActivity(i);
                break;
            }
            case R.drawable.ic_menu_at: {
                UserRow user = app.findUserRowById(userId);
                Intent i = new Intent(activity, MentionsTimeLineActivity.class);
                i.putExtra("userRow", user);
                startActivityForResult(i, 0x00);
                break;
            }
            case R.drawable.ic_menu_mail: {
                Intent i = new Intent(activity, DmActivity.class);
                i.putExtra("userId", userId);
                startActivityForResult(i, 0x00);
                break;
            }
            default:
                break;
        }
    }

    @Override
    public void refreshPage() {
        // Only ends the pull-to-refresh animation; it starts no load.
        AppLog.debug(logTag, "onPageRefresh start instance of " + this);
        pullList.onRefreshComplete();
    }

    @Override
    public void onDestroyView() {
        AppLog.debug(logTag, "onDestroyView start instance of " + this);
        super.onDestroyView();
    }

    /**
     * Builds the task for one page, requested by the adapter through ItemRequestListener.
     */
    protected abstract TimeLineLoadTask newLoadTask(int page);
}
