package com.veltaren.TweetPatrol;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;

import com.veltaren.TweetPatrol.Activity.TweetPatrolActivity;
import com.veltaren.TweetPatrol.Activity.TwitterOAuthActivity;
import com.veltaren.TweetPatrol.util.TwitterClients;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.Callable;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import standin.TwitterStandIn;

/** Plays the host's part for the tests: the stand-in server, the browser in the sign-in, waiting, screenshots. */
public final class AppHost {
	public static final int PORT = Integer.getInteger("standin.port", 8787);
	static TwitterStandIn standIn;

	private AppHost() {
	}

	/** Starts the stand-in once per sandbox (later calls reload its seed) and forgets the app's accounts. */
	public static TwitterStandIn standIn() throws Exception {
		if (standIn == null) {
			standIn = TwitterStandIn.start(PORT);
			TwitterStandIn.setTwitter4jProperties(standIn.baseUrl());
		} else {
			standIn.reset();
		}
		setStatic(TwitterClients.class, "accountStore", null);
		setStatic(TwitterClients.class, "currentUserId", 0L);
		TwitterAcount.acounts.clear();
		return standIn;
	}

	static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		f.set(null, value);
	}

	/** Runs the main looper until the condition holds (background tasks talk to the stand-in meanwhile). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** The browser: opens the authorize URL as the named user and returns the callback it redirects to. */
	public static Uri authorize(Intent browse, String screenName) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(browse.getData() + "&screen_name=" + screenName).openConnection();
		c.setInstanceFollowRedirects(false);
		String location = c.getHeaderField("Location");
		c.disconnect();
		return Uri.parse(location);
	}

	/**
	 * Signs a new user in from the launcher as the user would: the start button, the browser, the callback.
	 * Returns the main screen the app then starts.
	 */
	public static ActivityController<TweetPatrolActivity> signIn(String screenName) throws Exception {
		ActivityController<TwitterOAuthActivity> oauth = Robolectric.buildActivity(TwitterOAuthActivity.class).setup();
		final TwitterOAuthActivity activity = oauth.get();
		if (ShadowDialog.getLatestDialog() != null) {
			ShadowDialog.getLatestDialog().dismiss();
		}
		activity.findViewById(R.id.action_start_oauth).performClick();
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		oauth.newIntent(new Intent(Intent.ACTION_VIEW, authorize(started[0], screenName)));
		waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return Robolectric.buildActivity(TweetPatrolActivity.class, started[0]).setup();
	}

	/** Writes a PNG of the activity's window to target/NAME.png. */
	public static File screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		File f = new File("target/" + name + ".png");
		try (FileOutputStream o = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		return f;
	}

	/** Swipes the main screen to the page of the given fragment class and returns that page. */
	public static com.veltaren.TweetPatrol.page.BasePageFragment page(TweetPatrolActivity main, Class<?> pageClass) throws Exception {
		Field f = TweetPatrolActivity.class.getDeclaredField("pageInfos");
		f.setAccessible(true);
		java.util.List<?> infos = (java.util.List<?>) f.get(main);
		for (int i = 0; i < infos.size(); i++) {
			com.veltaren.TweetPatrol.Activity.PageInfo info = (com.veltaren.TweetPatrol.Activity.PageInfo) infos.get(i);
			if (info.fragmentClass == pageClass) {
				((android.support.v4.view.ViewPager) main.findViewById(R.id.tab_pager)).setCurrentItem(i, false);
				main.onPageScrollStateChanged(2);
				shadowOf(Looper.getMainLooper()).idle();
				return info.fragment;
			}
		}
		throw new AssertionError("no page " + pageClass.getSimpleName());
	}

	/** A fresh view of the list's row at the position, as the list's adapter makes it. */
	public static View row(android.widget.ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/** The next activity the given one started, built and set up (the intent is checked by the caller if needed). */
	public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		if (!started[0].getComponent().getClassName().equals(type.getName())) {
			throw new AssertionError("started " + started[0].getComponent().getClassName());
		}
		return Robolectric.buildActivity(type, started[0]).setup().get();
	}

	/** Clicks the detail row (DetailLinear) of the activity whose title is the given text. */
	public static void clickDetail(Activity activity, String title) throws Exception {
		View found = findByText(activity.getWindow().getDecorView(), R.id.detail_title, title);
		if (found == null) {
			throw new AssertionError("no detail row " + title);
		}
		while (!(found instanceof com.veltaren.TweetPatrol.view.DetailLinear)) {
			found = (View) found.getParent();
		}
		found.findViewById(R.id.detail_linear).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The view with the id whose text is the given one, below root; null if none. */
	public static View findByText(View root, int id, String text) {
		if (root.getId() == id && root instanceof android.widget.TextView
				&& text.equals(((android.widget.TextView) root).getText().toString())) {
			return root;
		}
		if (root instanceof android.view.ViewGroup) {
			android.view.ViewGroup group = (android.view.ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				View found = findByText(group.getChildAt(i), id, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** The latest alert dialog, once the main looper has shown it. */
	public static android.app.AlertDialog latestAlert() {
		shadowOf(Looper.getMainLooper()).idle();
		return org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Runs what the main looper has due (dialog button clicks are delivered through it). */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Forgets the app's database singleton (a static that outlives a test in the same sandbox), so each test starts empty. */
	public static void freshDatabase() throws Exception {
		setStatic(com.veltaren.TweetPatrol.db.DatabaseHelper.class, "instance", null);
	}

	/** The patrol page's user search: types the screen name, submits, and returns the profile it opens, loaded. */
	public static com.veltaren.TweetPatrol.Activity.UserActivity lookUpUser(TweetPatrolActivity main, String screenName) throws Exception {
		page(main, com.veltaren.TweetPatrol.page.UserListPage.class);
		main.onActionSelected(R.drawable.ic_menu_find_user);
		android.app.AlertDialog search = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		((android.widget.EditText) search.findViewById(R.id.user_id)).setText(screenName);
		search.findViewById(R.id.submit_user_id).performClick();
		com.veltaren.TweetPatrol.Activity.UserActivity user = next(main, com.veltaren.TweetPatrol.Activity.UserActivity.class);
		waitFor(() -> user.findViewById(R.id.detail_area).isShown()
				&& ((android.view.ViewGroup) user.findViewById(R.id.detail_area)).getChildCount() > 3);
		search.dismiss();
		return user;
	}

	/** Turns on a page that is off by default (as the column settings do) and opens the main screen anew. */
	public static ActivityController<TweetPatrolActivity> withPage(TweetPatrolActivity main, int pageKind) throws Exception {
		TweetDataStore.setColumnPageEnabled(main, pageKind, true);
		main.finish();
		return Robolectric.buildActivity(TweetPatrolActivity.class).setup();
	}

	/** The last profile directory search address the app opened (as routed by routeProfileSearch). */
	public static volatile String lastProfileSearch;

	/**
	 * Routes the profile directory search (https://api.twpro.jp, which SearchProfileTask opens through java.net) to the
	 * stand-in's /1/search, by a URLStreamHandlerFactory installed once per JVM. Other https addresses keep the JDK's handler.
	 */
	public static void routeProfileSearch() throws Exception {
		final URL jdkHttps = new URL("https://localhost/");
		final int port = PORT;
		try {
			URL.setURLStreamHandlerFactory(protocol -> !"https".equals(protocol) ? null : new java.net.URLStreamHandler() {
				@Override
				protected java.net.URLConnection openConnection(URL u) throws java.io.IOException {
					if ("api.twpro.jp".equals(u.getHost())) {
						lastProfileSearch = u.toString();
						return new URL("http://127.0.0.1:" + port + u.getFile()).openConnection();
					}
					return new URL(jdkHttps, u.toExternalForm()).openConnection();
				}
			});
		} catch (Error alreadyInstalled) {
			// installed earlier in this JVM (by another sandbox): it routes to the same port
		}
	}
}
