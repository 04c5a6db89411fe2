/*
 * Replaces the stored trends with the current place trends from the Twitter API, with ProgressTask
 * showing a progress message. refreshTrends runs off the UI thread, deletes the old rows, inserts
 * one TrendData per trend and saves the update time. On success, finishTask ends the pull
 * indicator and starts TrendListLoader to read the new rows into the fragment.
 */
package com.veltaren.TweetPatrol.page;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.db.TrendData;
import com.veltaren.TweetPatrol.task.ProgressTask;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.AppPreferences;

import java.util.Calendar;

import twitter4j.Trend;
import twitter4j.TwitterException;

class TrendRefreshTask extends ProgressTask {
    final TrendFragment fragment;
    private final String tag = TrendFragment.TAG + "#" + TrendRefreshTask.class.getSimpleName();
    private Context context;

    public TrendRefreshTask(TrendFragment fragment, Context context) {
        super(context, R.string.getting);
        this.fragment = fragment;
        AppLog.debug(tag, "RefreshUserListData start");
        this.context = context;
    }

    protected Boolean refreshTrends(Void... params) {
        AppLog.debug(tag, "doInBackground start");
        // Old rows are deleted before the request, so a failed request leaves the table empty or
        // only partly filled.
        TweetDataStore.deleteAllTrends(context);
        // The location code defaults to 1 when none has been saved.
        int placeCode = AppPreferences.loadInt(context, "key_trend_location_code", 1);
        String placeName = AppPreferences.loadString(context, "key_trend_location_name", context.getString(R.string.world));
        AppLog.debug(tag, "placeCode=" + placeCode + " / " + placeName);
        try {
            for (Trend trend : this.fragment.twitter.getPlaceTrends(placeCode).getTrends()) {
                AppLog.debug(tag, "trend.getName()=" + trend.getName());
                TrendData data = new TrendData(trend.getName(), placeCode);
                TweetDataStore.insertTrend(context, data);
            }
            Calendar calendar = Calendar.getInstance();
            // Saved only after every trend has been inserted, so a failure keeps the previous
            // update time.
            AppPreferences.saveLong(context, "key_trend_update_time", calendar.getTimeInMillis());
        } catch (TwitterException e) {
            this.fragment.app.handleTwitterError(e);
            e.printStackTrace();
            // Returning false makes finishTask skip the label update, the end of the pull
            // indicator and the reload.
            return false;
        }
        return true;
    }

    @Override
    protected void finishTask(Boolean success) {
        super.finishTask(success);
        AppLog.debug(tag, "onPostExecute start");
        if (success) {
            fragment.updateLastUpdateTime();
            fragment.pullListView.onRefreshComplete();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Reads the newly stored rows back from the store instead of building the list
                // from the API result.
                new TrendListLoader(fragment, fragment.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                new TrendListLoader(fragment, fragment.activity).execute(new Void[0]);
            }
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return refreshTrends((Void[]) params);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Empties the visible list before the old rows are deleted.
        fragment.trends.clear();
        fragment.trendAdapter.notifyDataSetChanged();
    }
}
