/*
 * Fetches one user's profile with the UserActivity's current client and merges in the app's
 * locally kept patrol data. loadUser runs off the UI thread. On a TwitterException it passes the
 * error to the app's handler with messages for 401, 404 and 403, and returns null. onPostExecute
 * binds the row to the screen, or finishes the host activity when the row is null. In both cases
 * it ends the scroll view's refresh.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Context;
import android.os.AsyncTask;

import com.veltaren.TweetPatrol.ErrorRule;
import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.db.UserData;
import com.veltaren.TweetPatrol.util.AppLog;

import java.util.ArrayList;

import twitter4j.TwitterException;
import twitter4j.User;

class UserDataLoader extends AsyncTask<Void, Void, UserRow> {
    private final String logTag = (new StringBuilder(String.valueOf(UserActivity.TAG)))
            .append("#").append(com.veltaren.TweetPatrol.Activity.UserDataLoader.class.getSimpleName()).toString();
    final UserActivity activity;
    private String screenName;
    private long userId;
    private int count;
    private long startTime;
    private long endTime;

    public UserDataLoader(UserActivity act, Context context, long userId, String screenName) {
        super();
        activity = act;
        AppLog.debug(logTag, "DataLoader start");
        this.userId = userId;
        this.screenName = screenName;
    }

    protected UserRow loadUser(Void as[])
    {
        AppLog.debug(logTag, (new StringBuilder("doInBackground start"))
                .append("").toString());
        com.veltaren.TweetPatrol.Row.UserRow user = null;
        User twitterUser = null;
        try {
            AppLog.debug(logTag, (new StringBuilder("mTwitter.showUser start mScreenName="))
                    .append(screenName).toString());
            // activity.twitter is used as it is, so a client must already be set on the activity.
            // The lookup goes by id; screenName only feeds the log and the messages.
            twitterUser = activity.twitter.showUser(userId);
        } catch (TwitterException twitterExc) {
            // Each rule pairs a status code with a message that names the user as "@" plus
            // screenName; 404 and 403 share the not-found text.
            ArrayList errorRules = new ArrayList();

            ErrorRule protectedRule = new ErrorRule();
            protectedRule.statusCode = 401;
            protectedRule.statusMessage = activity.getString(R.string.is_protected, (new StringBuilder("@")).append(screenName).toString());
            errorRules.add(protectedRule);

            ErrorRule notFoundRule = new ErrorRule();
            notFoundRule.statusCode = 404;
            notFoundRule.statusMessage = activity.getString(R.string.user_not_found, (new StringBuilder("@")).append(screenName).toString());
            errorRules.add(notFoundRule);

            ErrorRule forbiddenRule = new ErrorRule();
            forbiddenRule.statusCode = 403;
            forbiddenRule.statusMessage = activity.getString(R.string.user_not_found, (new StringBuilder("@")).append(screenName).toString());
            errorRules.add(forbiddenRule);

            activity.app.handleTwitterErrorWithRules(twitterExc, errorRules);
            twitterExc.printStackTrace();
        }
        // twitterUser stays null after any error, which produces the null result.
        if(twitterUser == null) {
            return null;
        }

        user = new UserRow(twitterUser);

        // A match among the app's patrolled users marks the row as patrolled and copies its rating
        // and new-arrival flags; with no match, the rating is 0.
        UserRow patrolData = activity.app.findUserRowById(twitterUser.getId());
        if(patrolData == null) {
            user.isPatrol = false;
            user.rating = 0;
        } else {
            user.isPatrol = true;
            user.rating = patrolData.rating;
            user.isNewArrivalTweet = patrolData.isNewArrivalTweet;
            user.isNewArrivalMention = patrolData.isNewArrivalMention;
            user.isNeArrivalDM = patrolData.isNeArrivalDM;

            String lastTweet = patrolData.lastTweet;
            // The previous lastTweet is copied into the stored data only when
            // activity.userRow.isMyAcount is true. updateUserData saves the data in either case.
            UserData userData = user.putUserData();

            if(activity.userRow.isMyAcount)
                userData.lastTweet = lastTweet;
            activity.app.updateUserData(userData);
        }
        return user;
    }

    protected void deliverUser(UserRow result)
    {
        AppLog.debug(logTag, "onPostExecute start");
        if(result == null) {
            // A null result, such as a missing or protected user, closes the screen.
            activity.hostActivity.finish();
        } else {
            activity.bindUserRow(result);
        }
        // The refresh indicator is ended for both outcomes.
        activity.scrollView.onRefreshComplete();

        endTime = System.currentTimeMillis();
        AppLog.debug(logTag, (new StringBuilder("onPostExecute() Count="))
                .append(count).append(", Time=").append(endTime - startTime).append("msec").toString());
    }

    @Override
    protected UserRow doInBackground(Void... params) {
        return loadUser(params);
    }

    @Override
    protected void onPostExecute(UserRow result) {
        deliverUser(result);
    }

    @Override
    protected void onPreExecute() {
        // This start time gives the duration that deliverUser writes to the log.
        startTime = System.currentTimeMillis();
        count = 0;
    }
}
