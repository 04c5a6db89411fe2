/*
 * Fills the user-list screen from the local store without contacting Twitter. onPreExecute clears
 * the fragment's items; loadLists reads every stored UserListData off the main thread and wraps
 * each in a UserListHolder; showLists then replaces the items with that result and notifies the
 * adapter.
 */
package com.veltaren.TweetPatrol.page;

import android.content.Context;
import android.os.AsyncTask;

import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.UserListHolder;
import com.veltaren.TweetPatrol.db.UserListData;
import com.veltaren.TweetPatrol.util.AppLog;

import java.util.ArrayList;

/**
 * リストデータをキャッシュからロードするタスク
 */
class UserListLoader extends AsyncTask {
    private final String logTag = ListPatrolFragment.TAG + "#" + UserListLoader.class.getSimpleName();
    final ListPatrolFragment parent;
    Context context;
    private long startTime;
    private long endTime;
    private int count;

    public UserListLoader(ListPatrolFragment parent, Context context) {
        this.parent = parent;

        AppLog.debug(logTag, "UserListDataLoader start");

        this.context = context;
    }

    protected ArrayList loadLists(Void... params) {
        AppLog.debug(logTag, "doInBackground start");
        ArrayList ret = new ArrayList();

        ArrayList<UserListData> userLists = TweetDataStore.selectUserLists(context);

        for (UserListData data : userLists) {
            ret.add(new UserListHolder(context, data, true));
            // count feeds only the timing log in showLists.
            ++count;
        }


        return ret;
    }

    protected void showLists(ArrayList result) {

        // Cleared again because items may have changed while the load ran; a null or empty result
        // leaves the screen empty.
        parent.items.clear();

        if (result != null && result.size() > 0) {
            parent.items.addAll(result);
        }
        parent.adapter.notifyDataSetChanged();
        endTime = System.currentTimeMillis();
        AppLog.debug(logTag, "onPostExecute() Count=" + count + ", Time=" + (endTime - startTime) + "msec");
    }

    @Override
    protected void onPreExecute() {
        // Start of the span logged in showLists.
        this.startTime = System.currentTimeMillis();
        count = 0;
        parent.items.clear();
        parent.adapter.notifyDataSetChanged();
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return loadLists((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object object) {
        showLists((ArrayList) object);
    }
}
