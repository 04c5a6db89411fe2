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

	/** Swipes the main screen's pager to the page of the given kind and returns that page. */
	public static com.veltaren.TweetPatrol.page.BasePageFragment openPage(TweetPatrolActivity main, int pageKind) throws Exception {
		java.util.ArrayList<com.veltaren.TweetPatrol.db.ColumnPageData> pages = TweetDataStore.selectColumnPages(main, 1);
		int index = -1;
		for (int i = 0; i < pages.size(); i++) {
			if (pages.get(i).pageKind == pageKind) {
				index = i;
			}
		}
		final android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) main.findViewById(R.id.tab_pager);
		pager.setCurrentItem(index, true);
		final int wanted = index;
		waitFor(() -> pager.getCurrentItem() == wanted);
		return ((com.veltaren.TweetPatrol.Activity.TweetPagerAdapter) pager.getAdapter()).getFragment2(index);
	}

	/** Taps the action bar button showing the given icon (as themed by the app). */
	public static void tapAction(Activity activity, int drawableId) {
		int themed = com.veltaren.TweetPatrol.util.ThemeResources.getThemedDrawable(activity, drawableId);
		android.view.ViewGroup line = (android.view.ViewGroup) activity.findViewById(R.id.action_button_line);
		for (int i = 0; i < line.getChildCount(); i++) {
			android.widget.ImageView icon = (android.widget.ImageView) line.getChildAt(i).findViewById(R.id.button_icon);
			if (shadowOf(icon.getDrawable()).getCreatedFromResId() == themed) {
				line.getChildAt(i).performClick();
				return;
			}
		}
		throw new AssertionError("no action button " + activity.getResources().getResourceEntryName(drawableId));
	}

	/** The latest intent that started the given service class (the system's record of startService), or null. */
	public static Intent startedService(Class<?> service) {
		android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
		Intent found = null;
		for (Intent i; (i = shadowOf(app).getNextStartedService()) != null;) {
			if (i.getComponent() != null && i.getComponent().getClassName().equals(service.getName())) {
				found = i;
			}
		}
		return found;
	}

	/**
	 * Runs one round of the patrol service as the system would: fires the interval alarm the service set, then each
	 * follow-up alarm in turn, handing each start to the service, until the last check (the lists) is done.
	 */
	public static void runPatrolCycle(android.content.Context context) throws Exception {
		final android.app.AlarmManager am = (android.app.AlarmManager) context.getSystemService(android.content.Context.ALARM_SERVICE);
		org.robolectric.android.controller.ServiceController<com.veltaren.TweetPatrol.service.TweetPatrolService> service =
				Robolectric.buildService(com.veltaren.TweetPatrol.service.TweetPatrolService.class,
						startedService(com.veltaren.TweetPatrol.service.TweetPatrolService.class)).create().startCommand(0, 1);
		for (int kind = 1; kind <= 10; kind++) {
			final int k = kind;
			waitFor(() -> patrolAlarm(am, k) != null);
			shadowOf(am).fireAlarm(patrolAlarm(am, k));
			final Intent[] next = new Intent[1];
			waitFor(() -> (next[0] = startedService(com.veltaren.TweetPatrol.service.TweetPatrolService.class)) != null);
			service.withIntent(next[0]).startCommand(0, kind + 1);
		}
		final android.content.SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
		waitFor(() -> prefs.contains("key_latest_list_refresh"));
	}

	/** The alarm that starts the patrol service with the given kind, or null. */
	public static org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm patrolAlarm(android.app.AlarmManager am, int kind) {
		for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
			Intent i = a.operation == null ? null : shadowOf(a.operation).getSavedIntent();
			if (i != null && i.getComponent() != null
					&& com.veltaren.TweetPatrol.service.AlarmReceiver.class.getName().equals(i.getComponent().getClassName())
					&& i.getIntExtra("startKind", 0) == kind) {
				return a;
			}
		}
		return null;
	}
}
