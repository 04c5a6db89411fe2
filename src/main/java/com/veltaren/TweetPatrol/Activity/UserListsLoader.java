/*
 * Loads, on a background thread, the Twitter lists returned by getUserLists for the activity's
 * account and keeps only those owned by that account whose owner also has a stored access token.
 * The kept lists become rows appended to the activity's items on the UI thread, after which the
 * adapter is refreshed and the pull-to-refresh state ends. Before loading it drops a lone entry
 * with list id 0, as the membership loader does.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Context;
import android.os.AsyncTask;

import com.veltaren.TweetPatrol.UserListHolder;
import com.veltaren.TweetPatrol.db.UserListData;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;

import java.util.ArrayList;

import twitter4j.ResponseList;
import twitter4j.TwitterException;
import twitter4j.UserList;

class UserListsLoader extends AsyncTask<Void, Void, ArrayList<UserListHolder>> {

    private final String tag = UserListListActivity.LISTS_TAG + "#" + UserListsLoader.class.getSimpleName();
    final UserListListActivity activity;
    private long startTime;
    private long endTime;
    /**
     * Tallies every list examined, kept or not, and is only logged.
     */
    private int count;

    public UserListsLoader(UserListListActivity activity, Context context) {
        this.activity = activity;
        AppLog.debug(tag, "DataLoader start");
    }

    @Override
    protected void onPreExecute() {
        startTime = System.currentTimeMillis();
        count = 0;
        if (activity.items.size() == 1
                && activity.items.get(0).userList.listId == 0) {
            activity.items.remove(0);
        }
    }

    @Override
    protected ArrayList<UserListHolder> doInBackground(Void... params) {
        AppLog.debug(tag, "doInBackground start");
        ResponseList<UserList> userLists = null;
        ArrayList<UserListHolder> userListArrayList = new ArrayList<UserListHolder>();
        activity.twitter = TwitterClients
                .getTwitterInstance(activity.hostActivity, activity.accountId);
        try {
            AppLog.debug(tag, "getUserLists start mCursor=" + activity.cursor);
            // The cursor is only logged here; this request takes no cursor and leaves it
            // unchanged.
            userLists = activity.twitter.getUserLists(activity.accountId);
            AppLog.debug(tag, "getUserLists size=" + userLists.size() + ", mCursor=" + activity.cursor);
            if (userLists.size() == 0) {
                // An empty response yields null, so onPostExecute neither adds rows nor refreshes
                // the adapter.
                userListArrayList = null;
            } else {
                for (UserList userList : userLists) {
                    // Both checks must pass: e.g. of 5 lists with 2 owned by the account, 2 rows
                    // are added and count ends at 5.
                    if (TwitterClients.hasAccessToken(userList.getUser().getId())) {
                        if (userList.getUser().getId() == activity.accountId) {
                            UserListData listData = new UserListData(userList, activity.accountId);
                            UserListHolder holder = new UserListHolder(listData);
                            userListArrayList.add(holder);
                        }
                    }
                    count++;
                }
            }
        } catch (TwitterException te) {
            // A Twitter error leaves the list as built so far, which onPostExecute still appends.
            activity.app.handleTwitterError(te);
            te.printStackTrace();
        }

        return userListArrayList;
    }

    @Override
    protected void onPostExecute(ArrayList<UserListHolder> userListList) {
        AppLog.debug(tag, "onPostExecute start");
        if (userListList != null) {
            activity.items.addAll(userListList);
            activity.adapter.notifyDataSetChanged();
        }
        activity.pullToRefreshList.onRefreshComplete();
        activity.actionButtonFragment.setButtonVisible(true, true);

        endTime = System.currentTimeMillis();
        AppLog.debug(tag, "onPostExecute()"
                + " Count=" + count
                + ", Time=" + (endTime - startTime) + "msec");
    }
}
