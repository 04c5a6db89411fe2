/*
 * Reloads the user lists from Twitter into the local store, then shows them from the store.
 * onPreExecute empties the fragment's items and shows a toast; doInBackground has TweetDataStore
 * refresh the lists with the fragment's twitter client; finishTask stops the pull-to-refresh
 * animation and starts a UserListLoader, which reads the stored lists back into items.
 */
package com.veltaren.TweetPatrol.page;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;
import android.widget.Toast;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.task.ProgressTask;
import com.veltaren.TweetPatrol.util.AppLog;

/**
 * リストデータをリフレッシュするAsyncTask
 */
class RefreshUserListTask extends ProgressTask {
    private final String logTag = ListPatrolFragment.TAG + "#" + RefreshUserListTask.class.getSimpleName();
    private Context taskContext;
    final ListPatrolFragment parent;
    private long startTime;
    private long endTime;
    private int count;

    public RefreshUserListTask(ListPatrolFragment parent, Context context) {
        super(context);
        this.parent = parent;

        AppLog.debug(logTag, "RefreshUserListData start");

        taskContext = context;
    }

    protected Boolean refreshData(Void... params) {
        AppLog.debug(logTag, "doInBackground start");
        TweetDataStore.refreshUserLists(taskContext, parent.twitter, parent.app);
        // The returned value carries no outcome; finishTask does the same work whatever happens
        // here.
        return null;
    }

    @Override
    protected void finishTask(Boolean result) {
        super.finishTask(result);
        AppLog.debug(logTag, "onPostExecute start");

        parent.listView.onRefreshComplete();
        // The display is refilled only after the store is refreshed, because the loader reads from
        // the store.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            new UserListLoader(parent, parent.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
        } else {
            new UserListLoader(parent, parent.activity).execute(new Void[0]);
        }


        endTime = System.currentTimeMillis();
        AppLog.debug(logTag, "onPostExecute() Count=" + count + ", Time=" + (endTime - startTime) + "msec");
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return refreshData((Void[]) params);
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // startTime is paired with endTime in finishTask to log how long the refresh took.
        startTime = System.currentTimeMillis();
        count = 0;
        Toast.makeText(taskContext, R.string.list_refreshing, Toast.LENGTH_LONG).show();

        parent.items.clear();
        parent.adapter.notifyDataSetChanged();
    }
}
