/*
 * Opens the account's user stream on its own thread, passing the account's screen name, and
 * requests its own stop if the stream cannot start.
 */
package com.veltaren.TweetPatrol.service;

import com.veltaren.TweetPatrol.util.AppLog;

/*
 * ユーザーストリームを受信するスレッド
 * 開始時にIllegalStateExceptionが発生した場合は停止を要求する。
 */
class StreamThread extends StoppableThread {
	/**
	 * Typed as UserStreamService so that run can reach twitterStream and screenName; the same
	 * object is also passed to the superclass.
	 */
	final UserStreamService service;

	StreamThread(UserStreamService service) {
		super(service);
		this.service = service;
	}

	@Override
	public void run() {
		// ストリームを開始する。
		AppLog.debug(UserStreamService.TAG, "StreamThread#run start");

		try {
			AppLog.debug(UserStreamService.TAG, "mTwitterStream.user start");
			// 自分のスクリーンネームを明示的に引数として渡す。
			service.twitterStream.user(new String[] { service.screenName });
			AppLog.debug(UserStreamService.TAG, "mTwitterStream.user end");
		} catch (IllegalStateException e) {
			e.printStackTrace();
			requestStop();
		}
	}
}
