/*
 * Loads the users who retweeted one status and appends them to the activity's list. onPreExecute
 * starts the timer and drops a lone row whose userId is 0. loadRetweets fetches the retweets on a
 * background thread and marks each user against the app's stored users. showRetweets adds the rows
 * on the UI thread, ends the refresh and logs the elapsed time.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Context;
import android.os.AsyncTask;

import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.Iterator;

import twitter4j.ResponseList;
import twitter4j.Status;
import twitter4j.TwitterException;

class RetweetDataLoader extends AsyncTask<Void, Object, Object> {
	final UserListActivity activity;
    private final String tag = (UserListActivity.USER_LIST_TAG + "#" + RetweetDataLoader.class.getSimpleName());
    private Context context;
    private int retweetCount;
    private long startTime;
    private long endTime;
    private long statusId;

    public RetweetDataLoader(UserListActivity activity, Context context, long statusId) {
    	this.activity = activity;
        AppLog.debug(this.tag, "RetweetDataLoader start");
        this.statusId = statusId;
        this.context = context;
    }

    @Override
	protected Object doInBackground(Void... params) {
        return loadRetweets((Void[]) params);
    }

    @Override
	protected void onPostExecute(Object result) {
        showRetweets((ArrayList) result);
    }

    @Override
	protected void onPreExecute() {
        this.startTime = System.currentTimeMillis();
        this.retweetCount = 0;
        // Only a single row whose userId is 0 is removed; real rows stay, and the new ones are
        // appended after them.
        if ((activity.items.size() == 1) && (((UserRow) activity.items.get(0)).userId == 0L))
            activity.items.remove(0);
    }

    protected ArrayList loadRetweets(Void... params) {
        AppLog.debug(this.tag, "doInBackground start");
        ArrayList output = new ArrayList();
        activity.twitter = TwitterClients.getTwitterInstance(this.context, activity.accountId);
        try {
            AppLog.debug(this.tag, "getRetweets start");
            ResponseList retweets = activity.twitter.getRetweets(this.statusId);
            AppLog.debug(this.tag, "getRetweets size=" + retweets.size());
            // An empty response yields null rather than an empty list; showRetweets treats both as
            // nothing to add.
            if (retweets.size() != 0) {
                for (twitter4j.Status status : (ResponseList<twitter4j.Status>) retweets) {
                    UserRow userrow = new UserRow(status);
                    userrow.isPatrol = false;
                    userrow.rating = 0;
                    // A user found among the app's stored users is shown with patrol on and its
                    // stored rating; others keep patrol off and rating 0.
                    UserRow dbUser = activity.app.findUserRowById(userrow.userId);
                    if (dbUser != null) {
                        userrow.isPatrol = true;
                        userrow.rating = dbUser.rating;
                    }
                    output.add(userrow);
                    this.retweetCount += 1;
                }
                AppLog.debug(this.tag, "mCursor=" + activity.maxId);
            } else {
                
            	output = null;
            }
        } catch (TwitterException e) {
            activity.app.handleTwitterError(e);
            e.printStackTrace();
        }
        return output;
    }

    protected void showRetweets(ArrayList rows) {
        AppLog.debug(this.tag, "onPostExecute start");
        if ((rows != null) && (rows.size() > 0)) {
            activity.items.addAll(rows);
            activity.adapter.notifyDataSetChanged();
        }
        activity.pullToRefreshList.onRefreshComplete();
        // The refresh completes and the action button reappears even when no rows came back; the
        // list mode is then set to MANUAL_REFRESH_ONLY.
        activity.pullToRefreshList.setMode(PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY);
        activity.actionButtonFragment.setButtonVisible(true, true);
        Iterator iterator = activity.items.iterator();
        UserRow row;
        while (iterator.hasNext()) {
            row = (UserRow) iterator.next();
            AppLog.debug(this.tag, "mUserArray -> id=" + row.userId + ", name=" + row.screenName);
        }
        this.endTime = System.currentTimeMillis();
        // The time is endTime minus the startTime from onPreExecute; for example, 1000 and 1450
        // log 450msec.
        AppLog.debug(this.tag, "onPostExecute() Count=" + this.retweetCount + ", Time=" + (this.endTime - this.startTime) + "msec");
    }
}
