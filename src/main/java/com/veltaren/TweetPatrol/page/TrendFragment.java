/*
 * Shows trending topics for a chosen location, read from the trend content provider and refreshed
 * from the Twitter place-trends API. A pull on the list, or the refresh button, leads to
 * TrendRefreshTask. That task rewrites the stored trends, then starts TrendListLoader, which reads
 * them back through loadTrends into the shared trends list behind trendAdapter. refreshPage
 * reloads only from the local store, and only when the page is resumed with needsRefresh set. The
 * other action buttons scroll the list or open the location, search and tweet screens.
 */
package com.veltaren.TweetPatrol.page;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltaren.TweetPatrol.Activity.TweetActivity;
import com.veltaren.TweetPatrol.Fragment.ActionButtonFragment;
import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.TimeLineActivity.SearchTimeLineActivity;
import com.veltaren.TweetPatrol.TweetPatrolApp;
import com.veltaren.TweetPatrol.db.TrendData;
import com.veltaren.TweetPatrol.db.TrendDataColumns;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.DateFormats;
import com.veltaren.TweetPatrol.util.AppPreferences;
import com.veltaren.TweetPatrol.util.TwitterClients;
import com.veltaren.TweetPatrol.view.TitleBarLinear;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Calendar;

@SuppressLint("InlinedApi")
public class TrendFragment extends BasePageFragment {
    static final String TAG = TrendFragment.class.getSimpleName();
    TrendRowAdapter trendAdapter;
    /**
     * The adapter was built on this object, so the loaders clear and refill it rather than replace
     * it.
     */
    ArrayList trends;
    /**
     * Pull wrapper whose refresh and pull events go to TrendRefreshListener and
     * TrendPullEventListener.
     */
    PullToRefreshListView pullListView;
    private ListView listView;
    private ProgressBar progressBar;
    TextView locationText;
    private TextView lastUpdateText;
    /**
     * Row for the current account, looked up in onCreateView.
     */
    UserRow userRow;

