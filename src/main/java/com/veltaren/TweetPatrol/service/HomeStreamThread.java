package com.veltaren.TweetPatrol.service;

import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.db.UserData;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TweetStreams;
import com.veltaren.TweetPatrol.util.TwitterClients;

import java.util.ArrayList;

import twitter4j.TwitterStream;
import twitter4j.auth.AccessToken;

/**
 * HomeTLストリーム用スレッド
 */
class HomeStreamThread extends StoppableThread {
	/**
	 * HomeTLストリームのService
	 */
	final HomeStreamService service3;

	HomeStreamThread(HomeStreamService service) {
		super(service);
		service3 =  service;
    }

	/**
	 * ストリーム取得
	 */
	@Override
	public void run() {
		AppLog.debug(HomeStreamService.TAG, "StreamThread#run start");

		// コネクションはユーザごとに作成し、ArrayListに格納する

		String consumerKey = TwitterClients.getConsumerKey(service3.serviceContext);
        String consumerSecret = TwitterClients.getConsumerSecret(service3.serviceContext);

        // 最後のユーザID
        long tailUserId = (Long)service3.userIds.get(service3.userIds.size() - 1);

        for(long userId : (ArrayList<Long>) service3.userIds){
        	// ログインユーザのデータを処理に必要な分取得
        	UserData currentUserData = TweetDataStore.selectUserData(service3.serviceContext, userId);
        	if (null == currentUserData) {
        		// ユーザ情報が取得できなければ停止する
        		requestStop();
                return;
        	}

        	AccessToken accessToken = TwitterClients.getAccessToken(userId);
            TwitterStream twitterStream = TweetStreams.createTwitterStream(consumerKey, consumerSecret, accessToken);

            try {
            	AppLog.debug(HomeStreamService.TAG, "mKindKey=" + service3.userLabel);
            	twitterStream.addListener(new TweetStreamListener(
            			service3, service3.serviceContext, service3.app, currentUserData, service3.userLabel, service3.settingsUri));
            	twitterStream.addConnectionLifeCycleListener(new StreamConnectionListener(
            			service3, service3.serviceContext, tailUserId == userId));

            	// TL取得
            	AppLog.debug(HomeStreamService.TAG, "twitterStream.user() start");
                twitterStream.user();
                AppLog.debug(HomeStreamService.TAG, "twitterStream.user() end");

                // ストリームを保持しておく
                service3.streams.add(twitterStream);
            }
            catch(IllegalStateException e){
            	e.printStackTrace();
            	requestStop();
                return;
            }
        }

        AppLog.debug(HomeStreamService.TAG, "StreamThread#run end");
	}
}
