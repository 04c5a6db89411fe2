/*
 * Opens one home timeline stream for each account ID in HomeStreamService.userIds, one after
 * another on this thread. For each ID it loads that user's data, builds a TwitterStream from the
 * shared consumer credentials and that user's access token, adds a status listener and a
 * connection listener, calls user() and stores the stream in the service's streams list. The first
 * user with no stored data, or the first IllegalStateException, stops the thread; streams already
 * opened stay in the list.
 */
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
	final HomeStreamService homeService;

	HomeStreamThread(HomeStreamService service) {
		super(service);
		homeService =  service;
    }

	/**
	 * ストリーム取得
	 */
	@Override
	public void run() {
		AppLog.debug(HomeStreamService.TAG, "StreamThread#run start");

		// コネクションはユーザごとに作成し、ArrayListに格納する

		String consumerKey = TwitterClients.getConsumerKey(homeService.serviceContext);
        String consumerSecret = TwitterClients.getConsumerSecret(homeService.serviceContext);

        // 最後のユーザID
        long tailUserId = (Long)homeService.userIds.get(homeService.userIds.size() - 1);

        // The list is raw-typed, so each element is unboxed from Long. With IDs [10, 20, 30],
        // tailUserId is 30, and only the stream for 30 gets true as the connection listener's last
        // argument.
        for(long userId : (ArrayList<Long>) homeService.userIds){
        	// ログインユーザのデータを処理に必要な分取得
        	UserData currentUserData = TweetDataStore.selectUserData(homeService.serviceContext, userId);
        	// Missing user data ends the whole loop, so accounts after this one get no stream.
        	if (null == currentUserData) {
        		// ユーザ情報が取得できなければ停止する
        		requestStop();
                return;
        	}

        	AccessToken accessToken = TwitterClients.getAccessToken(userId);
            TwitterStream twitterStream = TweetStreams.createTwitterStream(consumerKey, consumerSecret, accessToken);

            try {
            	AppLog.debug(HomeStreamService.TAG, "mKindKey=" + homeService.userLabel);
            	twitterStream.addListener(new TweetStreamListener(
            			homeService, homeService.serviceContext, homeService.app, currentUserData, homeService.userLabel, homeService.settingsUri));
            	// The flag compares unboxed longs, so it is true for the last list entry and also
            	// for any earlier duplicate of that same ID.
            	twitterStream.addConnectionLifeCycleListener(new StreamConnectionListener(
            			homeService, homeService.serviceContext, tailUserId == userId));

            	// TL取得
            	AppLog.debug(HomeStreamService.TAG, "twitterStream.user() start");
                // The stream is added to streams only after user() returns without an exception.
                twitterStream.user();
                AppLog.debug(HomeStreamService.TAG, "twitterStream.user() end");

                // ストリームを保持しておく
                homeService.streams.add(twitterStream);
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
