/*
 * Looks up Twitter users by screen name in the background and delivers them to a UserListCallback.
 * No progress dialog is shown. Results are converted to UserData, and the callback receives
 * whatever was collected after the base class has finished.
 */
package com.veltaren.TweetPatrol.task;

import android.content.Context;

import com.veltaren.TweetPatrol.db.UserData;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;

import java.util.ArrayList;

import twitter4j.ResponseList;
import twitter4j.Twitter;
import twitter4j.TwitterException;

public class LookupUsersTask extends ProgressTask {
    private final String TAG = LookupUsersTask.class.getSimpleName();
    private ArrayList<UserData> users = new ArrayList<UserData>();
    private String[] screenNames;
    private UserListCallback callback = null;;

    public LookupUsersTask(Context context, String[] screenNames, UserListCallback callback) {
        super(context, false);
        this.screenNames = screenNames;
        this.callback = callback;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        AppLog.debug(TAG, "doInBackground start");
        try {
            Twitter twitter = TwitterClients.createTwitterInstance(context);
            AppLog.debug(TAG, "lookupUsers call");
            // A single request carries every screen name; names with no account are simply absent
            // from the returned list.
            ResponseList<twitter4j.User> list = twitter.lookupUsers(screenNames);
            AppLog.debug(TAG, "lookupUsers end users.size()="+list.size());
            for (twitter4j.User record : list) {
            	UserData userData = new UserData(record);
            	users.add(userData);
                AppLog.debug(TAG, "userData ->" + userData.toLogString());
            }    
        } catch (TwitterException e) {
            e.printStackTrace();
        }
        // The result is true whether or not the lookup succeeded.
        return true;
    }
    
    @Override
    protected void onPostExecute(Boolean result) {
        // The base class dismisses its dialog and logs the timing before the callback is invoked.
        super.onPostExecute(result);
        if (callback != null) {
            callback.onUsersLoaded(users);
        }
    }
}
