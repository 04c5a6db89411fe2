/*
 * Bridges the adapter's load-more callback to the fragment: each request for a page builds a new
 * task through newLoadTask and runs it, on the thread pool from Honeycomb on.
 */
package com.veltaren.TweetPatrol.page;

import android.os.AsyncTask;
import android.os.Build;

import com.veltaren.TweetPatrol.TimeLineActivity.OnLoadMoreListener;

class ItemRequestListener implements OnLoadMoreListener {
    final BaseTimeLineFragment fragment;

    ItemRequestListener(BaseTimeLineFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onLoadMore(int page) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            fragment.newLoadTask(page).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            fragment.newLoadTask(page).execute(new Void[0]);
        }
    }

}
