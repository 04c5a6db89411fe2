/*
 * Loads the tweet a photo belongs to and shows it on PhotoActivity. Before running it shows the
 * progress view, unless the activity already holds that tweet. In the background it tries the held
 * tweet, then the local store, then Twitter, using an account found from the photo's user, and
 * caches any result as photoTweet. On the UI thread it fills the tweet area and wires the
 * activity's buttons, or on failure shows only the close button. The bars hide after a delay
 * scaled to tweet length, unless a reload is running.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;

import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.Row.UserMention;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.db.PhotoData;
import com.veltaren.TweetPatrol.db.TweetData;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;

import java.util.HashMap;
import java.util.Iterator;

import twitter4j.Status;
import twitter4j.TwitterException;

class PhotoTweetLoader extends AsyncTask<Void, Object, Object> {

    final PhotoActivity activity;

    private final String logTag = PhotoActivity.TAG + "#" + PhotoTweetLoader.class.getSimpleName();

    private int count;
    /**
     * startTime and endTime span onPreExecute to the end of onPostExecute, for the timing log
     * only.
     */
    private long startTime;
    private long endTime;
    /**
     * Supplies tweetId and userId for the lookup; the screen name is read from activity.photo
     * instead.
     */
    private PhotoData photo;

    //============================== LOAD =============================//
    public PhotoTweetLoader(PhotoActivity activity, Context context, PhotoData photo) {
        this.activity = activity;

        AppLog.debug(logTag, "DataLoader start");

        this.photo = photo;
    }

    /**
     * Reuses the activity's cached tweet only when its tweetId matches this photo's, so a tweet
     * cached for another photo is not shown. Returns null otherwise.
     */
    private TweetRow currentTweet() {

        TweetRow row = null;



        if(activity.photoTweet != null && activity.photoTweet.tweetId == photo.tweetId) {

            row = activity.photoTweet;
        }

        return row;
    }

    /**
     * Runs on the background thread and tries, in order, the cached row, the local store and the
     * network. Returns null when the store has no row and showStatus fails.
     */
    protected TweetRow loadTweet(Void... params) {

        AppLog.debug(logTag, "doInBackground start");

        TweetRow row = currentTweet();

        if(row == null) {

            TweetData tweet = TweetDataStore.findTweetById(activity.hostActivity, photo.tweetId);
            if(tweet != null) {

                // Caching the stored row means the next load for the same photo skips this lookup.
                row = new TweetRow(tweet, activity.app);
                activity.photoTweet = row;

            } else {

                // Picks the signed-in account to query with, from the photo's user, the current
                // user and the screen name. The activity's client is then replaced with that
                // account's instance.
                long followingUserId = TweetDataStore.findFollowingUserId(activity.hostActivity, photo.userId, TwitterClients.getCurrentUserId(), activity.photo.screenName);
                activity.twitter = TwitterClients.getTwitterInstance(activity.hostActivity, followingUserId);

                twitter4j.Status status = null;
                try {

                    AppLog.debug(logTag, "mTwitter.showStatus start");
                    // A failure here is only logged: status stays null, the method returns null,
                    // and showTweet shows the failure layout.
                    status = activity.twitter.showStatus(photo.tweetId);
                    AppLog.debug(logTag, "status.getText=" + status.getText());

                } catch(TwitterException e) {

                    e.printStackTrace();
                }

                if(status != null) {

                    HashMap userIds = new HashMap();
                    row = new TweetRow(status, "", followingUserId, activity.app, false);
                    row.setAppended(status, activity.app, userIds);
                    // If loading the profile image URLs fails, the error is logged and the tweet
                    // is still returned.
                    try {

                        activity.app.loadMiniProfileImageUrls(activity.twitter, userIds);

                    } catch (TwitterException e) {

                        e.printStackTrace();
                    }

                    Iterator iterator = row.userMentions.iterator();
                    while(iterator.hasNext()) {

                        UserMention mention = (UserMention) iterator.next();
                        mention.userMiniProfileImageUrl = activity.app.getScreenNameById(mention.userId);
                    }

                    activity.photoTweet = row;
                    return row;

                }
            }
        }
        return row;
    }

    /**
     * Runs on the UI thread with whatever loadTweet returned; the progress view is hidden in both
     * outcomes.
     */
    protected void showTweet(TweetRow row) {

        AppLog.debug(logTag, "onPostExecute start");

        activity.loadProgress.setVisibility(View.GONE);

        // With no tweet, the tweet area is hidden and the close button is shown, bound to
        // RetryClickListener.
        if(row == null) {

            activity.tweetArea.setVisibility(View.GONE);
            activity.imageSaveCloseButton.setVisibility(View.VISIBLE);
            activity.imageSaveCloseButton.setOnClickListener(new RetryClickListener(this));

        } else {

            UserRow userRow = activity.app.findOrCreateUserRow(row);

            activity.tweetLinear.setTweetRow(row, userRow, false, false, false);

            activity.tweetArea.setVisibility(View.VISIBLE);
            activity.setBarsVisible(true, true);

            activity.tweetLinear.setOnClickListener(new OpenTweetDetailListener(this, row));
            // Each listener reaches the activity through this loader, so the finished task stays
            // reachable for as long as the buttons hold them.
            activity.minimizedButton.setOnClickListener(new ToggleBarsClickListener(this));
            activity.maximizedButton.setOnClickListener(new ReloadPhotoClickListener(this));
            activity.imageSaveOpenButton.setOnClickListener(new RefreshPhotoClickListener(this));
            activity.imageSaveCloseButton.setOnClickListener(new HidePhotoClickListener(this));

            // ReloadPhotoClickListener sets isLoading before it starts a new loader, which skips
            // this auto-hide. Otherwise the delay is 50 ms per character: a 140-character tweet
            // hides the bars after 7000 ms.
            if(!activity.isLoading) {

                activity.handler.postDelayed(new DelayedToggleRunnable(this), row.tweet.length() * 50);
            }
        }

        this.endTime = System.currentTimeMillis();

        AppLog.debug(logTag, "onPostExecute() Count="+this.count+", Time="+(this.endTime-this.startTime)+"msec");

    }

    protected void onProgress(String... values) {
        AppLog.debug(logTag, "onProgressUpdate start");
    }

    /**
     * Adapts AsyncTask's Object-typed signature to loadTweet. The cast in onPostExecute holds
     * because loadTweet returns a TweetRow or null.
     */
    @Override
    protected Object doInBackground(Void... params) {
        return loadTweet((Void[]) params);
    }

    @Override
    protected void onPostExecute(Object row) {
        showTweet((TweetRow) row);
    }

    /**
     * Runs on the UI thread before doInBackground. The progress view appears only when the cached
     * tweet can't be used and a lookup is needed.
     */
    @Override
    protected void onPreExecute() {

        this.startTime = System.currentTimeMillis();
        this.count = 0;

        if(currentTweet() == null) {

            activity.loadProgress.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onProgressUpdate(Object[] values) {
        onProgress((String[]) values);
    }

}
