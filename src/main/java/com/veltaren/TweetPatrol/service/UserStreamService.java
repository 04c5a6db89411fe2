/*
 * Streams tweets for one followed user, chosen by screen name, as a configuration of
 * BaseStreamService. onCreate sets IDs, URIs, the label and five setting key names, looks up the
 * target user's ID from screenName and the current user's ID, and builds one TwitterStream whose
 * listener starts with null user data. onStartCommand with startKind 1 loads the latest kind-2
 * suggestion into screenName, records it, gives the user data and keyword to the listener and
 * starts a StreamThread. Other startKind values are handled by the base class.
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
 * userストリームのサービス
 */
public class UserStreamService extends BaseStreamService {
	/**
     * Tag
     */
	static final String TAG = UserStreamService.class.getSimpleName();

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
	 * ストリームのリスナー
	 */
	private TweetStreamListener userListener;

	/**
	 * 初期化処理
	 */
    @Override
    public void onCreate() {
    	AppLog.debug(TAG, "UserStreamService#onCreate() start");
        super.onCreate();

        trackKeyword = getString(R.string.user_stream);
        notifyId = 2;
        statusUri = TweetPatrolApp.genericStreamStartUri;
        mServiceId = 1;
        initPage = 10;
        userLabel = "!STREAM_USER:";
        settingsUri = TweetPatrolApp.userStreamUri;
    	streamSession = new StringHolder();
        streamSession.first = "key_user_stream_notify_icon";
        streamSession.second = "key_user_stream_include_retweets";
        streamSession.third = "key_user_stream_filter_by_language";
        streamSession.fourth = "key_user_stream_filter_by_link";
        streamSession.fifth = "key_user_stream_filter_by_image";

        // 対象ユーザのIDを取得
        lastTime = TweetDataStore.getFollowingUserIdByScreenName(
        		this, screenName, TwitterClients.getCurrentUserId());

        consumerKey = TwitterClients.getConsumerKey(serviceContext);
        consumerSecret = TwitterClients.getConsumerSecret(serviceContext);
        // lastTime holds the ID looked up from screenName, and that ID selects the access token
        // for this stream.
        AccessToken accessToken = TwitterClients.getAccessToken(lastTime);

        twitterStream = TweetStreams.createTwitterStream(consumerKey, consumerSecret, accessToken);
    	// The listener is kept in a field because onStartCommand fills in its user data and
    	// keyword later, after the stream already holds it.
    	userListener = new TweetStreamListener(this, serviceContext, app, null, userLabel, settingsUri);
		twitterStream.addListener(userListener);
		// true matches the value HomeStreamThread gives its last stream, since this service keeps
		// only one stream.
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
    	AppLog.debug(TAG, "UserStreamService#onDestroy() start");
    	super.onDestroy();
    }

    /**
     * サービス処理開始時の処理
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	AppLog.debug(TAG, "UserStreamService#onStartCommand() start");

    	// A null intent or a missing extra gives startKind 0, which goes to the base class.
    	int startKind = (intent != null) ? intent.getIntExtra("startKind", 0) : 0;

    	switch(startKind){
    	case 1:
    		// 保存されたフィルタを使う
    		screenName = TweetDataStore.selectLatestSuggestion(this, 2);
    		notifyInfo = "@" + screenName;
    		SuggestData newSuggestData = new SuggestData(
    				2, Calendar.getInstance().getTimeInMillis(), screenName);
    		TweetDataStore.touchSuggest(this, newSuggestData);

    	   	// The user data is looked up by the ID held in lastTime since onCreate, not by the
    	   	// screen name just loaded.
    	   	UserData currentUserData = TweetDataStore.selectUserData(serviceContext, lastTime);
    		// Both setters run before startStream, so the listener already has its user data and
    		// keyword when the stream starts.
    		userListener.setUserData(currentUserData);
    		userListener.setKeyword(screenName);
    		// ストリーム開始
    		startStream(new StreamThread(this));
    		break;

    	default:
    		// サービスの開始
    		return super.onStartCommand(intent, flags, startId);
    	}

    	return START_STICKY;
    }
}
