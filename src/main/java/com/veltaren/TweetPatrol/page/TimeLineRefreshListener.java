/*
 * Starts a timeline load on refresh: it stamps the last-updated label with the current date and
 * time, calls setButtonVisible(false, true) on the action buttons, clears the app's image cache,
 * and runs the fragment's new-arrivals task for a pull from the start or its past task otherwise.
 */
package com.veltaren.TweetPatrol.page;

import android.os.AsyncTask;
import android.os.Build;
import android.text.format.DateUtils;

import com.veltaren.TweetPatrol.util.AppLog;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

class TimeLineRefreshListener implements PullToRefreshBase.OnRefreshListener {
    final BaseTimeLineFragment fragment;

    TimeLineRefreshListener(BaseTimeLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onRefresh(PullToRefreshBase refreshView) {
        AppLog.debug(((BaseTimeLineFragment) fragment).logTag, "onRefresh start");
        // FORMAT_ABBREV_ALL shortens month and weekday names in the label.
        String label = DateUtils.formatDateTime(fragment.activity.getApplicationContext(), System.currentTimeMillis()
                , DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE | DateUtils.FORMAT_ABBREV_ALL);
        // Update the LastUpdatedLabel
        refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);

        fragment.activity.actionButtonFragment.setButtonVisible(false, true);
        // setupList sets PULL_FROM_START, so this branch is the usual one; the past branch runs
        // only when the view's mode differs.
        if (refreshView.getCurrentMode() == PullToRefreshBase.Mode.PULL_FROM_START) {
            AppLog.debug(((BaseTimeLineFragment) fragment).logTag, "LoadTimeLineWeb start LOAD_NEW_ARRIVALS");
            fragment.app.cleanImageCache();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                fragment.newNewArrivalsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                fragment.newNewArrivalsTask().execute(new Void[0]);
            }
        } else {
            AppLog.debug(((BaseTimeLineFragment) fragment).logTag, "LoadTimeLineWeb start LOAD_PAST");
            fragment.app.cleanImageCache();

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                fragment.newPastTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
            } else {
                fragment.newPastTask().execute(new Void[0]);
            }
        }
    }

}
