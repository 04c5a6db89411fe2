/*
 * Checks the jobs a signed-in user does from the main screen. These are adding, switching and
 * logging out accounts, the free version's limit on a second account, reordering, hiding and
 * closing pages, and opening twitter.com links. Every activity is built with Robolectric from the
 * intent the previous one started, read through next or getNextStartedActivity. Each main screen
 * goes through main, so its focus is set and its version note confirmed before use. Gestures are
 * real touch events (swipe moves the ViewPager, pull refreshes a timeline, drag reorders the page
 * settings list), each followed by running the main looper so the app's handlers finish.
 */
package com.veltaren.TweetPatrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltaren.TweetPatrol.Activity.BaseTweetActivity;
import com.veltaren.TweetPatrol.Activity.PageCloseComfirmActivity;
import com.veltaren.TweetPatrol.Activity.PageColumnSettingActivity;
import com.veltaren.TweetPatrol.Activity.RedirectActivity;
import com.veltaren.TweetPatrol.Activity.TweetPatrolActivity;
import com.veltaren.TweetPatrol.Activity.UserActivity;
import com.veltaren.TweetPatrol.Fragment.AccountSelectDialog;
import com.veltaren.TweetPatrol.Fragment.ConfirmCheckboxDialogFragment;
import com.veltaren.TweetPatrol.Fragment.ConfirmDialogFragment;
import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.TimeLineActivity.DmActivity;
import com.veltaren.TweetPatrol.TimeLineActivity.TimeLineActivity;
import com.veltaren.TweetPatrol.db.ColumnPageData;
import com.veltaren.TweetPatrol.page.HomeTimelineFragment;
import com.veltaren.TweetPatrol.util.AppPreferences;
import com.veltaren.TweetPatrol.util.DateFormats;
import com.veltaren.TweetPatrol.util.TwitterClients;
import com.veltaren.TweetPatrol.view.SortableListView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/**
 * The start jobs after the sign-in: accounts, pages, links. Same graphics mode as StartTest, so that both share one
 * Robolectric sandbox (and with it AppHost's one stand-in server) when they run in one JVM.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w480dp-h800dp") // the screen of the screenshots: the rows, with their icons, fit as on a phone
public class StartJobsTest {
	@Before
	public void setUp() throws Exception {
		AppHost.standIn();
	}

	/** The main screen with its window's focus, after confirming the version note it shows. */
	private static ActivityController<TweetPatrolActivity> main(ActivityController<TweetPatrolActivity> main) throws Exception {
		// Returns the same controller so that calls can be chained, as in
		// main(AppHost.signIn(...)).get().
		main.windowFocusChanged(true);
		AppHost.clickPositive(main.get(), ConfirmDialogFragment.TAG);
		return main;
	}

	/** The main screen the activity starts next. */
	private static ActivityController<TweetPatrolActivity> next(Activity from) throws Exception {
		final Intent[] next = new Intent[1];
		// The lambda keeps the intent it took, since getNextStartedActivity removes it from the
		// queue. An intent for any screen other than the main one fails the assertion.
		AppHost.waitFor(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
		assertEquals(TweetPatrolActivity.class.getName(), next[0].getComponent().getClassName());
		// The new screen passes through main as well, so its version note is already confirmed
		// when the caller gets it.
		return main(Robolectric.buildActivity(TweetPatrolActivity.class, next[0]).setup());
	}

	private static ViewPager pager(Activity main) {
		return (ViewPager) main.findViewById(R.id.tab_pager);
	}

	private static Fragment page(TweetPatrolActivity main, int index) {
		// FragmentPagerAdapter tags its fragments "android:switcher:" plus the pager's view id and
		// the item id. The item id equals the position unless the adapter overrides getItemId, so
		// index 2 looks up "android:switcher:<tab_pager id>:2".
		return main.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.tab_pager + ":" + index);
	}

	private static String title(Activity main) {
		return ((TextView) main.findViewById(R.id.title_text)).getText().toString();
	}

	/** The drawables of the action buttons the screen shows. */
	@SuppressWarnings("unchecked")
	private static List<Integer> buttons(BaseTweetActivity main) throws Exception {
		// The drawables are kept in the private field buttonIds of the action button fragment and
		// are read here by reflection. The list is copied so the caller's list does not change
		// with later updates. clickAction relies on its order matching the children of
		// action_button_line.
		java.lang.reflect.Field f = main.actionButtonFragment.getClass().getDeclaredField("buttonIds");
		f.setAccessible(true);
		return new ArrayList<Integer>((List<Integer>) f.get(main.actionButtonFragment));
	}

	/** A finger swipe across the pager: right to left goes to the next page, left to right to the previous. */
	static void swipe(ViewPager pager, boolean toNext) throws Exception {
		int w = pager.getWidth(), y = pager.getHeight() / 2;
		// For a pager 1000 px wide, a forward swipe runs from x = 900 to x = 100, and the fifth
		// move sits at 900 + (100 - 900) * 5 / 10 = 500. y stays at the middle throughout.
		float from = toNext ? w * 0.9f : w * 0.1f, to = toNext ? w * 0.1f : w * 0.9f;
		long down = SystemClock.uptimeMillis();
		pager.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
		for (int i = 1; i <= 10; i++) {
			// Ten moves 10 ms apart give the pager a drag it can measure a speed from. All of them
			// share the down time of the first event.
			pager.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, from + (to - from) * i / 10, y, 0));
		}
		pager.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, to, y, 0));
		// One second of main looper time lets the pager finish settling on the new page before the
		// caller reads getCurrentItem or the title.
		ShadowLooper.idleMainLooper(1, java.util.concurrent.TimeUnit.SECONDS);
	}

	/** A finger pulling the list down from its top and letting go. */
	private static void pull(View list) {
		// The finger lands 5 px below the list's top edge.
		float x = list.getWidth() / 2f, y = 5;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 20; i++) {
			// Twenty steps, each a twentieth of the height: for a 400 px list the finger moves 20
			// px at a time and lifts at y = 405, a pull the full height of the list.
			list.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE, x, y + i * list.getHeight() / 20f, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(down, down + 210, MotionEvent.ACTION_UP, x, y + list.getHeight(), 0));
		// Runs what the release queued, such as the refresh the pull starts, before the caller
		// waits for rows.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** A finger drag in the sortable list: long press on one row, move onto another, lift. */
	private static void drag(SortableListView list, int from, int to) {
		// getChildAt counts from the first visible row, so both positions must be rows currently
		// laid out; otherwise a or b is null.
		View a = list.getChildAt(from - list.getFirstVisiblePosition());
		View b = list.getChildAt(to - list.getFirstVisiblePosition());
		float x = list.getWidth() / 2f, ya = a.getTop() + a.getHeight() / 2f, yb = b.getTop() + b.getHeight() / 2f;
		long down = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, x, ya, 0));
		// Holding the finger still for a second of main looper time makes the long press. Only
		// after it does the move onto the other row follow.
		ShadowLooper.idleMainLooper(1000, java.util.concurrent.TimeUnit.MILLISECONDS);
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(down, t, MotionEvent.ACTION_MOVE, x, yb, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(down, t + 10, MotionEvent.ACTION_UP, x, yb, 0));
		// Lets the drop be handled before the caller looks up positions again.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/**
	 * Returns the first list position whose ColumnPageData has that pageKind. Positions shift
	 * after each drag, so callers look them up again for every drag.
	 */
	private static int row(ListView list, int pageKind) {
		for (int i = 0; i < list.getCount(); i++) {
			if (((ColumnPageData) list.getItemAtPosition(i)).pageKind == pageKind) {
				return i;
			}
		}
		throw new AssertionError("no row for page " + pageKind);
	}

	@Test
	public void accountsAreAddedSwitchedAndLoggedOut() throws Exception {
		TweetPatrolActivity first = main(AppHost.signIn("bob_tp")).get();
		TweetPatrolActivity main = next(AppHost.addAccount(first, "carol_tp")).get();
		TweetPatrolApp app = (TweetPatrolApp) main.getApplication();
		// The ids are listed in the order the accounts were added, and the account just added,
		// 103, becomes the current one.
		assertEquals(Arrays.asList(102L, 103L), TwitterClients.getAllUserIds());
		assertTrue(app.findUserRowById(103).isMyAcount);
		assertEquals(103L, TwitterClients.getCurrentUserId());

		// the home page shows the new account's timeline; its account selector switches back to the first
		ViewPager pager = pager(main);
		// Swipes forward only, so the home page must lie at or after the page the screen opened
		// on.
		while (!(page(main, pager.getCurrentItem()) instanceof HomeTimelineFragment)) {
			swipe(pager, true);
		}
		assertEquals(main.getString(R.string.home_timeline), title(main));
		final HomeTimelineFragment page = (HomeTimelineFragment) page(main, pager.getCurrentItem());
		pull(page.pullList);
		// The page's tweets, in order, must equal the home timeline standIn serves for carol_tp,
		// the current account.
		AppHost.waitFor(() -> texts(page.items).equals(standInHomeTexts("carol_tp")));
		page.getView().findViewById(R.id.current_acount).performClick();
		AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("SelectAcountDialog") != null);
		AccountSelectDialog chooser = (AccountSelectDialog) main.getSupportFragmentManager().findFragmentByTag("SelectAcountDialog");
		ListView accounts = (ListView) chooser.getDialog().findViewById(R.id.acount_list);
		// Position 0 of the account list is 102, as the next assertion checks. The same page then
		// loads bob_tp's timeline after another pull.
		shadowOf(accounts).performItemClick(0);
		assertEquals(102L, TwitterClients.getCurrentUserId());
		pull(page.pullList);
		AppHost.waitFor(() -> texts(page.items).equals(standInHomeTexts("bob_tp")));

		// the menu's log-out chooser logs one account out
		main.findViewById(R.id.option).performClick();
		AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("MenuDialogFragment") != null);
		// Item 2 of the menu opens the account chooser used for logging out. Position 1 in it is
		// 103, which is gone afterwards.
		shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(2);
		AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(AccountSelectDialog.TAG) != null);
		AccountSelectDialog logout = (AccountSelectDialog) main.getSupportFragmentManager().findFragmentByTag(AccountSelectDialog.TAG);
		shadowOf((ListView) logout.getDialog().findViewById(R.id.acount_list)).performItemClick(1);
		// Logging out starts a new main screen, which next waits for, and the old one is
		// finishing.
		next(main);
		assertTrue(main.isFinishing());
		assertEquals(Arrays.asList(102L), TwitterClients.getAllUserIds());
		assertNull(app.findUserRowById(103));
		assertEquals(102L, TwitterClients.getCurrentUserId());
	}

	private static List<String> texts(List<?> rows) {
		List<String> texts = new ArrayList<String>();
		for (Object row : rows) {
			// Each row is cast to TweetRow, so the list must hold only tweet rows.
			texts.add(((TweetRow) row).tweet);
		}
		return texts;
	}

	private static List<String> standInHomeTexts(String screenName) throws Exception {
		// Asks standIn for the home timeline as the given user sees it, and takes the texts in the
		// order served.
		twitter4j.JSONArray statuses = new twitter4j.JSONArray(AppHost.standIn.call("GET", "statuses/home_timeline.json", screenName));
		List<String> texts = new ArrayList<String>();
		for (int i = 0; i < statuses.length(); i++) {
			twitter4j.JSONObject status = statuses.getJSONObject(i);
			// For a retweet the expected text is that of the retweeted status, not the retweet's
			// own.
			texts.add((status.has("retweeted_status") ? status.getJSONObject("retweeted_status") : status).getString("text"));
		}
		return texts;
	}

	@Test
	public void freeVersionLogsOutTheExtraAccountAfterItsGracePeriod() throws Exception {
		TweetPatrolActivity first = main(AppHost.signIn("bob_tp")).get();
		ActivityController<TweetPatrolActivity> main = next(AppHost.addAccount(first, "carol_tp"));
		// the first use of two accounts is stamped; within the grace period both stay
		String stamp = AppPreferences.loadString(main.get(), "multiAcountUsed", "init");
		// "init" is the default loadString gives when nothing is stored, so any other value proves
		// the stamp was written.
		assertFalse(stamp.equals("init"));
		assertEquals(2, TwitterClients.getAllUserIds().size());

		Calendar fourDaysAgo = Calendar.getInstance();
		fourDaysAgo.add(Calendar.DAY_OF_MONTH, -4);
		// With the stamp four days back, pausing and resuming makes the app run its check again
		// with the grace period over. Afterwards only 102 remains and the stamp holds "limmit".
		AppPreferences.saveString(main.get(), "multiAcountUsed", DateFormats.formatIso(fourDaysAgo));
		main.pause().resume();
		AppHost.waitFor(() -> TwitterClients.getAllUserIds().size() == 1);
		assertEquals(Arrays.asList(102L), TwitterClients.getAllUserIds());
		assertEquals("limmit", AppPreferences.loadString(main.get(), "multiAcountUsed", "init"));
		ConfirmDialogFragment said = (ConfirmDialogFragment) main.get().getSupportFragmentManager().findFragmentByTag(ConfirmDialogFragment.TAG);
		// The message is read from the dialog's "message" argument, not from its view.
		assertEquals(main.get().getString(R.string.pro_upgrade5), said.getArguments().getString("message"));

		// once limited, adding an account only offers the pro version
		AppHost.clickPositive(main.get(), ConfirmDialogFragment.TAG);
		// Confirming that dialog starts a new main screen, which next picks up.
		TweetPatrolActivity again = next(main.get()).get();
		again.findViewById(R.id.option).performClick();
		AppHost.waitFor(() -> again.getSupportFragmentManager().findFragmentByTag("MenuDialogFragment") != null);
		// Item 1 of the menu is the add-account entry. With the stamp at "limmit" it shows the
		// pro_upgrade2 message instead of a sign-in.
		shadowOf((android.app.AlertDialog) ShadowDialog.getLatestDialog()).clickOnItem(1);
		AppHost.waitFor(() -> again.getSupportFragmentManager().findFragmentByTag(ConfirmDialogFragment.TAG) != null);
		ConfirmDialogFragment upgrade = (ConfirmDialogFragment) again.getSupportFragmentManager().findFragmentByTag(ConfirmDialogFragment.TAG);
		assertEquals(again.getString(R.string.pro_upgrade2), upgrade.getArguments().getString("message"));
	}

	@Test
	@Config(qualifiers = "h2000dp")
	public void pagesAreReorderedClosedAndSwiped() throws Exception {
		ActivityController<TweetPatrolActivity> mainController = main(AppHost.signIn("bob_tp"));
		TweetPatrolActivity main = mainController.get();
		// The pageKinds that selectColumnPages returns for 1 at first, in stored order; the last
		// assertion compares against this.
		assertEquals(Arrays.asList(0, 12, 3, 4, 5, 8, 7, 13), kinds(TweetDataStore.selectColumnPages(main, 1)));

		// the page settings: home to the top, the list timeline shown, trend hidden
		main.findViewById(R.id.page_area).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(PageColumnSettingActivity.class.getName(), open.getComponent().getClassName());
		PageColumnSettingActivity settings = Robolectric.buildActivity(PageColumnSettingActivity.class, open).setup().get();
		SortableListView list = (SortableListView) settings.findViewById(R.id.listView);
		// Each position is looked up by pageKind just before its drag. Kind 5 goes to the top,
		// then kind 11 and then kind 0 are dropped onto whichever row holds kind 14 at that
		// moment.
		drag(list, row(list, 5), 0);
		drag(list, row(list, 11), row(list, 14));
		drag(list, row(list, 0), row(list, 14));
		// The OK action saves the new order and finishes the settings screen.
		clickAction(settings, R.drawable.ic_menu_ok);
		assertTrue(settings.isFinishing());

		// back on the main screen the pages follow the new order
		mainController.pause().resume().windowFocusChanged(true);
		// The resume above makes the main screen read the new order; focus is given again, as
		// after the first start.
		ViewPager pager = pager(main);
		// Still eight pages, since one page was shown and one hidden.
		assertEquals(8, pager.getAdapter().getCount());
		while (pager.getCurrentItem() > 0) {
			swipe(pager, false);
		}
		List<String> titles = new ArrayList<String>();
		titles.add(title(main));
		// The first page's action buttons, in the order they appear in the button line.
		assertEquals(Arrays.asList(R.drawable.ic_menu_up, R.drawable.ic_menu_down, R.drawable.ic_tweet, R.drawable.ic_menu_at,
				R.drawable.ic_menu_mail, R.drawable.ic_menu_refresh), buttons(main));
		swipe(pager, true);
		titles.add(title(main));
		assertEquals(Arrays.asList(R.drawable.ic_menu_up, R.drawable.ic_menu_down, R.drawable.ic_menu_add, R.drawable.ic_tweet), buttons(main));
		while (pager.getCurrentItem() < pager.getAdapter().getCount() - 1) {
			swipe(pager, true);
			if (main.isFinishing()) { // a page the pager kept from the old order: the screen starts again on it
				// next takes the intent the old screen started, and main, mainController and pager
				// are replaced, so the loop goes on with the new screen.
				mainController = next(main);
				main = mainController.get();
				pager = pager(main);
			}
			titles.add(title(main));
		}
		// The titles of all eight pages from first to last. The last page's pageKind is 11, as the
		// close intent below shows.
		assertEquals(Arrays.asList(main.getString(R.string.home_timeline), main.getString(R.string.title_keyword_patrol),
				main.getString(R.string.title_list_patrol), main.getString(R.string.title_user_patrol), main.getString(R.string.title_stream),
				main.getString(R.string.title_photo_gallery), main.getString(R.string.title_saved), main.getString(R.string.title_list_tl)), titles);

		// closing the current page asks first, then takes it away
		main.findViewById(R.id.page_close).performClick();
		Intent close = shadowOf(main).getNextStartedActivity();
		// The close request carries the pageKind of the current page, the last one the swipes
		// reached.
		assertEquals(11, close.getIntExtra("pageKind", -1));
		PageCloseComfirmActivity closing = Robolectric.buildActivity(PageCloseComfirmActivity.class, close).setup().get();
		ConfirmCheckboxDialogFragment ask = (ConfirmCheckboxDialogFragment) closing.getSupportFragmentManager()
				.findFragmentByTag(ConfirmCheckboxDialogFragment.TAG);
		assertEquals(main.getString(R.string.confirm_page_close), ask.getArguments().getString("message"));
		AppHost.clickPositive(closing, ConfirmCheckboxDialogFragment.TAG);
		// Confirming removes the page and finishes the confirmation screen.
		assertTrue(closing.isFinishing());
		mainController.pause().resume().windowFocusChanged(true);
		// With the page closed the pager holds seven pages, and the resumed screen shows the first
		// page, home.
		assertEquals(7, pager(main).getAdapter().getCount());
		assertEquals(main.getString(R.string.home_timeline), title(main));
		// Traced from 0,12,3,4,5,8,7,13: kind 5 moved to the front, 0 is no longer listed, and 11
		// was shown and then closed. That leaves 5,12,3,4,8,7,13.
		assertEquals(Arrays.asList(5, 12, 3, 4, 8, 7, 13), kinds(TweetDataStore.selectColumnPages(main, 1)));
	}

	private static List<Integer> kinds(List<ColumnPageData> pages) {
		List<Integer> kinds = new ArrayList<Integer>();
		for (ColumnPageData page : pages) {
			kinds.add(page.pageKind);
		}
		return kinds;
	}

	/** Taps the action button with the drawable. */
	private static void clickAction(BaseTweetActivity activity, int drawable) throws Exception {
		android.view.ViewGroup line = (android.view.ViewGroup) activity.actionButtonFragment.getView().findViewById(R.id.action_button_line);
		// The child index in action_button_line is the drawable's index in buttons, so both must
		// be in the same order. A drawable the screen does not show gives index -1, for which
		// getChildAt returns null.
		line.getChildAt(buttons(activity).indexOf(drawable)).performClick();
		// Runs the click's work queued on the main looper before the caller checks the result.
		shadowOf(android.os.Looper.getMainLooper()).idle();
	}

	/** Opens a link with the app as the system would (VIEW on twitter.com) and returns the screen it goes on to. */
	private static Intent open(String link) throws Exception {
		// RedirectActivity gets the link as a VIEW intent, as when the system hands a twitter.com
		// link to the app. It must start the next screen and finish itself.
		RedirectActivity redirect = Robolectric.buildActivity(RedirectActivity.class, new Intent(Intent.ACTION_VIEW, Uri.parse(link))).setup().get();
		final Intent[] next = new Intent[1];
		AppHost.waitFor(() -> (next[0] = shadowOf(redirect).getNextStartedActivity()) != null);
		assertTrue(redirect.isFinishing());
		return next[0];
	}

	private static String redirect(String target) {
		return "https://twitter.com/i/redirect?url=" + Uri.encode(target) + "&uid=102";
	}

	private static void assertUserScreen(Class<?> screen, String screenName, Intent intent) {
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		// User screens get a serialized UserRow under "userRow". The "externalCall" flag defaults
		// to false, so a missing extra fails the check.
		assertEquals(screenName, ((UserRow) intent.getSerializableExtra("userRow")).screenName);
		assertTrue(intent.getBooleanExtra("externalCall", false));
	}

	@Test
	public void linksOpenTheirScreens() throws Exception {
		main(AppHost.signIn("bob_tp"));
		// The id of the first status in carol_tp's timeline as bob_tp sees it, so the status link
		// names a tweet that exists.
		long carolsStatus = new twitter4j.JSONArray(AppHost.standIn.call("GET", "statuses/user_timeline.json?screen_name=carol_tp", "bob_tp"))
				.getJSONObject(0).getLong("id");

		assertUserScreen(UserActivity.class, "carol_tp", open(redirect("https://twitter.com/carol_tp")));
		Intent status = open("https://twitter.com/carol_tp/status/" + carolsStatus);
		assertUserScreen(TimeLineActivity.class, "carol_tp", status);
		assertTrue(status.getBooleanExtra("isMine", false));
		// Followers and following links both open the user's screen, like the plain profile link.
		assertUserScreen(UserActivity.class, "dave_tp", open(redirect("https://twitter.com/dave_tp/followers")));
		assertUserScreen(UserActivity.class, "erin_tp", open(redirect("https://twitter.com/erin_tp/following")));

		Intent dm = open(redirect("https://twitter.com/direct_messages/create/carol_tp"));
		assertEquals(DmActivity.class.getName(), dm.getComponent().getClassName());
		// The DM screen's userId is 102, the signed-in bob_tp, not carol_tp's id.
		assertEquals(102L, dm.getLongExtra("userId", 0));
		assertTrue(dm.getBooleanExtra("externalCall", false));

		// a twitter.com page that is no user's goes on to the browser
		Intent other = open(redirect("https://twitter.com/settings/account/login_verification"));
		// The browser intent carries the decoded target as its data, not the redirect link.
		assertEquals(Intent.ACTION_VIEW, other.getAction());
		assertEquals("https://twitter.com/settings/account/login_verification", other.getDataString());
	}

	@Test
	public void theUserPatrolPageCannotBeHiddenOrClosed() throws Exception {
		TweetPatrolActivity main = main(AppHost.signIn("bob_tp")).get();
		main.findViewById(R.id.page_area).performClick();
		PageColumnSettingActivity settings = Robolectric.buildActivity(PageColumnSettingActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		SortableListView list = (SortableListView) settings.findViewById(R.id.listView);
		// Dragging kind 4 onto the row that holds kind 14 is refused on OK. The toast shows, the
		// settings screen stays open, and the store still lists 4.
		drag(list, row(list, 4), row(list, 14));
		clickAction(settings, R.drawable.ic_menu_ok);
		assertEquals(settings.getString(R.string.hidden_setting_error), ShadowToast.getTextOfLatestToast());
		assertFalse(settings.isFinishing());
		assertTrue(kinds(TweetDataStore.selectColumnPages(main, 1)).contains(4));

		// The main screen opens on the user patrol page here, so the close button applies to it.
		assertEquals(main.getString(R.string.title_user_patrol), title(main));
		main.findViewById(R.id.page_close).performClick();
		PageCloseComfirmActivity closing = Robolectric.buildActivity(PageCloseComfirmActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		// The close screen shows page_close_error and finishes, and the page stays in the store.
		assertEquals(main.getString(R.string.page_close_error), ShadowToast.getTextOfLatestToast());
		assertTrue(closing.isFinishing());
		assertTrue(kinds(TweetDataStore.selectColumnPages(main, 1)).contains(4));
	}
}
