/*
 * Shows the home timeline for one selected account, building UserTimeLineTask loaders that all
 * share this fragment's userRows list. The three task factories differ only in loadMode: 0 for new
 * arrivals, 1 for past tweets and 2 for a load at a list position. Reloads are gated by
 * needsRefresh, which onActivityResult and UserSelectListener set. refreshPage then clears the
 * list and calls loadWeb with the per-account cacheKey. forceReload is a one-shot flag that the
 * next refresh to actually run consumes.
 */
package com.veltaren.TweetPatrol.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.TimeLineActivity.TimeLineLoadTask;
import com.veltaren.TweetPatrol.TimeLineActivity.TimeLineParams;
import com.veltaren.TweetPatrol.TimeLineActivity.UserTimeLineTask;
import com.veltaren.TweetPatrol.TweetPatrolApp;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;
import com.veltaren.TweetPatrol.view.AcountLinear;
import com.veltaren.TweetPatrol.view.TitleBarLinear;

import java.util.ArrayList;

public class HomeTimelineFragment extends BaseTimeLineFragment {

    private static final String TAG = HomeTimelineFragment.class.getSimpleName();

    /**
     * Account rows for the tasks; every task gets this same list object, and it is refilled in
     * place when the account changes.
     */
    ArrayList userRows = new ArrayList();
    /**
     * Set only by result code 3 and cleared as soon as refreshPage has passed it to loadWeb.
     */
    private boolean forceReload = false;

    @Override
    protected TimeLineLoadTask newLoadTask(int position) {

        // Mode 2 loads around the given list position for the accounts in userRows.
        TimeLineParams params = new TimeLineParams(this);
        params.userRows = this.userRows;
        params.loadMode = 2;
        params.selectedPosition = position;
        return new UserTimeLineTask(params);
    }

    @Override
    public void activatePage() {
        AppLog.debug(TAG, "onPageActive start instance of " + this);
        super.activatePage();
    }

    @Override
    public void configureTitleBar(TitleBarLinear titleBar) {
        titleBar.setTitleText(R.string.home_timeline);
    }

    @Override
    public void deactivatePage() {
        AppLog.debug(TAG, "onPageInActive start instance of " + this);
        super.deactivatePage();
    }

    @Override
    public void refreshPage() {
        AppLog.debug(TAG, "onPageRefresh start instance of " + this);

        super.refreshPage();
        // Does nothing unless the fragment is resumed and a refresh is pending. needsRefresh is
        // cleared first, so a second call does not load again.
        if (isResumed() && this.needsRefresh) {
            this.needsRefresh = false;
            items.clear();
            this.adapter.reset();
            loadWeb(cacheKey, forceReload);
            // Resets here so that one tweet-send result forces only one reload.
            forceReload = false;
        }
    }


    @Override
    protected TimeLineLoadTask newNewArrivalsTask() {

        TimeLineParams params = new TimeLineParams(this);
        params.userRows = this.userRows;
        params.loadMode = 0;
        return new UserTimeLineTask(params);
    }



    @Override
    protected TimeLineLoadTask newPastTask() {

        TimeLineParams params = new TimeLineParams(this);
        params.userRows = this.userRows;
        params.loadMode = 1;

        return new UserTimeLineTask(params);
    }


    @Override
    public int getPageKind() {
        return 5;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        AppLog.debug(TAG, "onActivityCreated start instance of " + this);
        super.onActivityCreated(savedInstanceState);
        // Registers the app's home-update URI through registerReloadObserver.
        registerReloadObserver(TweetPatrolApp.homeUpdateUri);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.debug(TAG, "onActivityResult() start instance of " + this);
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 0 is handled; any other request code or any unlisted result code is
        // ignored.
        if (requestCode == 0) {
                switch (resultCode) {
                    // Result 3 marks the page for a reload that is forced on the next refresh.
                    case 3:
                        AppLog.debug(TAG, "resultCode = RESULT_TWEET_SEND");
                        needsRefresh = true;
                        forceReload = true;
                        return;
                    // Results 5 to 8 mark the page for a normal reload.
                    case 5:
                    case 6:
                    case 7:
                    case 8:
                        AppLog.debug(TAG, "resultCode = RESULT_CREATE_FAVORITE");
                        needsRefresh = true;
                        return;
                    case 4:
                        AppLog.debug(TAG, "resultCode = RESULT_REMOVE_FAVORITE");
                        // Result 4 reloads only if the returned tweet_row is still in items,
                        // matched by tweetId. A row whose id is not in the list leaves
                        // needsRefresh unchanged.
                        TweetRow row = (TweetRow) data.getSerializableExtra("tweet_row");
                        AppLog.debug(TAG, "row.tweet = " + row.tweet);
                        int i = 0;
                        while (i < this.items.size()) {
                            if (row.tweetId == ((TweetRow) this.items.get(i)).tweetId) {
                                AppLog.debug(TAG, "hit!!");

                                this.needsRefresh = true;
                                break;
                            }
                            i += 1;
                        }
                        return;
                }

        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppLog.debug(TAG, "onCreateView start instance of " + this);
        View view = inflater.inflate(R.layout.favorite_list, container, false);
        setupList(view, R.string.home_empty_message);
        // Starts on the current account: userRows is reset to that user's row, and for user id 42
        // the cache key becomes "!HOME:42".
        userId = TwitterClients.getCurrentUserId();
        userRows.clear();
        userRows.add(app.findUserRowById(userId));
        cacheKey = "!HOME:" + userId;


        AcountLinear acountLinear = (AcountLinear) view.findViewById(R.id.acount_linear);
        acountLinear.setSelection(0L, null, 0);
        // Picking another account in the selector goes to UserSelectListener, which switches
        // userId, cacheKey and the client and then refreshes.
        acountLinear.setDialogListener(new UserSelectListener(this));
        return view;
    }

    @Override
    public void onResume() {
        AppLog.debug(TAG, "onResume() start instance of " + this);
        super.onResume();
    }

}
