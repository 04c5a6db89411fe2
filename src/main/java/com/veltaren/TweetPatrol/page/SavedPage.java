/*
 * Timeline page showing tweets stored under the cache key "!SAVED:". Pull-to-refresh is disabled
 * and all three load-task factories return null. It registers a reload observer on the
 * saved-tweets change URI. On refresh it re-reads the cache only when the page is resumed and a
 * refresh was requested, and otherwise just resets the adapter.
 */
package com.veltaren.TweetPatrol.page;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TimeLineActivity.TimeLineLoadTask;
import com.veltaren.TweetPatrol.TweetPatrolApp;
import com.veltaren.TweetPatrol.Fragment.ActionButtonFragment;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;
import com.veltaren.TweetPatrol.view.TitleBarLinear;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

public class SavedPage extends BaseTimeLineFragment
{

    private static final String TAG = SavedPage.class.getSimpleName();

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        AppLog.debug(TAG, "onActivityCreated start instance of "+this);
        super.onActivityCreated(savedInstanceState);
        // Changes reported on the saved-tweets URI go through the base class reload observer.
        registerReloadObserver(TweetPatrolApp.changeSaveTweetUri);
    }

    @Override
    public void activatePage()
    {
        AppLog.debug(TAG, "onPageActive start instance of "+this);
        super.activatePage();
    }

    @Override
    public void deactivatePage()
    {
        AppLog.debug(TAG, "onPageInActive start instance of "+this);
        super.deactivatePage();
    }

    @Override
    public void onResume()
    {
        AppLog.debug(TAG, "onResume() start instance of "+this);
        super.onResume();
    }

    @Override
    public int getPageKind()
    {
        return 13;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        AppLog.debug(TAG, "onCreateView start instance of "+this);
        View view = inflater.inflate(R.layout.stream_list, container, false);
        setupList(view, R.string.strage_box_empty_message);
        // There is no pull gesture to load new or older tweets here, which fits the null task
        // factories below.
        pullList.setMode(Mode.DISABLED);
        pullList.setShowIndicator(false);
        // Both fields must be set before the first refreshPage, since that passes cacheKey to
        // loadWeb.
        userId = TwitterClients.getCurrentUserId();
        cacheKey = "!SAVED:";
        return view;
    }

    @Override
    public void refreshPage()
    {
        AppLog.debug(TAG, "onPageRefresh start instance of "+this);
        if(isResumed() && needsRefresh ) {
            // 表示中かつ更新要求ありの場合は再読込
            needsRefresh = false;
            // The list and the adapter are emptied before reading the cache again, so saved tweets
            // are not shown twice.
            items.clear();
            adapter.reset();
            loadWeb(cacheKey, false);
        } else {
            // それ以外はアダプタのリセットのみ
            adapter.reset();
        }
    }

    @Override
    public void configureActionButton(ActionButtonFragment buttonFragment) {
        // This page does not override onSelectionChanged, so taps on all five buttons go to the
        // base class handler.
        int[] images = new int[]{
                R.drawable.ic_menu_up,
                R.drawable.ic_menu_down,
                R.drawable.ic_tweet,
                R.drawable.ic_menu_at,
                R.drawable.ic_menu_mail};
        buttonFragment.setButtons(images);
        buttonFragment.setButtonVisible(true, true);
    }

    @Override
    public void configureTitleBar(TitleBarLinear titleBar) {
        titleBar.setTitleText(R.string.title_saved);
    }


    /**
     * Every load request gets null from this page. The same holds for new arrivals and past tweets
     * below.
     */
    @Override
    protected TimeLineLoadTask newLoadTask(int selectedPosition) {
        return null;
    }

    @Override
    protected TimeLineLoadTask newNewArrivalsTask() {
        return null;
    }

    @Override
    protected TimeLineLoadTask newPastTask() {
        return null;
    }

}
