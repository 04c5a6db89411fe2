/*
 * Provides the shared setup for the app's fragment activities. onCreate applies the saved color
 * theme before super.onCreate and removes the window title. When no account exists it sends the
 * user to TwitterOAuthActivity; otherwise it builds a Twitter client and caches the application
 * object. Intent extras are copied into public fields at creation and again on onNewIntent, so
 * subclasses read them after calling super.onCreate. Observers registered through observeUri are
 * unregistered in onDestroy. Result code 2 is passed back up the stack, so a home action finishes
 * each activity above TweetPatrolActivity.
 */
package com.veltaren.TweetPatrol.Activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.widget.Toast;

import com.veltaren.TweetPatrol.Fragment.ActionButtonFragment;
import com.veltaren.TweetPatrol.Fragment.ActionClickListener;
import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.TweetPatrolApp;
import com.veltaren.TweetPatrol.db.GroupData;
import com.veltaren.TweetPatrol.db.PhotoData;
import com.veltaren.TweetPatrol.db.UserListData;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.AppPreferences;
import com.veltaren.TweetPatrol.util.TwitterClients;
import com.veltaren.TweetPatrol.view.TitleBarLinear;

import java.util.ArrayList;
import java.util.Iterator;

import twitter4j.Twitter;

public abstract class BaseTweetActivity extends android.support.v4.app.FragmentActivity implements ActionClickListener {
	
	/**
	 * Uses BaseTweetActivity.class rather than getClass(), so every subclass that logs with TAG
	 * shares this one tag.
	 */
	final String TAG = BaseTweetActivity.class.getSimpleName();

	public TweetPatrolApp app;
	public ActionButtonFragment actionButtonFragment;
	/**
	 * Set to this in onCreate only when an account exists, otherwise left null; helpers use it as
	 * the Context for intents and toasts.
	 */
	public BaseTweetActivity hostActivity;
	/**
	 * Built in onCreate for the stored account; helper tasks may replace it with an instance for a
	 * specific account.
	 */
	public Twitter twitter;

	/**
	 * Kept so onDestroy can unregister each observer that observeUri registered.
	 */
	private ArrayList observers = new ArrayList();
	/**
	 * Missing extras fall back to defaults: -1 for userId, mode and initPage, false for the flags,
	 * and null for objects and strings. A null intent leaves every field as it was.
	 */
	private void readIntentExtras(Intent intent) {
		if (intent != null) {
			userId = intent.getLongExtra("userId", -1L);
			externalCall = intent.getBooleanExtra("externalCall", false);
			accountIds = intent.getLongArrayExtra("acounts");
			isMine = intent.getBooleanExtra("isMine", false);
			// Serializable and Parcelable extras are cast directly, so a value of another type
			// under these keys throws ClassCastException.
			tweetRow = (TweetRow) intent.getSerializableExtra("tweetRow");
			userRow = (UserRow) intent.getSerializableExtra("userRow");
			userList = (UserListData) intent.getParcelableExtra("userListData");
			photo = (PhotoData) intent.getParcelableExtra("photoData");
			group = (GroupData) intent.getParcelableExtra("groupData");
			mode = intent.getIntExtra("mode", -1);
			fileName = intent.getStringExtra("fileName");
			isDm = intent.getBooleanExtra("isDm", false);
			initialText = intent.getStringExtra("initialText");
			informalRetweet = intent.getBooleanExtra("informalRetweet", false);
			query = intent.getStringExtra("query");
			initPage = intent.getIntExtra("initPage", -1);
		}
	}

	public UserRow userRow;
	public TweetRow tweetRow;
	public UserListData userList;
	public PhotoData photo;
	public GroupData group;
	public long userId;
	public long[] accountIds;
	public int mode;
	public String fileName;
	public String query;

	public boolean externalCall = false;
	public boolean isMine = false;
	public boolean isDm = false;
	public boolean informalRetweet = false;
	public int initPage = -1;

	public String initialText;
	/**
	 * Returns true when an account is stored. Otherwise it starts the OAuth activity, finishes
	 * this one and returns false. It runs in onCreate and again on every resume.
	 */
	private boolean ensureLoggedIn() {
		if (!TwitterClients.hasAccount(this)) {
			Intent newIntent = new Intent(this, TwitterOAuthActivity.class);
			startActivity(newIntent);
			finish();
			return false;
		}
		return true;
	}

	protected TitleBarLinear titleBar;

