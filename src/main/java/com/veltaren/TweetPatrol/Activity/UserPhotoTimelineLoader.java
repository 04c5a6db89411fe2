/*
 * Fetches a user's timeline page by page on a background thread, turns the images attached to
 * non-retweet tweets into PhotoData, stores each through TweetDataStore, and appends the results
 * to the activity's photoItems on the UI thread. Paging continues from the oldest photo already
 * shown and stops when a page is empty, at least 20 photos are collected, or the request limit is
 * reached. A cancelled task or a Twitter error returns null, so nothing is appended, yet the
 * adapter is refreshed and the pull-to-refresh state ends in every case.
 */
package com.veltaren.TweetPatrol.Activity;

import android.os.AsyncTask;

import com.veltaren.TweetPatrol.ErrorRule;
import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.Row.AppendedImage;
import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.db.PhotoData;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;

import java.util.ArrayList;
import java.util.List;

import twitter4j.TwitterException;

class UserPhotoTimelineLoader extends AsyncTask<Void, PhotoData, ArrayList<PhotoData>> {
    private final String tag = UserPhotoGalleryActivity.LOG_TAG + "#" + UserPhotoTimelineLoader.class.getSimpleName();
    final UserPhotoGalleryActivity activity;
    private long userId;
    private long startTime;
    private long endTime;
    private int count;

    public UserPhotoTimelineLoader(UserPhotoGalleryActivity activity, long userId) {
        this.activity = activity;
        AppLog.debug(tag, "LoadTimeLineHttp start");
        this.userId = userId;
    }

    @Override
    protected void onPreExecute() {
        AppLog.debug(tag, "onPreExecute");
        startTime = System.currentTimeMillis();
        count = 0;
    }

    @Override
    protected ArrayList<PhotoData> doInBackground(
            Void... params) {
        AppLog.debug(tag, "doInBackground start");
        List<twitter4j.Status> statusList;
        final int LOAD_PHOTO_NUM = 20;
        final int LOOP_TIMES = 10;
        final int PAGE_SIZE = 100;
        boolean loopFlag = true;
        int innerCount = 0;
        ArrayList<PhotoData> photos = new ArrayList<>();

        // Starting below the tweet id of the last photo shown continues the gallery rather than
        // reloading it; with no photos, Long.MAX_VALUE places no upper bound.
        Long maxId = Long.MAX_VALUE;
        if (activity.photoItems.size() > 0) {
            AppLog.debug(tag, "mPhotoArray.size=" + activity.photoItems.size());
            maxId = activity.photoItems.get(activity.photoItems.size() - 1).tweetId;
        }

        while (loopFlag) {
            innerCount++;
            ArrayList<twitter4j.Status> statuses = new ArrayList<>();
            twitter4j.Status status;
            twitter4j.Paging paging = new twitter4j.Paging();

            paging.setCount(PAGE_SIZE);
            // Subtracting 1 excludes the boundary tweet, which was already processed.
            paging.setMaxId(maxId - 1L);
            // Cancellation is checked before and after each request and yields null instead of a
            // partial list.
            if (isCancelled()) {
                photos = null;
                break;
            }

            activity.twitter = TwitterClients
                    .getTwitterInstance(activity.hostActivity, activity.galleryUserId);
            try {
                statusList = activity.twitter.getUserTimeline(userId, paging);
            } catch (TwitterException te) {
                // A 401 response is given the is_protected message with the user's screen name,
                // and this rule list goes to handleTwitterErrorWithRules with the exception.
                ArrayList<ErrorRule> errors = new ArrayList<>();
                ErrorRule rule = new ErrorRule();
                rule.statusCode = 401;
                rule.statusMessage = activity.getString(R.string.is_protected,
                        "@" + activity.userRow.screenName);
                errors.add(rule);
                activity.app.handleTwitterErrorWithRules(te, errors);
                te.printStackTrace();
                return null;
            }

            if (isCancelled()) {
                photos = null;
                break;
            }
            if (statusList != null) {
                AppLog.debug(tag, "statusList count=" + statusList.size());
                statuses.addAll(statusList);
            } else {
                AppLog.debug(tag, "statusList is null");
            }
            int statusesSize = statuses.size();
            if (statusesSize < 1) {
                break;
            }
            for (int i = 0; i < statusesSize; i++) {
                status = statuses.get(i);
                if (!status.isRetweet()) {
                    final String defaultGroupText = "";
                    TweetRow tweetRow = new TweetRow(status, defaultGroupText, activity.galleryUserId, activity.app, true);
                    tweetRow.setAppended(status, activity.app, null);
                    // j numbers the images within one tweet from 0, so each PhotoData of that
                    // tweet gets its own index.
                    int j = 0;
                    for (AppendedImage appendedImage : tweetRow.imageUrls) {
                        synchronized (this) {
                            PhotoData photoData = new PhotoData(tweetRow, j, appendedImage);
                            TweetDataStore.insertPhotoIfAbsent(activity.hostActivity, photoData);
                            photos.add(photoData);
                            j++;
                        }
                    }

                }
            }
            int size;
            // The check runs after a whole page, so the result can exceed 20: e.g. 15 photos, then
            // a page adding 12, gives 27.
            if ((size = photos.size()) >= LOAD_PHOTO_NUM) {
                AppLog.debug(tag, "最大数の枚数が取得できた photos.size()=" + size);
                loopFlag = false;
            }
            // innerCount is raised before each request, so up to 11 requests of 100 tweets are
            // made: this check first passes after the 11th.
            if (innerCount > LOOP_TIMES) {
                AppLog.debug(tag, "指定回取得を繰り返した loopCount=" + innerCount
                        + " photos.size()=" + size);
                loopFlag = false;
            }
            // The next page starts below the oldest tweet of this page, including retweets that
            // added no photos.
            maxId = statuses.get(statusesSize - 1).getId();
        }
        return photos;
    }

    @Override
    protected void onProgressUpdate(PhotoData... values) {
        AppLog.debug(tag, "onProgressUpdate start");

    }

    @Override
    protected void onPostExecute(
            ArrayList<PhotoData> result) {
        AppLog.debug(tag, "onPostExecute start");
        if (result != null) {
            AppLog.debug(tag, "result.size()=" + result.size());
            activity.photoItems.addAll(result);
        }

        // Refreshing and completing run even for a null result, so the grid leaves its refreshing
        // state after a failure or cancellation.
        activity.adapter.notifyDataSetChanged();
        activity.pullToRefreshGrid.onRefreshComplete();

        endTime = System.currentTimeMillis();
        AppLog.debug(tag, "onPostExecute()"
                + " Count=" + count
                + ", Time=" + (endTime - startTime) + "msec");
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        AppLog.debug(tag, "onCancelled()");
    }
}
