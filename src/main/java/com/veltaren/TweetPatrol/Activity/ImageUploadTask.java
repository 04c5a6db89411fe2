/*
 * Uploads the image held by TweetActivity to a media service, then posts a tweet that carries the
 * returned URL. onPreExecute shows a spinner that cannot be cancelled. doInBackground builds a
 * twitter4j configuration from the app's consumer keys and the posting user's access token, then
 * uploads imageFile with the current input text. onPostExecute dismisses the spinner and either
 * reports the failure or passes the combined text to a new TweetPostTask. The task reads and
 * writes TweetActivity fields directly, so inputText and postingUser must be set before it runs.
 */
package com.veltaren.TweetPatrol.Activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;

import java.io.File;

import twitter4j.TwitterException;
import twitter4j.auth.AccessToken;
import twitter4j.conf.Configuration;
import twitter4j.conf.ConfigurationBuilder;
import twitter4j.media.ImageUpload;
import twitter4j.media.ImageUploadFactory;
import twitter4j.media.MediaProvider;

/**
 * 画像アップロードタスク
 */
class ImageUploadTask extends AsyncTask<File, Void, String> {
	
	private final String tag = TweetActivity.TAG + "#" + ImageUploadTask.class.getSimpleName();
	
	/**
	 * Created in onPreExecute and dismissed in onPostExecute; it stays null until the task starts.
	 */
	ProgressDialog progressDialog;
	private Context context;
	private File imageFile;
	private String mediaProvider;
	final TweetActivity activity;
	
	/**
	 * コンストラクタ
	 * @param mediaProvider 画像アップロード先サービス名
	 * @param file 画像ファイル
	 */
	public ImageUploadTask(TweetActivity activity, Context context, String mediaProvider, File file) {
		super();
		this.activity = activity;
		AppLog.debug(tag, "ImageUploadTask start mMediaProvider=" + mediaProvider);
		this.context = context;
		this.mediaProvider = mediaProvider;
		this.imageFile = file;
	}
	
	// バックグラウンドで動作（非同期）
	@Override
	protected String doInBackground(File... args) {
		AppLog.debug(tag, "doInBackground start");
		
		ConfigurationBuilder builder = new ConfigurationBuilder();
		builder.setOAuthConsumerKey(TwitterClients.getConsumerKey(activity.hostActivity));
		builder.setOAuthConsumerSecret(TwitterClients.getConsumerSecret(activity.hostActivity));
		// The token comes from activity.postingUser, so the image is uploaded under the account
		// chosen for the tweet.
		AccessToken accessToken = TwitterClients.getAccessToken(activity.postingUser.userId);
		builder.setOAuthAccessToken(accessToken.getToken());
		builder.setOAuthAccessTokenSecret(accessToken.getTokenSecret());
		
		builder.setMediaProvider(mediaProvider);
		// Only TwitPic gets an extra API key from resources; other providers use just the OAuth
		// credentials.
		if (mediaProvider.equals(MediaProvider.TWITPIC.toString())) {
			builder.setMediaProviderAPIKey(context.getString(R.string.twitpic_api_key));
		}
		Configuration configuration = builder.build();
		
		ImageUpload imageUpload = new ImageUploadFactory(configuration).getInstance();
		String message = activity.inputText.getText().toString();
		String uploadUrl = null;
		try {
			AppLog.debug(tag, "imageUpload.upload call");
			// On TwitterException uploadUrl stays null, and onPostExecute treats null as a failed
			// upload.
			uploadUrl = imageUpload.upload(imageFile, message);
			AppLog.debug(tag, "imageUpload.upload end uploadUrl=" + uploadUrl);
		} catch (TwitterException e) {
			e.printStackTrace();
		}
		return uploadUrl;
	}
	
	// 終了時の処理。doInBackgroundで取得したアップロードURL（失敗時はnull）が引数で渡されてくるので、その値により分岐。
	@SuppressLint("InlinedApi")
	@Override
	protected void onPostExecute(String result) {
		AppLog.debug(tag, "onPostExecute start");
		if (progressDialog != null && progressDialog.isShowing()) {
			progressDialog.dismiss();
		}
		
		if (result == null) {
			activity.showMessageRes(R.string.tweet_error);
		} else {
			String message = activity.inputText.getText().toString();
			if (message.length() > 0) {
				// A space separates existing text from the URL, and empty text gets the URL alone;
				// for example, "hi" plus a 23-character URL gives 26 characters.
				message += " ";
			}
			message += result;
			// The limit counts the whole string, URL included, so 140 or more characters is
			// rejected and at most 139 are posted.
			if (message.length() >= 140) {
				activity.showMessageRes(R.string.length_orver);
			} else {
				// Clearing imagePath means a later send button press takes the text-only path in
				// TweetSendClickListener.
				activity.imagePath = null;
				activity.sendTweetTask = new TweetPostTask(activity, activity.hostActivity, message);
				// From Honeycomb on, plain execute() runs tasks one at a time, so the thread pool
				// executor lets the post run alongside other tasks.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					activity.sendTweetTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					activity.sendTweetTask.execute();
				}
			}
		}
	}
	
	// タスク実行開始直前に呼び出す
	@Override
	protected void onPreExecute() {
		progressDialog = new ProgressDialog(activity.hostActivity);
		progressDialog.setMessage(activity.hostActivity.getString(R.string.uploading));
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCancelable(false);
		progressDialog.show();
	}
}
