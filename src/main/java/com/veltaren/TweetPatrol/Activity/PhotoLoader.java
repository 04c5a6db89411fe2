/*
 * Pages backwards through a user's timeline and streams the images attached to each non-retweet
 * into the photo strip of a UserActivity. loadPhotos runs off the UI thread and fetches up to 100
 * tweets per request with the selected account's client. It saves each image as a PhotoData
 * through TweetDataStore and publishes it. onProgressUpdate then adds the image to the strip on
 * the UI thread until 20 are shown. onPreExecute clears the strip first, and onPostExecute shows
 * the end message, whose text changes after a 401.
 */
package com.veltaren.TweetPatrol.Activity;

import android.os.AsyncTask;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Row.AppendedImage;
import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.db.PhotoData;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import twitter4j.Paging;
import twitter4j.Status;
import twitter4j.TwitterException;

/**
 * Task for loading photos from tweets of this user
 */
class PhotoLoader extends AsyncTask<Void, PhotoData, ArrayList> {
    private final String logTag = (new StringBuilder(String.valueOf(UserActivity.TAG)))
            .append("#").append(com.veltaren.TweetPatrol.Activity.PhotoLoader.class.getSimpleName()).toString();
    final UserActivity activity;
    /**
     * Starts as the no_post_image string and switches to user_is_protected when the timeline
     * request fails with status 401.
     */
    private int messageResId = R.string.no_post_image;
    private long userId;
    private int count;
    private long startTime;
    private long endTime;

    public PhotoLoader(UserActivity act, long userId) {
        super();
        activity = act;
        AppLog.debug(logTag, "LoadPhotoWeb start");
        this.userId = userId;
    }

    protected ArrayList loadPhotos(Void as[])
    {
        AppLog.debug(logTag, (new StringBuilder("doInBackground start")).toString());
        boolean more = true;
        // Long.MAX_VALUE as the first bound makes the first page ask for the newest tweets. If the
        // strip already holds photos, the last entry's tweet id becomes the bound instead.
        Long maxId = 0x7fffffffffffffffL;
        int total_page = 0;

        if(activity.photoScroll.photoDataList.size() > 0) {
            AppLog.debug(logTag, (new StringBuilder("mPhotoDatas.size=")).append(activity.photoScroll.photoDataList.size()).toString());
            PhotoData lastPhotoData = (PhotoData)activity.photoScroll.photoDataList.get(activity.photoScroll.photoDataList.size() - 1);
            maxId = lastPhotoData.tweetId;
        }

        while(more) {
            total_page++;
            ArrayList statusArray = new ArrayList();
            Paging paging = new Paging();
            paging.setCount(100);
            // max_id is inclusive, so subtracting 1 keeps each page strictly older than the last
            // tweet seen; for example, a last id of 5000 asks for ids up to 4999.
            paging.setMaxId(maxId - 1L);
            if(isCancelled())
                return null;

            // The client is rebuilt for every page from selectedAccountId, so a change of selected
            // account between pages takes effect on the next request.
            activity.twitter = TwitterClients.getTwitterInstance(activity.hostActivity, activity.selectedAccountId);
            List resultStatusList;
            try {
                AppLog.debug(logTag, (new StringBuilder("mTwitter.getUserTimeline call mUserId=")).append(userId).append(", paging=").append(paging).toString());
                resultStatusList = activity.twitter.getUserTimeline(userId, paging);
            } catch (TwitterException e) {
                // A 401 is read as a protected account: the message changes and the task stops
                // without fetching further pages.
                if(e.getStatusCode() == 401)
                    messageResId = R.string.user_is_protected;
                e.printStackTrace();
                return null;
            }
            if(isCancelled())
                return null;
            if(resultStatusList != null) {
                AppLog.debug(logTag, (new StringBuilder("statusList count=")).append(resultStatusList.size()).toString());
                statusArray.addAll(resultStatusList);
            } else {
                AppLog.debug(logTag, (new StringBuilder("statusList is null")).toString());
            }
            // An empty page ends the task, which is how paging finishes before the page limit is
            // reached.
            if(statusArray.size() < 1)
                return null;
            for(int i = 0; i < statusArray.size(); i++) {
                twitter4j.Status status = (twitter4j.Status)statusArray.get(i);

                // Retweets are skipped, so only images from the user's own tweets are collected.
                if(!status.isRetweet()) {
                    TweetRow tweetRow = new TweetRow(status, "", activity.selectedAccountId, activity.app, true);
                    tweetRow.setAppended(status, activity.app, null);
                    // ii numbers the images within one tweet as 0, 1, 2 and so on, and is passed
                    // to PhotoData together with the tweet.
                    int ii = 0;

                    for(Iterator iterator = tweetRow.imageUrls.iterator(); iterator.hasNext();) {
                        AppendedImage appendedImage = (AppendedImage)iterator.next();
                        // This block and the UI-thread block in addPhoto lock the same task
                        // object, so the two never run at the same time.
                        synchronized(this) {
                            com.veltaren.TweetPatrol.db.PhotoData photoData = new PhotoData(tweetRow, ii++, appendedImage);
                            // Every image is saved, even after the strip holds 20, because the
                            // limit of 20 is applied only in addPhoto.
                            com.veltaren.TweetPatrol.TweetDataStore.insertPhotoIfAbsent(activity.hostActivity, photoData);
                            publishProgress(new PhotoData[] { photoData
                            });
                            if(isCancelled())
                                return null;
                        }
                    }
                }

            }

            // total_page is increased before this check, so pages 1 through 11 are fetched. On the
            // 11th pass total_page is 11, and 11 > 10 stops the loop, which caps the task at 1100
            // tweets.
            if(total_page > 10)
                more = false;
            // The last status of the page, the oldest, supplies the next bound.
            maxId = ((twitter4j.Status)statusArray.get(statusArray.size() - 1)).getId();
        }

        // The task returns null on every path; photos reach the UI only through publishProgress.
        return null;
    }

    protected void showPhotos(ArrayList result) {
        // The message is shown after every completed run, whether or not any photos were added.
        activity.photoScroll.showEmptyMessage(messageResId);
        endTime = System.currentTimeMillis();
        AppLog.debug(logTag, (new StringBuilder("onPostExecute() Count=")).append(count).append(", Time=").append(endTime - startTime).append("msec").toString());
    }

    protected void addPhoto(PhotoData values[]) {
        AppLog.debug(logTag, "onProgressUpdate start");
        synchronized(this) {
            // At most 20 photos are added. The 20th photo brings the size to 20 and triggers the
            // message; each later update is not added but shows the message again.
            if(activity.photoScroll.photoDataList.size() < 20)
                activity.photoScroll.addPhoto(activity.selectedAccountId, values[0]);
            if(activity.photoScroll.photoDataList.size() == 20)
                activity.photoScroll.showEmptyMessage(messageResId);
        }
    }

    @Override
    protected ArrayList doInBackground(Void... params) {
        return loadPhotos(params);
    }

    @Override
    protected void onCancelled()
    {
        super.onCancelled();
        AppLog.debug(logTag, "onCancelled()");
    }

    @Override
    protected void onPostExecute(ArrayList result) {
        showPhotos(result);
    }

    @Override
    protected void onPreExecute() {
        AppLog.debug(logTag, "onPreExecute");
        startTime = System.currentTimeMillis();
        count = 0;
        // The strip is cleared on the UI thread before doInBackground reads photoDataList to
        // choose its starting id.
        activity.photoScroll.clearPhotos();
        activity.photoScroll.showLoading();
    }

    @Override
    protected void onProgressUpdate(PhotoData... values) {
        addPhoto(values);
    }
}
