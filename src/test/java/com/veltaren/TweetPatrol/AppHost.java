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
	/**
	 * Taken from the system property "standin.port"; 8787 when it is unset.
	 */
	public static final int PORT = Integer.getInteger("standin.port", 8787);
	/**
	 * A per-sandbox copy, since each Robolectric sandbox loads this class anew.
	 */
	static TwitterStandIn standIn;

	private AppHost() {
	}

	/**
	 * Starts the stand-in (later calls reload its seed) and forgets the app's accounts and tables. Each Robolectric sandbox has
	 * its own classes, so the sandbox that runs now takes the port over from another one's server.
	 */
	public static TwitterStandIn standIn() throws Exception {
		// System properties are shared by all sandboxes. "standin.server" holds the last server
		// started, compared by identity. If it is not ours, that server is stopped so the port is
		// free.
		if (standIn == null || System.getProperties().get("standin.server") != standIn) {
			Runnable other = (Runnable) System.getProperties().get("standin.stop");
			if (other != null) {
				other.run();
			}
			final TwitterStandIn own = TwitterStandIn.start(PORT);
			// The stop hook is stored as a Runnable because another sandbox cannot cast to its own
			// copy of TwitterStandIn, while Runnable is shared.
			System.getProperties().put("standin.stop", (Runnable) own::stop);
			System.getProperties().put("standin.server", own);
			standIn = own;
			// twitter4j is pointed at the base URL only when a server starts. A reset keeps the
			// same URL.
			TwitterStandIn.setTwitter4jProperties(standIn.baseUrl());
		} else {
			standIn.reset();
		}
		// Clears the app's static accounts, so a test starts with no one signed in.
		setStatic(TwitterClients.class, "accountStore", null);
		setStatic(TwitterClients.class, "currentUserId", 0L);
		TwitterAcount.acounts.clear();
		clearDatabase();
		return standIn;
	}

	static void setStatic(Class<?> type, String name, Object value) throws Exception {
		Field f = type.getDeclaredField(name);
		f.setAccessible(true);
		// The field is static, so the instance argument is null.
		f.set(null, value);
	}

	/** Runs the main looper until the condition holds (background tasks talk to the stand-in meanwhile). */
	public static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Runs what the main looper has due, such as a finished task's onPostExecute.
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
		// The authorize URL must already carry a query, because the name is appended with "&".
		HttpURLConnection c = (HttpURLConnection) new URL(browse.getData() + "&screen_name=" + screenName).openConnection();
		// The redirect is not followed, so its Location header can be read as the callback.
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
		// The version note is shown first and has to be confirmed before the start button is
		// pressed.
		clickPositive(activity, com.veltaren.TweetPatrol.Fragment.ConfirmDialogFragment.TAG); // the version note's OK
		activity.findViewById(R.id.action_start_oauth).performClick();
		final Intent[] started = new Intent[1];
		// The first activity started is the browser with the authorize URL.
		waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		// The callback is delivered as the browser's redirect would deliver it. The activity then
		// starts the main screen.
		oauth.newIntent(new Intent(Intent.ACTION_VIEW, authorize(started[0], screenName)));
		waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		return Robolectric.buildActivity(TweetPatrolActivity.class, started[0]).setup();
	}

	/** Writes a PNG of the activity's window to target/NAME.png. */
	public static File screenshot(Activity activity, String name) throws Exception {
		View root = activity.getWindow().getDecorView();
		// Lays the window out at a fixed 480x800, so screenshots do not depend on the device
		// config.
		root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
		root.layout(0, 0, 480, 800);
		Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(b));
		// The target directory has to exist, or the stream fails to open.
		File f = new File("target/" + name + ".png");
		try (FileOutputStream o = new FileOutputStream(f)) {
			b.compress(Bitmap.CompressFormat.PNG, 100, o);
		}
		return f;
	}

	/**
	 * Empties the app's tables and reloads what the app keeps of them. DatabaseHelper is a static singleton that the
	 * providers take at their start, so it outlives a test: without this a test sees the tables of the tests before it.
	 */
	public static void clearDatabase() {
		TweetPatrolApp app = (TweetPatrolApp) org.robolectric.RuntimeEnvironment.getApplication();
		android.database.sqlite.SQLiteDatabase db =
				com.veltaren.TweetPatrol.db.DatabaseHelper.getInstance(app).getWritableDatabase();
		// Only rows are deleted, and the tables stay. The platform's android_metadata and
		// sqlite_sequence are left as they are.
		android.database.Cursor c = db.rawQuery("select name from sqlite_master where type = 'table'"
				+ " and name not in ('android_metadata', 'sqlite_sequence')", null);
		while (c.moveToNext()) {
			db.delete(c.getString(0), null, null);
		}
		c.close();
		// The app keeps copies of these tables in memory, and they have to match the emptied
		// tables.
		app.loadUserData();
		app.loadColorLabels();
		app.loadMutes();
	}

	/**
	 * Adds an account from the main screen as the user would: the menu's "add account", its confirmation, the browser
	 * as the named user, the callback. Returns the sign-in screen after the callback (its next started activity follows).
	 */
	public static TwitterOAuthActivity addAccount(TweetPatrolActivity main, String screenName) throws Exception {
		main.findViewById(R.id.option).performClick();
		waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("MenuDialogFragment") != null);
		// The second item of the menu is "add account".
		shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		clickPositive(main, com.veltaren.TweetPatrol.Fragment.ConfirmDialogFragment.TAG);
		Intent add = shadowOf(main).getNextStartedActivity();
		ActivityController<TwitterOAuthActivity> oauth = Robolectric.buildActivity(TwitterOAuthActivity.class, add).setup();
		final TwitterOAuthActivity activity = oauth.get();
		final Intent[] started = new Intent[1];
		// This is the browser intent. The callback then goes to the activity returned below.
		waitFor(() -> (started[0] = shadowOf(activity).getNextStartedActivity()) != null);
		oauth.newIntent(new Intent(Intent.ACTION_VIEW, authorize(started[0], screenName)));
		return activity;
	}

	/** Waits for the activity's dialog fragment with the tag to show and presses its positive button. */
	public static void clickPositive(android.support.v4.app.FragmentActivity activity, String tag) throws Exception {
		final android.support.v4.app.DialogFragment[] f = new android.support.v4.app.DialogFragment[1];
		// The fragment is found before its dialog exists and is showing, so all three conditions
		// are checked.
		waitFor(() -> (f[0] = (android.support.v4.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag)) != null
				&& f[0].getDialog() != null && f[0].getDialog().isShowing());
		((android.app.AlertDialog) f[0].getDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		// The click posts work to the main looper, and this runs it.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Routes http and https URLs of hosts other than this machine (picture hosts, profile search, translator) to the
	 * same path on the stand-in, which answers pictures with a blank PNG; set once per JVM (a second call keeps it).
	 */
	public static void routeOutsideHosts() throws Exception {
		// Because this URL is made before the factory is set, it keeps the JDK's handler. Opening
		// it below therefore does not loop back into the factory.
		final URL local = new URL("http://127.0.0.1:" + PORT + "/"); // made before the factory: keeps the JDK's handler
		try {
			// Returning null for other protocols leaves their default handlers in place.
			URL.setURLStreamHandlerFactory(protocol -> !"http".equals(protocol) && !"https".equals(protocol) ? null
					: new java.net.URLStreamHandler() {
						@Override
						protected java.net.URLConnection openConnection(URL u) throws java.io.IOException {
							boolean here = "127.0.0.1".equals(u.getHost()) || "localhost".equals(u.getHost());
							if ("api.twpro.jp".equals(u.getHost())) {
								// A system property is used because it can be read from every
								// sandbox.
								System.setProperty("standin.lastProfileSearch", u.toString()); // read across sandboxes
							}
							return new URL(local, here ? u.toString() : u.getFile()).openConnection();
						}

						@Override
						protected java.net.URLConnection openConnection(URL u, java.net.Proxy p) throws java.io.IOException {
							// The proxy is ignored, and the connection is routed the same way.
							return openConnection(u);
						}
					});
		} catch (Error alreadySet) {
			// the factory of an earlier test class stays; it routes the same way
		}
	}

	/** The user's pull from the end of a PullToRefresh view: press, drag up well past its footer, release. */
	public static void pullFromEnd(View view) {
		// The press starts 10 px above the view's bottom, in the middle of its width.
		float x = view.getWidth() / 2f, y = view.getHeight() - 10f;
		long t = android.os.SystemClock.uptimeMillis();
		int[] actions = { android.view.MotionEvent.ACTION_DOWN, android.view.MotionEvent.ACTION_MOVE,
				android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_MOVE, android.view.MotionEvent.ACTION_UP };
		// With a height of 800, y is 790, and the moves go to 730, 670 and -410. The last one is
		// far past the footer, and the release happens at the same spot.
		float[] ys = { y, y - 60, y - 120, y - 1200, y - 1200 };
		for (int i = 0; i < actions.length; i++) {
			// Events are 20 ms apart, so the gesture reads as a drag and not a fling.
			android.view.MotionEvent e = android.view.MotionEvent.obtain(t, t + i * 20, actions[i], x, ys[i], 0);
			view.dispatchTouchEvent(e);
			e.recycle();
		}
	}

	/** Swipes the main screen's pager to the page of the given kind (TweetPatrolApp.tabPageClasses) and returns it. */
	public static com.veltaren.TweetPatrol.page.BasePageFragment page(TweetPatrolActivity main, int kind) throws Exception {
		android.support.v4.view.ViewPager pager = (android.support.v4.view.ViewPager) main.findViewById(R.id.tab_pager);
		com.veltaren.TweetPatrol.Activity.TweetPagerAdapter adapter = (com.veltaren.TweetPatrol.Activity.TweetPagerAdapter) pager.getAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// The adapter creates a page's fragment only once it is shown, so each page is visited
			// in turn.
			pager.setCurrentItem(i, false);
			shadowOf(Looper.getMainLooper()).idle();
			com.veltaren.TweetPatrol.page.BasePageFragment page = adapter.getFragment(i);
			if (page != null && page.getPageKind() == kind) {
				// Setting the page the pager already shows would change nothing. So it steps to a
				// neighbour (1 when i is 0) and scrolls back, as a swipe would.
				pager.setCurrentItem(i == 0 ? 1 : i - 1, false);
				pager.setCurrentItem(i, true);
				shadowOf(Looper.getMainLooper()).idle();
				return page;
			}
		}
		throw new AssertionError("no page of kind " + kind);
	}

	/** Taps the action button that shows the given drawable at the foot of the screen. */
	public static void clickAction(com.veltaren.TweetPatrol.Activity.BaseTweetActivity activity, int drawable) throws Exception {
		Object buttons = activity.actionButtonFragment;
		Field ids = buttons.getClass().getDeclaredField("buttonIds");
		Field views = buttons.getClass().getDeclaredField("buttonViews");
		ids.setAccessible(true);
		views.setAccessible(true);
		// The drawable is boxed to an Integer for indexOf, which returns -1 when no button shows
		// it.
		int index = ((java.util.List<?>) ids.get(buttons)).indexOf(drawable);
		if (index < 0) {
			throw new AssertionError("no action button " + drawable);
		}
		((View) ((java.util.List<?>) views.get(buttons)).get(index)).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Like waitFor, but lets the main looper's clock run too, so that animations (a list's pull-to-refresh scroll) finish. */
	public static void waitWithFrames(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (true) {
			// Unlike idle(), this moves the clock on by 20 ms, so timed animation steps run.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
			if (condition.call()) {
				return;
			}
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out waiting");
			}
			Thread.sleep(20);
		}
	}

	/** The latest intent that started the given service class (the system's record of startService), or null. */
	public static Intent startedService(Class<?> service) {
		android.app.Application app = org.robolectric.RuntimeEnvironment.getApplication();
		Intent found = null;
		// Each call takes the recorded starts away, and the last match is kept. A later call sees
		// only starts made after this one.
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
		// Kinds 1 to 10 are fired in order. Each fired alarm yields a new start, handed over with
		// start id kind+1.
		for (int kind = 1; kind <= 10; kind++) {
			final int k = kind;
			waitFor(() -> patrolAlarm(am, k) != null);
			shadowOf(am).fireAlarm(patrolAlarm(am, k));
			final Intent[] next = new Intent[1];
			waitFor(() -> (next[0] = startedService(com.veltaren.TweetPatrol.service.TweetPatrolService.class)) != null);
			service.withIntent(next[0]).startCommand(0, kind + 1);
		}
		final android.content.SharedPreferences prefs = android.preference.PreferenceManager.getDefaultSharedPreferences(context);
		// This key is written once the list check, the last in the cycle, has finished.
		waitFor(() -> prefs.contains("key_latest_list_refresh"));
	}

	/** The alarm that starts the patrol service with the given kind, or null. */
	public static org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm patrolAlarm(android.app.AlarmManager am, int kind) {
		for (org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
			// Alarms without a PendingIntent have no intent to match.
			Intent i = a.operation == null ? null : shadowOf(a.operation).getSavedIntent();
			if (i != null && i.getComponent() != null
					&& com.veltaren.TweetPatrol.service.AlarmReceiver.class.getName().equals(i.getComponent().getClassName())
					&& i.getIntExtra("startKind", 0) == kind) {
				return a;
			}
		}
		return null;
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
				// 2 is ViewPager.SCROLL_STATE_SETTLING. It is reported by hand, as a swipe would
				// report it, because setCurrentItem alone does not.
				main.onPageScrollStateChanged(2);
				shadowOf(Looper.getMainLooper()).idle();
				return info.fragment;
			}
		}
		throw new AssertionError("no page " + pageClass.getSimpleName());
	}

	/** A fresh view of the list's row at the position, as the list's adapter makes it. */
	public static View row(android.widget.ListView list, int position) {
		// Passing a null convertView makes the adapter build a new view.
		return list.getAdapter().getView(position, null, list);
	}

	/** The next activity the given one started, built and set up (the intent is checked by the caller if needed). */
	public static <T extends Activity> T next(Activity from, Class<T> type) throws Exception {
		final Intent[] started = new Intent[1];
		waitFor(() -> (started[0] = shadowOf(from).getNextStartedActivity()) != null);
		// The started activity is taken even when its class does not match, so a mismatch fails
		// the test.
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
		// The title sits inside the row, so the code climbs up to the enclosing DetailLinear.
		while (!(found instanceof com.veltaren.TweetPatrol.view.DetailLinear)) {
			found = (View) found.getParent();
		}
		// The clickable part of the row is detail_linear, not the row itself.
		found.findViewById(R.id.detail_linear).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The view with the id whose text is the given one, below root; null if none. */
	public static View findByText(View root, int id, String text) {
		// The text must match exactly. The first match in depth-first order is returned.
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

	/** Lets the main looper's clock run on a second, so that scroll and animation steps (pull-to-refresh) finish. */
	public static void settle() {
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
	}

	/** The finger: pulls a pull-to-refresh view down from its top (or up from its end) and lets go. */
	public static void pull(com.handmark.pulltorefresh.library.PullToRefreshBase<?> view, boolean fromStart) throws Exception {
		// Lets an earlier scroll finish, so the view's height and position are settled.
		settle();
		// Moves in 4 px steps up to i=199: from the top, 10 to 806; from the end, 796 px up. The
		// release happens at that spot, 5 ms per event.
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
	public static void clickDetailStartingWith(Activity activity, String title) {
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
			// A DetailLinear is not searched further. A non-matching one yields null, so the
			// search goes on with its siblings.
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

	/** The latest alert dialog, once the main looper has shown it. */
	public static android.app.AlertDialog latestAlert() {
		shadowOf(Looper.getMainLooper()).idle();
		return org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Runs what the main looper has due (dialog button clicks are delivered through it). */
	public static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** The patrol page's user search: types the screen name, submits, and returns the profile it opens, loaded. */
	public static com.veltaren.TweetPatrol.Activity.UserActivity lookUpUser(TweetPatrolActivity main, String screenName) throws Exception {
		page(main, com.veltaren.TweetPatrol.page.UserListPage.class);
		// The action is called directly instead of through its button.
		main.onActionSelected(R.drawable.ic_menu_find_user);
		android.app.AlertDialog search = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
		((android.widget.EditText) search.findViewById(R.id.user_id)).setText(screenName);
		search.findViewById(R.id.submit_user_id).performClick();
		com.veltaren.TweetPatrol.Activity.UserActivity user = next(main, com.veltaren.TweetPatrol.Activity.UserActivity.class);
		// More than three children in the detail area means the profile has loaded.
		waitFor(() -> user.findViewById(R.id.detail_area).isShown()
				&& ((android.view.ViewGroup) user.findViewById(R.id.detail_area)).getChildCount() > 3);
		// The search dialog is closed only after the profile opened. Closing it earlier could lose
		// the click's effect.
		search.dismiss();
		return user;
	}

	/** Turns on a page that is off by default (as the column settings do) and opens the main screen anew. */
	public static ActivityController<TweetPatrolActivity> withPage(TweetPatrolActivity main, int pageKind) throws Exception {
		// The setting is stored, and only a newly built main screen reads it, so the old one is
		// finished.
		TweetDataStore.setColumnPageEnabled(main, pageKind, true);
		main.finish();
		return Robolectric.buildActivity(TweetPatrolActivity.class).setup();
	}

	/** Answers the dialog fragment shown under the tag with its positive or negative button. */
	public static void answer(android.support.v4.app.FragmentActivity activity, String tag, boolean yes) {
		shadowOf(Looper.getMainLooper()).idle();
		// Unlike clickPositive this does not wait. The dialog must be added by the time the looper
		// has idled once.
		android.support.v4.app.DialogFragment f = (android.support.v4.app.DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
		if (f == null) {
			throw new AssertionError("no dialog " + tag);
		}
		((android.app.AlertDialog) f.getDialog()).getButton(yes ? android.content.DialogInterface.BUTTON_POSITIVE
				: android.content.DialogInterface.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}
}
