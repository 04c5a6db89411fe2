/*
 * Stops the service's stream on a background thread. Back on the main thread, it may stop the
 * service and then clears the service's mStartTask reference.
 */
package com.veltaren.TweetPatrol.service;

import android.content.Context;
import android.os.AsyncTask;

import com.veltaren.TweetPatrol.util.AppLog;

/*
 * ストリームをバックグラウンドで停止するタスク
 * startIdが0以外なら停止後にサービスを終了する
 */
class StopStreamTask extends AsyncTask<Void, String, Boolean> {
	final BaseStreamService service; // サービスをstopSelf()メソッドで停止するために用意
	private int startId;

	public StopStreamTask(BaseStreamService service, Context context, int startId) {
		this.service = service;
		this.startId = startId;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		AppLog.debug(BaseStreamService.TAG, "StopStreamTask#doInBackground() start");
		this.service.stopStream();
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		AppLog.debug(BaseStreamService.TAG, "StopStreamTask#onPostExecute() start");
		if (startId != 0) {
			this.service.stopSelf(startId);
		}
		// Cleared whether or not the service was stopped, so the service no longer holds this
		// finished task.
		this.service.mStartTask = null;
	}

}
