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

	/** Swipes the main screen to the first page of the given class and returns its fragment. */
	public static com.veltaren.TweetPatrol.page.BasePageFragment openPage(TweetPatrolActivity main, Class<?> page) throws Exception {
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) main.findViewById(R.id.tab_pager);
		com.veltaren.TweetPatrol.Activity.TweetPagerAdapter adapter = (com.veltaren.TweetPatrol.Activity.TweetPagerAdapter) pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			pager.setCurrentItem(i);
			main.onPageScrollStateChanged(android.support.v4.view.ViewPager.SCROLL_STATE_SETTLING);
			shadowOf(Looper.getMainLooper()).idle();
			if (page.isInstance(adapter.getFragment2(i))) {
				return adapter.getFragment2(i);
			}
		}
		throw new AssertionError("no page " + page.getSimpleName());
	}

	/** Taps the action bar button showing the given drawable. */
	public static void clickAction(com.veltaren.TweetPatrol.Activity.BaseTweetActivity activity, int drawableId) throws Exception {
		Field ids = com.veltaren.TweetPatrol.Fragment.ActionButtonFragment.class.getDeclaredField("buttonIds");
		Field views = com.veltaren.TweetPatrol.Fragment.ActionButtonFragment.class.getDeclaredField("buttonViews");
		ids.setAccessible(true);
		views.setAccessible(true);
		int index = ((java.util.List<?>) ids.get(activity.actionButtonFragment)).indexOf(drawableId);
		if (index < 0) {
			throw new AssertionError("no action button " + drawableId);
		}
		((View) ((java.util.List<?>) views.get(activity.actionButtonFragment)).get(index)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets the main looper's clock run on a second, so that scroll and animation steps (pull-to-refresh) finish. */
	public static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
	}

	/** The finger: pulls a pull-to-refresh view down from its top (or up from its end) and lets go. */
	public static void pull(com.handmark.pulltorefresh.library.PullToRefreshBase<?> view, boolean fromStart) throws Exception {
		settle();
		float x = 10, y = fromStart ? 10 : view.getHeight() - 10, step = fromStart ? 4 : -4;
		long t = android.os.SystemClock.uptimeMillis();
		for (int i = 0; i <= 200; i++) {
			int action = i == 0 ? android.view.MotionEvent.ACTION_DOWN
					: i == 200 ? android.view.MotionEvent.ACTION_UP : android.view.MotionEvent.ACTION_MOVE;
			android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t + i * 5, action, x, y + step * Math.min(i, 199), 0);
			view.dispatchTouchEvent(e);
			e.recycle();
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the detail row (DetailLinear) whose title starts with the given text. */
	public static void clickDetail(Activity activity, String title) {
		View row = findDetail(activity.getWindow().getDecorView(), title);
		if (row == null) {
			throw new AssertionError("no detail row " + title);
		}
		row.findViewById(R.id.detail_linear).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The detail row (DetailLinear) whose title starts with the given text, or null. */
	public static View findDetail(View view, String title) {
		if (view instanceof com.veltaren.TweetPatrol.view.DetailLinear) {
			android.widget.TextView t = (android.widget.TextView) view.findViewById(R.id.detail_title);
			return t.getText().toString().startsWith(title) ? view : null;
		}
		if (view instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) view;
			for (int i = 0; i < g.getChildCount(); i++) {
				View found = findDetail(g.getChildAt(i), title);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Answers the dialog fragment shown under the tag with its positive or negative button. */
	public static void answer(android.support.v4.app.FragmentActivity activity, String tag, boolean yes) {
		shadowOf(Looper.getMainLooper()).idle();
		android.support.v4.app.DialogFragment f = (android.support.v4.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
		if (f == null) {
			throw new AssertionError("no dialog " + tag);
		}
		((android.app.AlertDialog) f.getDialog()).getButton(yes ? android.content.DialogInterface.BUTTON_POSITIVE
				: android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Closes the app's database singleton (DatabaseHelper.instance) after a test, so that the next test's providers open
	 * the new sandbox's empty database (they take the instance when the application starts, before @Before runs).
	 */
	public static void forgetDatabase() throws Exception {
		Field f = com.veltaren.TweetPatrol.db.DatabaseHelper.class.getDeclaredField("instance");
		f.setAccessible(true);
		com.veltaren.TweetPatrol.db.DatabaseHelper helper = (com.veltaren.TweetPatrol.db.DatabaseHelper) f.get(null);
		if (helper != null) {
			helper.close();
		}
		f.set(null, null);
	}
}
