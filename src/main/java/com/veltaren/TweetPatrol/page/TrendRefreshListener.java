/*
 * Starts a network trend refresh through TrendRefreshTask when the trend list is pulled or set
 * refreshing.
 */
package com.veltaren.TweetPatrol.page;

import android.os.AsyncTask;
import android.os.Build;

import com.veltaren.TweetPatrol.util.AppLog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

class TrendRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final TrendFragment fragment;

    TrendRefreshListener(TrendFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        AppLog.debug(TrendFragment.TAG, "onRefresh start");
        // Hides the action buttons before the refresh task starts.
        fragment.activity.getActionButtonFragment().setButtonVisible(false, true);
        // On Honeycomb and later the thread pool keeps this task from queueing behind other tasks
        // on the serial executor.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new TrendRefreshTask(fragment, fragment.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            new TrendRefreshTask(fragment, fragment.activity).execute(new Void[0]);
        }
    }
}
