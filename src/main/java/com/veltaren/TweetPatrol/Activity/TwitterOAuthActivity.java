/*
 * Signs a Twitter account in through OAuth and then moves on to TweetPatrolActivity. onCreate
 * forwards at once when an account exists and the launching intent did not ask to add one.
 * Otherwise it shows the sign-in screen, builds the Twitter client and opens a version-notes
 * dialog. A request-token task starts right away when accounts already exist; otherwise the screen
 * waits on its start button. The browser callback comes back through onNewIntent, whose verifier
 * goes to an access-token task. gotAccessToken stores a new account and starts user setup, or
 * reports a duplicate and forwards.
 */
package com.veltaren.TweetPatrol.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.widget.Toast;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetPatrolApp;
import com.veltaren.TweetPatrol.Fragment.ConfirmDialogFragment;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.AppPreferences;
import com.veltaren.TweetPatrol.util.TwitterClients;
import com.veltaren.TweetPatrol.view.TitleBarLinear;

import twitter4j.Twitter;
import twitter4j.auth.AccessToken;
import twitter4j.auth.RequestToken;

@SuppressLint("InlinedApi")
public class TwitterOAuthActivity extends FragmentActivity {
	/**
	 * Set only in the sign-in branch of onCreate; onNewIntent accepts only callback URIs that
	 * start with this value.
	 */
	String oauthCallbackUrl;
	/**
	 * True only when the launching intent's boolean extra asks to add another account; it stops
	 * both onCreate and onResume from forwarding past sign-in.
	 */
	private boolean addingAccount;
	final String logTag = TwitterOAuthActivity.class.getSimpleName();
	Twitter twitter;
	RequestToken requestToken;
	Activity activity;
	TweetPatrolApp app;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppLog.debug(logTag, "onCreate start");

		super.onCreate(savedInstanceState);

		// Must be called before setContentView; the screen uses its own TitleBarLinear instead of
		// the window title.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		addingAccount = false;
		Intent intent = getIntent();
		if (intent != null) {
			addingAccount = intent.getBooleanExtra("addAcount", false);
		}

		// When no account is being added and one already exists, the sign-in UI is never built and
		// the activity finishes straight away.
		if (!addingAccount && TwitterClients.hasAccount(this)) {
			final Intent i = new Intent(this, TweetPatrolActivity.class);
			this.startActivity(i);
			finish();

		} else {

			// The theme is applied before setContentView so the layout inflates with the chosen
			// style.
			if (AppPreferences.getColorTheme(this) == AppPreferences.THEME_DARK) {
				this.setTheme(R.style.Theme_app);
			} else {
				this.setTheme(R.style.Theme_Light_app);
			}

			setContentView(R.layout.activity_twitter_oauth);

			TitleBarLinear titleBar = (TitleBarLinear) findViewById(R.id.title_linear);
			titleBar.setTitleText(R.string.app_name);

			activity = this;
			app = (TweetPatrolApp) getApplication();

			oauthCallbackUrl = getString(R.string.twitter_callback_url);

			twitter = TwitterClients.createTwitterInstance(this);

			// This point is reached with an existing account only when adding another, so the
			// token request starts at once and the start button is hidden.
			if (TwitterClients.hasAccount(this)) {
				requestOAuthToken();
				findViewById(R.id.action_start_oauth).setVisibility(View.GONE);
			}

			findViewById(R.id.action_start_oauth).setOnClickListener(
					new OAuthButtonListener(this));

			showVersionUpdateDialog();
		}

	}

	/**
	 * Returns the package's versionName from the package manager, or "0" when the package lookup
	 * throws NameNotFoundException.
	 */
	public static String getAppVersion(Context context) {
		String version = "0";
		try {
			PackageInfo packageInfo = context.getPackageManager()
					.getPackageInfo(context.getPackageName(), 128);
			version = packageInfo.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		return version;
	}

	@Override
	public void onNewIntent(Intent intent) {
		AppLog.debug(logTag, "onNewIntent start");

		// Only intents whose data URI starts with the callback URL are handled; any other new
		// intent is ignored.
		if (intent != null && intent.getData() != null
				&& intent.getData().toString().startsWith(oauthCallbackUrl)) {

			AppLog.debug(logTag, "intent.getData().toString() = " + intent.getData().toString());

			// The verifier is the callback's oauth_verifier query parameter and is null if that
			// parameter is absent; it is passed to the task unchecked.
			final String verifier = intent.getData().getQueryParameter(
					"oauth_verifier");

			AppLog.debug(logTag, "verifier = " + verifier);


            AsyncTask task = new AccessTokenTask(this);
            // From Honeycomb on, plain execute runs AsyncTasks one at a time, so the thread pool
            // executor is chosen to let this task run alongside others.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
                        new String[] { verifier });
            } else {
                task.execute(new String[] { verifier });
            }

		}
	}

	void gotAccessToken(AccessToken accessToken) {
		AppLog.debug(logTag, "successOAuth start accessToken=" + accessToken);

		// Looks up the stored token by user ID to detect duplicates. A new ID is stored and
		// UserInitTask runs with that ID. An existing one gets a toast and goes straight to the
		// main screen.
		if (TwitterClients.getAccessToken(accessToken.getUserId()) == null) {
			TwitterClients.addAccessToken(accessToken);

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				new UserInitTask(this, this).executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR,
						accessToken.getUserId());
			} else {
				new UserInitTask(this, this).execute(accessToken.getUserId());
			}
		} else {
			showToast(activity.getText(R.string.exists_authentication)
					.toString());

			final Intent i = new Intent(activity, TweetPatrolActivity.class);
			startActivity(i);

			finish();
		}
	}

	@Override
	public void onResume() {
		AppLog.debug(logTag, "onResume() start");

		super.onResume();

		// Repeats the onCreate check, so coming back here after an account has been saved leaves
		// the screen, unless this session is adding an account.
		if (!addingAccount && TwitterClients.hasAccount(this)) {
			final Intent i = new Intent(this, TweetPatrolActivity.class);
			this.startActivity(i);
			finish();
		}
	}

	final void requestOAuthToken() {

		final RequestTokenTask task = new RequestTokenTask(this);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		} else {
			task.execute();
		}

	}

	final void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	private void showVersionUpdateDialog() {

		// The message is the version line, a blank line, then each non-empty update note on its
		// own line; for notes A, "", B the message ends with A\nB\n.
		String version = getString(R.string.version_info, getAppVersion(this));
		String message = version + "\n\n";
		String[] versionList = new String[] {
				getString(R.string.version_up_info1),
				getString(R.string.version_up_info2),
				getString(R.string.version_up_info3),
				getString(R.string.version_up_info4),
				getString(R.string.version_up_info5),
				getString(R.string.version_up_info6) };

		for (String info : versionList) {
			if (!info.equals("")) {
				message += info;
				message += "\n";
			}
		}

		Bundle args = new Bundle();
		args.putString("title", getString(R.string.version_up_info1));
		args.putString("message", message);
		args.putInt("positiveId", R.string.ok);
		args.putBoolean("smallFont", true);

		ConfirmDialogFragment dialog = new ConfirmDialogFragment();
		dialog.setArguments(args);
		dialog.setListener(new OAuthResultListener(this));
		dialog.show(getSupportFragmentManager(), ConfirmDialogFragment.TAG);
	}

	/**
	 * Stores the current versionName under key_apl_version.
	 */
	final void saveAppVersion() {
		AppPreferences.saveString(this, "key_apl_version",
				getAppVersion(this));
	}
}
