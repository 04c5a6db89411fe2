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

    protected ArrayList loadFavorites(Void... paramVarArgs) {
        TweetRow localTweetRow = null;
        AppLog.debug(this.logTag, "doInBackground start");
        ArrayList localArrayList = new ArrayList();

        Paging localPaging = buildPaging();
        List localList = null;
        page.twitter = TwitterClients.getTwitterInstance(page.activity, params.userId);
        try {
            AppLog.debug(logTag, " mTwitter.getFavorites start paging=" + localPaging);
            localList = page.twitter.getFavorites(localPaging);
        } catch (TwitterException localTwitterException1) {
            this.app.handleTwitterError(localTwitterException1);
            localTwitterException1.printStackTrace();
        }
        if (localList != null) {
            AppLog.debug(logTag, "statusList count=" + localList.size());

            localArrayList.addAll(localList);
        } else {
            AppLog.debug(logTag, "statusList is null");
        }

        if (localArrayList.size() < 1) return null;

        int i = pageSize;
        if (i > localArrayList.size()) {
            i = localArrayList.size();
        }
        HashMap localHashMap = new HashMap();

        ArrayList<TweetRow> localArrayList1 = new ArrayList<>();

        for (int j = 0; j < i; j++) {
            boolean flag = params.loadMode == 0 || params.loadMode == 2;
            twitter4j.Status localStatus = (twitter4j.Status) localArrayList.get(j);
            localTweetRow = new TweetRow(localStatus, params.key, params.userId, this.app, flag);
            if (duringSinceId == localTweetRow.tweetId) {
                break;
            }

            localTweetRow.setAppended(localStatus, this.app, localHashMap);
            localArrayList1.add(localTweetRow);
            loadedCount++;

        }
        appendGap(localArrayList1, localTweetRow);

        try {
            this.app.loadMiniProfileImageUrls(page.twitter, localHashMap);
        } catch (TwitterException localTwitterException2) {
            localTwitterException2.printStackTrace();
        }
        Iterator localIterator1 = localArrayList1.iterator();
        while (localIterator1.hasNext()) {
            Iterator localIterator2 = ((TweetRow) localIterator1.next()).userMentions.iterator();
            while (localIterator2.hasNext()) {
                UserMention localUserMention = (UserMention) localIterator2.next();
                localUserMention.userMiniProfileImageUrl = this.app.getScreenNameById(localUserMention.userId);
            }
        }

        applyResults(localArrayList1);
        TweetDataStore.storeTweetRows(params.activity, localArrayList1, params.key);

        return localArrayList1;
    }

    @Override
    protected void handleResult(ArrayList paramArrayList) {
        super.handleResult(paramArrayList);

        page.adapter.rebuild();
        page.adapter.notifyDataSetChanged();
        page.pullList.onRefreshComplete();
        page.activity.actionButtonFragment.setButtonVisible(true, true);
        if (page.items.size() > 0) {
            page.pullList.setMode(PullToRefreshBase.Mode.BOTH);
        }
    }

    @Override
    protected ArrayList doInBackground(Void... paramVarArgs) {

        return loadFavorites((Void[]) paramVarArgs);
    }

}
