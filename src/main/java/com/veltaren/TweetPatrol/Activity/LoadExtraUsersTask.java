/*
 * Appends the next page of already-fetched search results to the visible list. The background step
 * only sleeps about 300 ms and returns null, so no network work happens here. onPostExecute then
 * copies the rows in backupRows that follow the last shown user into items, refreshes the adapter
 * and ends the pull-to-refresh animation.
 */
package com.veltaren.TweetPatrol.Activity;

import android.os.AsyncTask;

import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.util.AppLog;

import java.util.ArrayList;

class LoadExtraUsersTask extends AsyncTask<Void, Object, Object> {
    final UserListActivity activity;

    LoadExtraUsersTask(UserListActivity activity) {
        this.activity = activity;
    }

    /**
     * An interrupted sleep is ignored, and the null result is never read by appendExtraRows.
     */
    protected String[] pauseThenReturnNull(Void... params) {
        try {
            Thread.sleep(300);
        }
        catch (InterruptedException e) {
        }
        return null;
    }

    @Override
	protected void onPostExecute(Object result) {
        appendExtraRows((String[]) result);
    }

    protected void appendExtraRows(String[] result) {
        // Requires items to be non-empty. The last shown row's userId marks where the next page
        // starts in backupRows.
        long lastId = ((UserRow) activity.items.get(activity.items.size() - 1)).userId;
        AppLog.debug(UserListActivity.USER_LIST_TAG, "lastId=" + lastId + ", " + ((UserRow) activity.items.get(activity.items.size() - 1)).screenName);
        ArrayList newRows = new ArrayList();
        boolean mIsLoop = false;
        // take up to 19 rows that follow the last shown user
        for (int index = 0, addedCount = 0; index < activity.backupRows.size(); index++) {
            // The flag is tested before the match check, so the matching row itself is skipped.
            // Example: with backupRows ids 10, 20, 30 and lastId 20, only 30 is added; if lastId
            // never appears, nothing is added.
            if (mIsLoop) {
                newRows.add((UserRow) activity.backupRows.get(index));
                if (++addedCount == 19) {
                    break;
                }
            }
            AppLog.debug(UserListActivity.USER_LIST_TAG, "mExtraUserRows.get(i).userId=" + ((UserRow) activity.backupRows.get(index)).userId + ", " + ((UserRow) activity.backupRows.get(index)).screenName);
            if (lastId == ((UserRow) activity.backupRows.get(index)).userId) {
                AppLog.debug(UserListActivity.USER_LIST_TAG, "find!! mExtraUserRows.get(i).userId=" + ((UserRow) activity.backupRows.get(index)).userId + ", " + ((UserRow) activity.backupRows.get(index)).screenName);
                mIsLoop = true;
            }
        }
        
        activity.items.addAll(newRows);
        activity.adapter.notifyDataSetChanged();
        activity.pullToRefreshList.onRefreshComplete();
        activity.actionButtonFragment.setButtonVisible(true, true);
    }
    
    @Override
   	protected Object doInBackground(Void... params) {
           return pauseThenReturnNull((Void[]) params);
       }
}
