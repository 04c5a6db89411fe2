/*
 * Loads a page of the user's liked tweets through twitter4j on a background thread, turns them
 * into TweetRow objects, fills in mention data, caches the rows under params.key and then updates
 * the owning FavoriteFragment's list. doInBackground reaches loadFavorites, which does the network
 * and storage work. handleResult runs the base handling, then rebuilds the adapter and re-enables
 * the pull gestures and action buttons. Each load replaces the fragment's twitter client, so the
 * page and this task share that field.
 */
package com.veltaren.TweetPatrol.page;

import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.Row.UserMention;
import com.veltaren.TweetPatrol.TimeLineActivity.TimeLineLoadTask;
import com.veltaren.TweetPatrol.TimeLineActivity.TimeLineParams;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import twitter4j.Paging;
import twitter4j.Status;
import twitter4j.TwitterException;

class FavoritesLoader extends TimeLineLoadTask {
    private final String logTag = FavoriteFragment.TAG + "#" + FavoritesLoader.class.getSimpleName();

    final FavoriteFragment page;

    public FavoritesLoader(FavoriteFragment fragment, TimeLineParams params) {
        super(params);
        page = fragment;
    }

    protected ArrayList loadFavorites(Void... args) {
        TweetRow row = null;
        AppLog.debug(this.logTag, "doInBackground start");
        ArrayList statuses = new ArrayList();

        Paging paging = buildPaging();
        List statusList = null;
        // Builds a client for params.userId, not the page's current one, and stores it on the
        // page.
        page.twitter = TwitterClients.getTwitterInstance(page.activity, params.userId);
        try {
            AppLog.debug(logTag, " mTwitter.getFavorites start paging=" + paging);
            statusList = page.twitter.getFavorites(paging);
        } catch (TwitterException e) {
            // A failed request leaves statusList null, so after the error is reported the method
            // returns null below.
            this.app.handleTwitterError(e);
            e.printStackTrace();
        }
        if (statusList != null) {
            AppLog.debug(logTag, "statusList count=" + statusList.size());

            statuses.addAll(statusList);
        } else {
            AppLog.debug(logTag, "statusList is null");
        }

        if (statuses.size() < 1) return null;

        // Caps the rows built at pageSize: with pageSize 20 and 7 statuses, i becomes 7.
        int i = pageSize;
        if (i > statuses.size()) {
            i = statuses.size();
        }
        HashMap map = new HashMap();

        ArrayList<TweetRow> rows = new ArrayList<>();

        for (int j = 0; j < i; j++) {
            // The flag handed to TweetRow is true for load modes 0 and 2 and false for any other
            // mode.
            boolean flag = params.loadMode == 0 || params.loadMode == 2;
            twitter4j.Status status = (twitter4j.Status) statuses.get(j);
            row = new TweetRow(status, params.key, params.userId, this.app, flag);
            // Stops at the first status whose id equals duringSinceId, before that row is added or
            // counted.
            if (duringSinceId == row.tweetId) {
                break;
            }

            // Fills map with user data that loadMiniProfileImageUrls resolves once the loop is
            // done.
            row.setAppended(status, this.app, map);
            rows.add(row);
            loadedCount++;

        }
        // Receives the last TweetRow built, which can be the one that triggered the break.
        appendGap(rows, row);

        try {
            // A failed image lookup is only printed; the rows are still stored and returned.
            this.app.loadMiniProfileImageUrls(page.twitter, map);
        } catch (TwitterException e) {
            e.printStackTrace();
        }
        Iterator rowIterator = rows.iterator();
        while (rowIterator.hasNext()) {
            Iterator mentionIterator = ((TweetRow) rowIterator.next()).userMentions.iterator();
            while (mentionIterator.hasNext()) {
                UserMention mention = (UserMention) mentionIterator.next();
                // Sets each mention's userMiniProfileImageUrl from app.getScreenNameById for that
                // mention's user id.
                mention.userMiniProfileImageUrl = this.app.getScreenNameById(mention.userId);
            }
        }

        applyResults(rows);
        // Caches the rows under params.key after applyResults has seen them.
        TweetDataStore.storeTweetRows(params.activity, rows, params.key);

        return rows;
    }

    @Override
    protected void handleResult(ArrayList result) {
        super.handleResult(result);

        // Rebuilds the adapter from the page items, ends the pull indicator and shows the action
        // buttons. Pulling from both ends is allowed only once the list has items.
        page.adapter.rebuild();
        page.adapter.notifyDataSetChanged();
        page.pullList.onRefreshComplete();
        page.activity.actionButtonFragment.setButtonVisible(true, true);
        if (page.items.size() > 0) {
            page.pullList.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    @Override
    protected ArrayList doInBackground(Void... args) {

        return loadFavorites((Void[]) args);
    }

}
