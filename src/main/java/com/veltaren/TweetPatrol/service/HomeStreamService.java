/*
 * Configures BaseStreamService to stream home timelines for every stored account. onCreate only
 * fills in IDs, URIs, the label and five setting key names, and sets the notification text to the
 * stream title; unlike the filter and user services, it builds no stream there. onStartCommand
 * with startKind 1 loads all stored user IDs into userIds and starts a HomeStreamThread, which
 * opens one stream per ID. Other startKind values are handled by the base class.
 */
package com.veltaren.TweetPatrol.service;

import android.content.Intent;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetPatrolApp;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;

import java.util.ArrayList;

/**
 * HomeTLストリームのサービス
 */
public class HomeStreamService extends BaseStreamService {
	/**
     * Tag
     */
	static final String TAG = HomeStreamService.class.getSimpleName();

	/**
	 * HomeTLを取得するユーザ
	 */
	ArrayList userIds = null;

	/**
	 * 初期化処理
	 */
    @Override
    public void onCreate() {
    	AppLog.debug(TAG, "HomeStreamService#onCreate() start");
        super.onCreate();

        trackKeyword = getString(R.string.home_stream);
        notifyId = 1;
        statusUri = TweetPatrolApp.homeStreamStartUri;
        mServiceId = 0;
        initPage = 8;
        userLabel = "!STREAM_HOME:";
        settingsUri = TweetPatrolApp.homeStreamUri;
        streamSession = new StringHolder();
        streamSession.first = "key_home_stream_notify_icon";
        streamSession.second = "key_home_stream_include_retweets";
        streamSession.third = "key_home_stream_filter_by_language";
        streamSession.fourth = "key_home_stream_filter_by_link";
        streamSession.fifth = "key_home_stream_filter_by_image";

    	// notifyInfo is fixed to the title string here, while the filter and user services set it
    	// on each start from the chosen keyword or screen name.
    	notifyInfo = trackKeyword;
    }

    /**
     * 終了処理
     */
    @Override
    public void onDestroy() {
    	AppLog.debug(TAG, "HomeStreamService#onDestroy() start");
    	super.onDestroy();
    }

    /**
     * サービス処理開始時の処理
     */
    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
    	AppLog.debug(TAG, "HomeStreamService#onStartCommand() start");

    	// A null intent or a missing extra gives startKind 0, which goes to the base class.
    	int startKind = (intent != null) ? intent.getIntExtra("startKind", 0) : 0;

    	switch(startKind){
    	case 1:
    		// 保存されたユーザを使う
    		userIds = TwitterClients.getAllUserIds();
    		// ストリーム開始
    		startStream(new HomeStreamThread(this));
    		break;

    	default:
    		// サービスの開始
    		return super.onStartCommand(intent, flags, startId);
    	}

    	return START_STICKY;
    }
}
