/*
 * Reads the stored trends on a background thread and swaps them into TrendFragment's list.
 * onPreExecute empties the list on the UI thread. loadInBackground then calls
 * TrendFragment.loadTrends, and handleResult refills the list and notifies the adapter.
 */
package com.veltaren.TweetPatrol.page;

import android.content.Context;
import android.os.AsyncTask;

import com.veltaren.TweetPatrol.util.AppLog;

import java.util.ArrayList;

class TrendListLoader extends AsyncTask {
    private int count;
    private long startTime;
    private long endTime;
    final TrendFragment fragment;
    private final String tag = TrendFragment.TAG + "#" + TrendListLoader.class.getSimpleName();
    Context context;

    public TrendListLoader(TrendFragment fragment, Context context) {
        this.fragment = fragment;
        AppLog.debug(tag, "ListDataLoader start");
        this.context = context;
    }

    /**
     * Runs off the UI thread and touches only the content provider, not the views.
     */
    protected ArrayList loadInBackground(Void... params) {
        AppLog.debug(tag, "doInBackground start");
        return TrendFragment.loadTrends(context);
    }

    protected void handleResult(ArrayList list) {
        fragment.trends.clear();
        // The update-time label changes only when rows came back; an empty result leaves the list
        // empty and the label as it was.
        if (list != null && list.size() > 0) {
            fragment.trends.addAll(list);
            fragment.updateLastUpdateTime();
        }
        fragment.trendAdapter.notifyDataSetChanged();
        // Logs the time since onPreExecute in milliseconds.
        endTime = System.currentTimeMillis();
        AppLog.debug(tag, "onPostExecute() Count=" + this.count + ", Time=" + (endTime - startTime) + "msec");
    }

    @Override
    protected Object doInBackground(Object... params) {
        return loadInBackground((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object result) {
        handleResult((ArrayList) result);
    }

    @Override
    protected void onPreExecute() {
        startTime = System.currentTimeMillis();
        count = 0;
        fragment.trends.clear();
        fragment.trendAdapter.notifyDataSetChanged();
    }
}
