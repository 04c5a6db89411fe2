/*
 * Loads, on a background thread, one page of the Twitter lists a user is a member of (listType 0)
 * or subscribes to (listType 1), starting from the activity's cursor. Each list is marked loaded
 * when its id is among the ids returned by getUserLists for the account, which are fetched into
 * the activity's cachedUsers on the first run and reused afterwards. onPostExecute appends the new
 * rows to the activity's items, refreshes the adapter and ends the pull-to-refresh state.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Context;
import android.os.AsyncTask;

import com.veltaren.TweetPatrol.UserListHolder;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.db.UserListData;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;

import java.util.ArrayList;

import twitter4j.PagableResponseList;
import twitter4j.ResponseList;
import twitter4j.TwitterException;
import twitter4j.UserList;

class UserListMembershipLoader extends AsyncTask<Void, UserListHolder, ArrayList<UserListHolder>> {

    private final String tag = UserListListActivity.LISTS_TAG + "#" + UserListMembershipLoader.class.getSimpleName();
    final UserListListActivity activity;
    private UserRow userRow;
    /**
     * Selects the request in doInBackground: 0 for memberships, 1 for subscriptions.
     */
    private int listType;
    private long startTime;
    private long endTime;
    /**
     * Adds one per cached list id and one per row built, and is only logged.
     */
    private int count;

    public UserListMembershipLoader(UserListListActivity activity, Context context, UserRow userRow, int listType) {
        this.activity = activity;
        AppLog.debug(tag, "DataLoader start");
        this.userRow = userRow;
        this.listType = listType;
    }

    @Override
    protected void onPreExecute() {
        startTime = System.currentTimeMillis();
        count = 0;
        // A single entry with list id 0 is dropped before loading so it does not stay ahead of the
        // rows this task appends.
        if (activity.items.size() == 1
                && activity.items.get(0).userList.listId == 0) {
            activity.items.remove(0);
        }
    }

    @Override
    protected ArrayList<UserListHolder> doInBackground(Void... params) {
        AppLog.debug(tag, "doInBackground start");
        PagableResponseList<UserList> statusList = null;
        ArrayList<UserListHolder> userLists = new ArrayList<UserListHolder>();
        // A client for the activity's account is fetched on each run and stored on the activity,
        // replacing any earlier one.
        activity.twitter = TwitterClients
                .getTwitterInstance(activity.hostActivity, activity.accountId);
        try {
            switch (listType) {
                case 0:
                    AppLog.debug(tag, "mTwitter.getUserListMemberships start screenName=" + userRow.screenName + ", mCursor=" + activity.cursor);
                    statusList = activity.twitter.getUserListMemberships(
                            userRow.screenName, activity.cursor);
                    AppLog.debug(tag, "getUserListMemberships size=" + statusList.size());
                    break;
                case 1:
                    AppLog.debug(tag, "getUserListSubscriptions start screenName=" + userRow.screenName + ", mCursor=" + activity.cursor);
                    statusList = activity.twitter.getUserListSubscriptions(
                            userRow.screenName, activity.cursor);
                    AppLog.debug(tag, "getUserListSubscriptions size="
                            + statusList.size());
                    break;
            }

            // Saving the next cursor makes the following run of this loader fetch the next page
            // rather than the same one.
            activity.cursor = statusList.getNextCursor();
            AppLog.debug(tag, "mCursor=" + activity.cursor);
            if (statusList.size() == 0) {
                // Returning null for an empty page makes onPostExecute skip the add and the
                // adapter refresh while still ending the refresh animation.
                userLists = null;
            } else {
                // Ids of the account's own lists are fetched only once
                if (activity.cachedUsers == null) {
                    activity.cachedUsers = new ArrayList<>();
                    long descriptionCursor = -1;
                    AppLog.debug(tag, "getUserLists start descriptionCursor=" + descriptionCursor);
                    ResponseList<UserList> lists = activity.twitter.getUserLists(activity.accountId);
                    AppLog.debug(tag, "getUserLists size=" + lists.size() + ", descriptionCursor=" + descriptionCursor);
                    for (UserList l : lists) {
                        activity.cachedUsers.add(l.getId());
                        count++;
                    }
                }
                for (UserList userList : statusList) {
                    boolean isLoaded = false;
                    for (Long cachedLong : activity.cachedUsers) {
                        // Long against long compares by value through unboxing; e.g. cached ids
                        // {11, 42} mark a list with id 42 as loaded.
                        if (cachedLong == userList.getId()) {
                            isLoaded = true;
                            break;
                        }
                    }
                    UserListData listData = new UserListData(userList, activity.accountId);
                    listData.loaded = isLoaded;
                    UserListHolder holder = new UserListHolder(listData);
                    userLists.add(holder);
                    count++;
                }
            }
        } catch (TwitterException te) {
            // On a Twitter error the rows built so far are still returned, so onPostExecute may
            // append an empty or partial list.
            activity.app.handleTwitterError(te);
            te.printStackTrace();
        }

        return userLists;
    }

    @Override
    protected void onPostExecute(
            ArrayList<UserListHolder> userListList) {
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
