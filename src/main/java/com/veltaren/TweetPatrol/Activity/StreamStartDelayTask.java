/*
 * Waits one second on a background thread and then closes StreamStartRequestActivity. It returns
 * no data; the String[] result is always null.
 */
package com.veltaren.TweetPatrol.Activity;

import android.os.AsyncTask;

/**
 * サービス起動後に遅延して消すタスク
 */
class StreamStartDelayTask extends AsyncTask<Void, Void, String[]> {
	
	final StreamStartRequestActivity activity;
	
	StreamStartDelayTask(StreamStartRequestActivity activity) {
		this.activity = activity;
	}

	// バックグラウンドで動作
	@Override
	protected String[] doInBackground(Void... params) {
		try {
			// An interrupt only ends the wait early; the activity is still closed in
			// onPostExecute.
			Thread.sleep(1000);
		} catch (InterruptedException e) {
		}
		return null;
	}
	
	// doInBackgroundメソッドの終了時に呼び出される。
	@Override
	protected void onPostExecute(String[] result) {
		activity.finish();
	}
}
