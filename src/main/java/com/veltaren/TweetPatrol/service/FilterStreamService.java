/*
 * Runs a keyword-filtered tweet stream as a configuration of BaseStreamService. onCreate sets the
 * notification and service IDs, page, label, status and settings URIs and five setting key names,
 * then builds one TwitterStream for the current user with a status listener and a connection
 * listener and keeps it in streams. onStartCommand with startKind 1 loads the latest saved filter
 * keyword, records it as used and starts a FilterStreamThread, which tracks that keyword on the
 * stream built in onCreate. Any other startKind is handled by the base class.
 */
package com.veltaren.TweetPatrol.service;

import android.content.Intent;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.TweetPatrolApp;
import com.veltaren.TweetPatrol.db.SuggestData;
import com.veltaren.TweetPatrol.db.UserData;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TweetStreams;
import com.veltaren.TweetPatrol.util.TwitterClients;

import java.util.Calendar;

import twitter4j.TwitterStream;
import twitter4j.auth.AccessToken;

/**
 * Filterストリームのサービス
 */
public class FilterStreamService extends BaseStreamService {
	/**
     * Tag
     */
	static final String TAG = FilterStreamService.class.getSimpleName();

	/**
	 * ストリームAPI
	 */
	TwitterStream twitterStream = null;

	/**
     * コンシューマーキー
     */
	private String consumerKey;

	/**
	 * コンシューマーシークレット
	 */
	private String consumerSecret;

	/**
	 * 初期化処理
	 */
    @Override
    public void onCreate() {
    	AppLog.debug(TAG, "FilterStreamService#onCreate() start");
        super.onCreate();

        trackKeyword = getString(R.string.filter_stream);
        notifyId = 3;
        statusUri = TweetPatrolApp.filterStreamStartUri;
        mServiceId = 2;
        initPage = 9;
        userLabel = "!STREAM_FILTER:";
        settingsUri = TweetPatrolApp.filterStreamUri;

        // Five setting key names for this stream are passed on through streamSession; the home and
        // user services fill the same five slots with their own keys.
        streamSession = new StringHolder();
        streamSession.first = "key_filter_stream_notify_icon";
        streamSession.second = "key_filter_stream_include_retweets";
        streamSession.third = "key_filter_stream_filter_by_language";
        streamSession.fourth = "key_filter_stream_filter_by_link";
        streamSession.fifth = "key_filter_stream_filter_by_image";

        // 現在のユーザIDを取得
        lastTime = TwitterClients.getCurrentUserId();

        consumerKey = TwitterClients.getConsumerKey(serviceContext);
        consumerSecret = TwitterClients.getConsumerSecret(serviceContext);
    	// lastTime holds the current user's ID here, and that ID selects both the access token and
    	// the user data given to the status listener.
    	AccessToken accessToken = TwitterClients.getAccessToken(lastTime);
    	twitterStream = TweetStreams.createTwitterStream(consumerKey, consumerSecret, accessToken);

    	UserData currentUserData = TweetDataStore.selectUserData(serviceContext, lastTime);
        // HomeStreamThread gives the connection listener true only for the stream of the last user
        // in its list, so this single stream takes the same value as that last one.
        twitterStream.addListener(new TweetStatusListener(this, serviceContext, app, currentUserData, userLabel, settingsUri));
        twitterStream.addConnectionLifeCycleListener(
        		new StreamConnectionListener(this, serviceContext, true));
        // ストリームを保持する
        streams.add(twitterStream);
    }

    /**
     * 終了処理
     */
    @Override
    public void onDestroy() {
    	AppLog.debug(TAG, "FilterStreamService#onDestroy() start");
    	super.onDestroy();
    }

    /**
     * サービス処理開始時の処理
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	AppLog.debug(TAG, "FilterStreamService#onStartCommand() start");

    	// A null intent, as when the system restarts a sticky service, or a missing extra gives
    	// startKind 0 and goes to the base class.
    	int startKind = (intent != null) ? intent.getIntExtra("startKind", 0) : 0;

    	switch(startKind){
    	case 1:
    		// 保存されたフィルタを使う
    		screenName = TweetDataStore.selectLatestSuggestion(this, 1);
    		notifyInfo = "\"" + screenName + "\"";
    		// Touching the suggestion with the current time in milliseconds updates its
    		// latest-used time for kind 1.
    		SuggestData newSuggestData = new SuggestData(
    				1, Calendar.getInstance().getTimeInMillis(), screenName);
    		TweetDataStore.touchSuggest(this, newSuggestData);

    		// ストリーム開始
    		startStream(new FilterStreamThread(this));
    		break;

    	default:
    		// サービスの開始
    		return super.onStartCommand(intent, flags, startId);
    	}

    	// START_STICKY asks the system to recreate the service after it is killed; the recreated
    	// start then gets a null intent and takes the default case.
    	return START_STICKY;
    }
}