	/**
	 * Call after setContentView, or the lookups find nothing. A layout without the title bar
	 * leaves titleBar null. The action button fragment is looked up through this activity's
	 * support fragment manager, whichever activity is passed in.
	 */
	protected void bindTitleBar(Activity activity) {

		titleBar = (TitleBarLinear) activity.findViewById(R.id.title_linear);
		if (titleBar != null) {
			titleBar.setFragmentActivity(this);
		}

		actionButtonFragment = (ActionButtonFragment) getSupportFragmentManager().findFragmentById(R.id.action_button);
	}

	/**
	 * Watches uri and its descendant URIs through the application context's resolver. That
	 * registration is not tied to this activity's lifetime, so the observer is remembered for
	 * onDestroy to unregister.
	 */
	protected void observeUri(Uri uri) {
		MyContentObserver observer = new MyContentObserver(this);
		getApplicationContext().getContentResolver().registerContentObserver(uri, true, observer);
		observers.add(observer);
	}

	public void showMessage(String message) {
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onActionSelected(int id) {
		// Only the home icon is handled here; other ids do nothing unless a subclass overrides
		// this.
		switch (id) {
			case R.drawable.ic_menu_home: {
				// Result 2 makes the caller finish as well (see onActivityResult). CLEAR_TOP then
				// brings TweetPatrolActivity forward and closes anything above an existing
				// instance.
				setResult(2);
				finish();

				Intent intent = new Intent(hostActivity, TweetPatrolActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

			}
			break;
		}
	}

	public void showMessageRes(int resId) {
		Toast.makeText(this, resId, Toast.LENGTH_SHORT).show();
	}

	public android.support.v4.app.FragmentManager getDialogFragmentManager() {
		return getSupportFragmentManager();
	}

	public ActionButtonFragment getActionButtonFragment() {
		return actionButtonFragment;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		AppLog.debug(TAG, "onActivityResult start "+ this+", requestCode="+requestCode+", resultCode="+resultCode);

		super.onActivityResult(requestCode, resultCode, data);

		// Only request code 0 with result 2 is acted on: each activity other than
		// TweetPatrolActivity finishes with 2 in turn. Example: TweetPatrolActivity starts A, and
		// A starts B, both with code 0. Home in B returns 2 to A, A finishes with 2, and
		// TweetPatrolActivity is skipped by the instanceof check, so it stays.
		switch (requestCode) {
			case 0: {
				AppLog.debug(TAG, "requestCode = TWEET_PATROL_ACTIVITY");

				switch (resultCode) {
					case 2: {
						AppLog.debug(TAG, "resultCode = RESULT_HOME_BACK");

						if(!(this instanceof TweetPatrolActivity)) {
							setResult(2);
							finish();
						}

						break;
					}
				}
				break;
			}

		}
	}

	/**
	 * Lets subclasses run a one-time load on their first onResume and clear the flag afterwards.
	 */
	protected boolean firstResume = true;

	/**
	 * Created on the main thread in onCreate, so runnables posted to it run on the UI thread.
	 */
	protected Handler handler;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppLog.debug(TAG, "onCreate start");
		// The theme must be set before super.onCreate and before any view is inflated. Older
		// platforms, and any theme value other than dark or light, keep the manifest theme.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			if (AppPreferences.getColorTheme(this) == AppPreferences.THEME_DARK) {
				setTheme(R.style.Theme_app);
			} else if (AppPreferences.getColorTheme(this) == AppPreferences.THEME_LIGHT) {
				setTheme(R.style.Theme_Light_app);
			}
		}

		super.onCreate(savedInstanceState);
		// Must come before setContentView, which subclasses call after this method returns.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		// When no account exists the activity is already finishing and app, twitter and
		// hostActivity stay null. The handler and extras are still set up, so subclasses check
		// isFinishing() before using the others.
		if (ensureLoggedIn()) {
			hostActivity = this;
			twitter = TwitterClients.createTwitterInstance(this);
			app = (TweetPatrolApp) getApplication();
		}

		handler = new Handler();
		readIntentExtras(getIntent());
	}

	@Override
	public void onDestroy() {
		AppLog.debug(TAG, "onDestroy() start");
		super.onDestroy();

		// Unregisters through the same application-context resolver used to register. The list is
		// then emptied, so a second pass finds nothing.
		Iterator iterator = observers.iterator();
		while (iterator.hasNext()) {
			MyContentObserver observer = (MyContentObserver) iterator.next();
			getApplicationContext().getContentResolver().unregisterContentObserver(observer);
		}
		observers.clear();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		readIntentExtras(intent);
	}

	@Override
	public void onResume() {
		AppLog.debug(TAG, "onResume() start");
		super.onResume();

		// Runs the check on every resume, so an account removed while this activity was in the
		// background sends the user to login.
		ensureLoggedIn();
	}

}
