/*
 * Turns an incoming link into an in-app screen and then finishes. A link with a url query
 * parameter is routed by its path. Direct message links open DmActivity, and user, follower,
 * follow and status links load the user through ShowUserTask. Anything else is handed to
 * ACTION_VIEW. A link without that parameter is acted on only when it is a status link.
 */
package com.veltaren.TweetPatrol.Activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import com.veltaren.TweetPatrol.TimeLineActivity.DmActivity;
import com.veltaren.TweetPatrol.util.AppLog;

@SuppressLint("InlinedApi")
public class RedirectActivity extends BaseTweetActivity {

	static final String TAG = RedirectActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppLog.debug(TAG, "onCreate start");
		super.onCreate(savedInstanceState);
		if (!isFinishing()) {
			Intent intent = getIntent();
			if (intent == null) {
				finish();
				return;
			}
			Uri uri = intent.getData();
			if (uri == null) {
				finish();
				return;
			}

			String urlString = uri.getQueryParameter("url");
			if (urlString == null) {
				// Example: the scheme-specific part //twitter.com/abc/status/123 splits into six
				// items. The second-last item is status, and abc is taken as the screen name.
				String[] items = uri.getSchemeSpecificPart().split("/");
				if (items.length == 6 && items[items.length - 2].equals("status")) {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						new ShowUserTask(this, this, items[items.length - 3], 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						new ShowUserTask(this, this, items[items.length - 3], 1).execute();
					}
				}
			} else {
				String path = urlString.replaceFirst("http.*://twitter.com/", "");
				if (path.startsWith("direct_messages/create/")) {
					long userId = 0;
					try {
						AppLog.debug(TAG, "uri.getQueryParameter(uid)=" + uri.getQueryParameter("uid"));
						// A missing or non-numeric uid throws NumberFormatException, which leaves
						// userId at 0 for DmActivity.
						userId = Long.parseLong(uri.getQueryParameter("uid"));
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
					Intent dmIntent = new Intent(hostActivity, DmActivity.class);
					dmIntent.putExtra("externalCall", true);
					dmIntent.putExtra("userId", userId);
					startActivity(dmIntent);
					finish();
					return;
				}

				AppLog.debug(TAG, "param=" + path);
				String userId = null;
				String[] items = path.split("/");
				if (items.length == 1) {
					// A single segment is a screen name; abc?lang=x becomes abc.
					userId = items[0].split("\\?")[0];
					AppLog.debug(TAG, "screenName=" + userId);
				}
				if (items.length == 2 && (items[1].equals("followers") || items[1].equals("following"))) {
					userId = items[0];
					AppLog.debug(TAG, "screenName=" + userId);
				}
				else if (items.length == 2 && items[1].startsWith("follow")) {
					Uri followUri = Uri.parse(uri.getSchemeSpecificPart());
					AppLog.debug(TAG, "paramUri=" + followUri.toString());
					userId = followUri.getQueryParameter("screen_name");
					AppLog.debug(TAG, "screenName=" + userId);
				}
				// For example, abc/status/123 yields abc.
				if (items.length == 3 && items[1].equals("status")) {
					userId = items[0];
					AppLog.debug(TAG, "screenName=" + userId);
				}

				// When no screen name matched, the original URL is opened by whatever handles
				// ACTION_VIEW.
				if (userId == null) {
					Intent i = new Intent(Intent.ACTION_VIEW, Uri.parse(urlString));
					startActivity(i);
				} else {
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
						new ShowUserTask(this, this, userId, 0).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					} else {
						new ShowUserTask(this, this, userId, 0).execute();
					}
				}
			}

			// Reached on every path except the direct message one, which finishes itself and
			// returns.
			finish();
		}
	}

}
