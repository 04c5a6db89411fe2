/*
 * Sends profile edits to Twitter as a ProgressTask. In the background it switches the activity's
 * client to the account for userID, uploads any pending profile image first, then updates name,
 * url, location and description. On success the pending image is cleared and ProfileActivity
 * finishes with result 13. On failure, error code 120 has its message shown as a toast, while
 * other errors go to the app's error handler.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Context;
import android.widget.Toast;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.task.ProgressTask;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;

import java.io.File;

import twitter4j.TwitterException;

class UpdateProfileTask extends ProgressTask {

    final ProfileActivity activity;

    private final String logTag = ProfileActivity.TAG + "#" + UpdateProfileTask.class.getSimpleName();

    /**
     * Set only for Twitter error 120 and null otherwise, so finishTask shows no toast for failures
     * that went through handleTwitterError.
     */
    private String errorMessage;
    private long userID;
    private String name;
    private String url;
    private String location;
    private String description;

    //============================== LOAD =============================//
    public UpdateProfileTask(ProfileActivity activity, Context context, long userID, String name, String url, String location, String description) {
        super(context);
        this.activity = activity;
        this.errorMessage = null;

        AppLog.debug(logTag, "UpdateProfileTask start");
        AppLog.debug(logTag, "userID=" + userID);
        AppLog.debug(logTag, "name=" + name);
        AppLog.debug(logTag, "url=" + url);
        AppLog.debug(logTag, "location=" + location);
        AppLog.debug(logTag, "description=" + description);

        this.userID = userID;
        this.name = name;
        this.url = url;
        this.location = location;
        this.description = description;
    }

    protected Boolean updateProfile(Void... params) {

        AppLog.debug(logTag, "doInBackground start");

        // Uses the context given to ProgressTask's constructor. The activity's client is replaced,
        // so the update goes to the account being edited.
        activity.twitter = TwitterClients.getTwitterInstance(context, userID);

        try {

            // The image is sent first. If that upload throws, the text fields are not sent and the
            // task returns false.
            if (activity.imageOwner.hasPendingImage()) {

                AppLog.debug(logTag, "mTwitter.updateProfileImage call path=" + activity.imageOwner.getPendingImagePath());
                activity.twitter.updateProfileImage(new File(activity.imageOwner.getPendingImagePath()));
                AppLog.debug(logTag, "mTwitter.updateProfileImage end");
            }

            AppLog.debug(logTag, "mTwitter.updateProfile call userID=" + userID);
            activity.twitter.updateProfile(name, url, location, description);
            AppLog.debug(logTag, "mTwitter.updateProfile end");

        } catch (TwitterException e) {

            if(e.getErrorCode() == 120) {

                this.errorMessage = e.getErrorMessage();

            } else {

                activity.app.handleTwitterError(e);

            }

            e.printStackTrace();
            // Every TwitterException ends here with false, whether or not a message was kept.
            return false;
        }

        return true;

    }

    @Override
    protected void finishTask(Boolean success) {

        AppLog.debug(logTag, "onPostExecute start");

        // The superclass step runs first, then this task's success or error handling.
        super.finishTask(success);

        if(success) {
            Toast.makeText(context, R.string.updated, Toast.LENGTH_SHORT).show();
            // Cleared only after success, so a failed attempt leaves the pending image in place
            // for another try.
            activity.imageOwner.clearPendingImage();
            // Result 13 is not 2, so BaseTweetActivity's onActivityResult in the caller does not
            // treat it as a home return.
            activity.setResult(13);
            activity.finish();
        } else {
            if(errorMessage != null) {
                Toast.makeText(context, errorMessage, Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    protected Boolean doInBackground(Void... params) {
        return updateProfile((Void[]) params);
    }

}
