/*
 * Blocks one user on behalf of one stored account, off the UI thread, and shows a short
 * confirmation when the block works. doInBackground hands off to blockUser. blockUser builds a
 * client for the account, stores it in the shared twitter field of the owning UserActivity, and
 * calls createBlock. finishTask then runs on the UI thread with the outcome. A TwitterException
 * goes to the app's error handler and becomes a false result, so no toast appears.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Context;
import android.widget.Toast;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.task.ProgressTask;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;

import twitter4j.TwitterException;

/**
 * Task for blocking a user
 */
class BlockUserTask extends ProgressTask {
    /**
     * The log tag joins the activity tag, a "#", and this class's simple name, giving
     * "<UserActivity.TAG>#BlockUserTask".
     */
    private final String logTag = (new StringBuilder(String.valueOf(UserActivity.TAG))).append("#").append(com.veltaren.TweetPatrol.Activity.BlockUserTask.class.getSimpleName()).toString();
    final UserActivity activity;
    private long accountId;
    private long targetUserId;

    public BlockUserTask(UserActivity act, Context context, long accountId, long targetUserId) {
        super(context);
        activity = act;
        AppLog.debug(logTag, "BlockTask start");
        this.accountId = accountId;
        this.targetUserId = targetUserId;
    }

    protected Boolean blockUser(Void as[]) {
        AppLog.debug(logTag, "doInBackground start");
        // This replaces the activity's shared client, so later code that reads activity.twitter
        // acts as this account.
        activity.twitter = TwitterClients.getTwitterInstance(context, accountId);

        try {
            AppLog.debug(logTag, (new StringBuilder("mTwitter.createBlock call mTarget=")).append(targetUserId).toString());
            activity.twitter.createBlock(targetUserId);
            AppLog.debug(logTag, "mTwitter.createBlock end");
        } catch (TwitterException twitterexception) {
            activity.app.handleTwitterError(twitterexception);
            twitterexception.printStackTrace();
            return Boolean.valueOf(false);
        }
        return Boolean.valueOf(true);
    }

    @Override
    protected void finishTask(Boolean result) {
        AppLog.debug(logTag, "onPostExecute start");
        // The base class handling runs before the toast and runs for both outcomes.
        super.finishTask(result);
        if(result.booleanValue()) {
            Toast.makeText(context, R.string.blocked, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return blockUser(params);
    }
}