    /**
     * Static, so the loaders can call it from a background thread. Returns an empty list, never
     * null, when the query gives no cursor or no rows; rows come in _id order.
     */
    public static ArrayList loadTrends(Context context) {
        ArrayList list = new ArrayList();
        Cursor cursor = context.getContentResolver()
                .query(TrendDataColumns.TREND_CONTENT_URI, TrendDataColumns.TREND_COLUMNS, null, null, "_id");
        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    TrendData data = new TrendData(cursor);
                    list.add(data);
                    if (AppLog.isDebugEnabled()) {
                        AppLog.debug("TrendData", "TrendData=" + data.describe());
                    }
                } while (cursor.moveToNext());
            }
            if (cursor != null) {
                cursor.close();
            }
        }
        return list;
    }

    // Shows the "no trends" message instead of the progress bar, or the other way round
    private void showEmptyView(boolean show) {
        if (show) {
            TextView view = new TextView(activity);
            int padding = getResources().getDimensionPixelSize(R.dimen.empty_view_padding);
            view.setPadding(padding, padding, padding, padding);
            view.setText(R.string.trend_empty_message);
            view.setTextSize(14.0F);
            view.setTextColor(getResources().getColor(R.color.gray));
            pullListView.setEmptyView(view);
            progressBar.setVisibility(View.GONE);
        } else {
            pullListView.setEmptyView(null);
            progressBar.setVisibility(View.VISIBLE);
        }
    }

    final void updateLastUpdateTime() {
        try {
            // TrendRefreshTask stores this as epoch milliseconds; 0 means no refresh has been
            // saved yet and leaves the label empty.
            long updateTime = AppPreferences.loadLong(activity, "key_trend_update_time", 0L);
            String text = "";
            if (updateTime != 0L) {
                Calendar calendar = Calendar.getInstance();
                calendar.setTimeInMillis(updateTime);
                // Formats with the app's short date pattern and places the result in the_time
                // string.
                String time = DateFormats.formatDate(app.shortDateFormat, calendar.getTime());
                text = activity.getString(R.string.the_time, time);
            }
            lastUpdateText.setText(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void activatePage() {
        AppLog.debug(TAG, "onPageActive start instance of " + this);
        super.activatePage();
    }

    @Override
    public void configureActionButton(ActionButtonFragment fragment) {
        // The drawable ids double as button ids; onSelectionChanged switches on the same six
        // values.
        fragment.setButtons(new int[]{R.drawable.ic_menu_up, R.drawable.ic_menu_down, R.drawable.ic_dialog_map,
                R.drawable.ic_menu_search, R.drawable.ic_tweet, R.drawable.ic_menu_refresh});
        fragment.setButtonVisible(true, true);
    }

    @Override
    public void configureTitleBar(TitleBarLinear linear) {
        linear.setTitleText(R.string.title_trend);
    }

    @Override
    public void deactivatePage() {
        AppLog.debug(TAG, "onPageInActive start instance of " + this);
        super.deactivatePage();
    }

    @Override
    public void onSelectionChanged(int buttonId) {
        switch (buttonId) {
            case R.drawable.ic_dialog_map:
                {
                    // From Honeycomb on, plain execute() runs tasks one at a time, so the thread
                    // pool lets this load run beside other tasks; older versions fall back to
                    // execute().
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                        new TrendCountryLoader(this, activity, twitter).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
                        break;
                    }
                    new TrendCountryLoader(this, activity, twitter).execute(new Void[0]);
                    break;
                }
            case R.drawable.ic_menu_down:
                // Jumps to the last row; with 30 rows this selects index 29.
                listView.setSelection(listView.getCount() - 1);
                break;
            case R.drawable.ic_menu_refresh:
                // Only starts the pull indicator; TrendPullEventListener sees MANUAL_REFRESHING
                // and starts the network refresh.
                pullListView.setRefreshing(true);
                break;
            case R.drawable.ic_menu_search:
                {
                    Intent intent = new Intent(activity, SearchTimeLineActivity.class);
                    // Opens search as an in-app call rather than an external one.
                    intent.putExtra("externalCall", false);
                    startActivity(intent);
                    break;
                }
            case R.drawable.ic_menu_up:
                listView.setSelection(0);
                break;
            case R.drawable.ic_tweet:
                startActivity(new Intent(activity, TweetActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    public void refreshPage() {
        AppLog.debug(TAG, "onPageRefresh start instance of " + this);
        // Ends any running pull indicator and limits pulling to the top edge on every call, even
        // when no reload follows.
        pullListView.onRefreshComplete();
        pullListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        // Reads trends back from the local store, not the network, and only when the page is
        // resumed with a refresh pending.
        if (isResumed() && needsRefresh) {
            needsRefresh = false;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new TrendListLoader(this, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                new TrendListLoader(this, activity).execute(new Void[0]);
            }
        }
    }

    @Override
    public int getPageKind() {
        return 0;
    }

    @Override
    public void onActivityCreated(Bundle bundle) {
        AppLog.debug(TAG, "onActivityCreated start instance of " + this);
        super.onActivityCreated(bundle);
        // Watches both the trend table and the app's trend-update URI through
        // registerReloadObserver.
        registerReloadObserver(TrendDataColumns.TREND_CONTENT_URI);
        registerReloadObserver(TweetPatrolApp.trendUpdateUri);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        AppLog.debug(TAG, "onCreateView start instance of " + this);
        View view = inflater.inflate(R.layout.trend_list, group, false);
        trends = new ArrayList();
        trendAdapter = new TrendRowAdapter(this, this.activity, R.layout.trend_list_item, trends);
        pullListView = (PullToRefreshListView) view.findViewById(R.id.listView);
        // Overscroll pulling is turned off and the indicator shown only on Jelly Bean and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            pullListView.setPullToRefreshOverScrollEnabled(false);
            pullListView.setShowIndicator(true);
        }
        pullListView.setAdapter(trendAdapter);
        pullListView.setOnRefreshListener(new TrendRefreshListener(this));
        pullListView.setOnPullEventListener(new TrendPullEventListener(this));
        listView = (ListView) pullListView.getRefreshableView();
        // The adapter is also set on the inner ListView, which the up and down buttons scroll.
        listView.setAdapter(trendAdapter);
        progressBar = (ProgressBar) view.findViewById(R.id.load_progress);
        progressBar.setVisibility(View.GONE);
        locationText = (TextView) view.findViewById(R.id.location);
        // Light and dark themes get different location icons; any other theme leaves the label
        // without one.
        if (AppPreferences.getColorTheme(this.activity) == AppPreferences.THEME_LIGHT) {
            Drawable drawable = this.activity.getResources().getDrawable(R.drawable.ic_trend_light);
            locationText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        if (AppPreferences.getColorTheme(this.activity) == AppPreferences.THEME_DARK) {
            Drawable drawable = this.activity.getResources().getDrawable(R.drawable.ic_trend);
            locationText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
        // The location label falls back to the world string until a location name has been saved.
        String location = getString(R.string.trend_location,
                AppPreferences.loadString(this.activity, "key_trend_location_name", getString(R.string.world)));
        locationText.setText(location);
        lastUpdateText = (TextView) view.findViewById(R.id.last_update);
        updateLastUpdateTime();
        long currentUserId = TwitterClients.getCurrentUserId();
        userRow = app.findUserRowById(currentUserId);
        // Starts with the no-trends message shown and the progress bar hidden.
        showEmptyView(true);
        return view;
    }

    @Override
    public void onResume() {
        AppLog.debug(TAG, "onResume() start instance of " + this);
        super.onResume();
    }
}
