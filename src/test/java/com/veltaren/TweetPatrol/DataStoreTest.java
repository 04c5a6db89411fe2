package com.veltaren.TweetPatrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltaren.TweetPatrol.Activity.TweetDetailActivity;
import com.veltaren.TweetPatrol.Activity.TweetPatrolActivity;
import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.TimeLineActivity.DmActivity;
import com.veltaren.TweetPatrol.TimeLineActivity.MentionsTimeLineActivity;
import com.veltaren.TweetPatrol.TimeLineActivity.TweetListAdapter;
import com.veltaren.TweetPatrol.db.KeyWordData;
import com.veltaren.TweetPatrol.db.TweetData;
import com.veltaren.TweetPatrol.page.HomeTimelineFragment;
import com.veltaren.TweetPatrol.view.DetailLinear;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The storage rules the timeline, detail and DM jobs rest on, through the screens that write and read them. */
@RunWith(RobolectricTestRunner.class)
public class DataStoreTest {
	/**
	 * Kind key for the home tweets of the signed-in account. The other keys used here (!MENTIONS,
	 * !DM, !FAVORITE) share the same ":102" suffix, which matches the account id that
	 * patrolUsersAndTheirRatingsSurviveAReload passes for bob_tp.
	 */
	static final String HOME = "!HOME:102";

	@Before
	public void setUp() throws Exception {
		// Runs before every test; the assertions that read AppHost.standIn depend on it.
		AppHost.standIn();
	}

	@Test
	public void homeTweetsAreReadBackUnderTheirKindOnly() throws Exception {
		TweetPatrolActivity main = AppHost.signIn("bob_tp").get();
		HomeTimelineFragment home = openHome(main);
		pull(home.pullList);
		// Waits for more than five rows, so the tests look only at a filled page and not at the
		// first rows to arrive.
		AppHost.waitFor(() -> home.items.size() > 5);

		MentionsTimeLineActivity mentions = Robolectric.buildActivity(MentionsTimeLineActivity.class,
				new Intent(main, MentionsTimeLineActivity.class)).setup().get();
		pull(mentions.pullToRefresh);
		// Waits for a non-zero tweetId on the first row as well as for the row itself.
		AppHost.waitFor(() -> mentions.tweetRows.size() > 0 && mentions.tweetRows.get(0).tweetId != 0);

		TweetData stored = find(TweetDataStore.selectTweetDatasByKind(main, HOME), "Tea time with @erin_tp #tea");
		// Rebuilding a TweetRow from the stored record checks that the mention and the hashtag
		// come back from storage, not only from the network reply.
		TweetRow row = new TweetRow(stored, (TweetPatrolApp) main.getApplication());
		assertEquals("erin_tp", row.userMentions.get(0).screenName);
		assertEquals("tea", row.hashTags.get(0).hashtag);
		ArrayList<TweetData> mentioned = TweetDataStore.selectTweetDatasByKind(main, "!MENTIONS:102");
		assertEquals(null, find(mentioned, "Tea time with @erin_tp #tea"));
		// Pointing the same record at the mentions kind finds no appended data, so appended rows
		// are matched by kind as well as by tweet.
		stored.kindKey = "!MENTIONS:102";
		assertEquals(0, TweetDataStore.selectAppendedForTweet(main, stored).size());
		TweetData mention = find(mentioned, "New cat photos tonight #cats @bob_tp you will love them");
		assertEquals("bob_tp", new TweetRow(mention, (TweetPatrolApp) main.getApplication()).userMentions.get(0).screenName);
		assertNotNull(find(TweetDataStore.selectTweetDatasByKind(main, HOME), mention.tweet));
		// The key of another account id is empty, because only bob_tp signed in.
		assertEquals(0, TweetDataStore.selectTweetDatasByKind(main, "!HOME:101").size());
	}

	@Test
	public void loadMoreGapSurvivesReopeningTheHomePage() throws Exception {
		TweetPatrolActivity main = AppHost.signIn("bob_tp").get();
		HomeTimelineFragment home = openHome(main);
		pull(home.pullList);
		AppHost.waitFor(() -> home.items.size() > 5);
		for (int i = 1; i <= 25; i++) {
			AppHost.standIn.call("POST", "statuses/update.json?status=news" + i, "alice_tp");
		}
		home.onSelectionChanged(R.drawable.ic_menu_up);
		// Lets the main looper run the work posted by the selection change before the second pull.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		pull(home.pullList);
		AppHost.waitFor(() -> texts(home.items).contains("news25"));

		// A fresh activity with a fresh home page, so its rows can only come from what was stored.
		TweetPatrolActivity again = Robolectric.buildActivity(TweetPatrolActivity.class).setup().get();
		HomeTimelineFragment reopened = openHome(again);
		AppHost.waitFor(() -> texts(reopened.items).contains("news25"));
		// Keeps the index of the last row flagged isDuringLine. The value stays -1 if there is
		// none, and 0 would mean the gap is the top row; both fail the next assertion.
		int gap = -1;
		for (int i = 0; i < reopened.items.size(); i++) {
			if (((TweetRow) reopened.items.get(i)).isDuringLine) {
				gap = i;
			}
		}
		assertTrue("the gap row is lost after reopening", gap > 0);
		reopened.adapter.getView(gap, null, reopened.listView).performClick();
		// Waits for the click on the gap row to bring in the oldest post, news1.
		AppHost.waitFor(() -> texts(reopened.items).contains("news1"));
		assertTrue(texts(reopened.items).contains("news5"));
	}

	@Test
	public void favouriteFromTheDetailScreenIsListedUnderTheAccount() throws Exception {
		TweetPatrolActivity main = AppHost.signIn("bob_tp").get();
		HomeTimelineFragment home = openHome(main);
		pull(home.pullList);
		AppHost.waitFor(() -> home.items.size() > 5);
		TweetDetailActivity detail = openDetail(main, home.adapter, home.items, "Tea time with @erin_tp #tea");

		String add = detail.getString(R.string.add_favourite, "@bob_tp");
		// The detail item that names the account appears after the screen is set up, so the test
		// waits for it before clicking.
		AppHost.waitFor(() -> findTitle(detail.getWindow().getDecorView(), add) != null);
		clickTitle(detail, add);
		confirmYes();
		// Polls the store because the favourite is written after the dialog closes, not during the
		// click.
		AppHost.waitFor(() -> TweetDataStore.selectTweetDatasByKind(detail, "!FAVORITE:102").size() > 0);

		assertNotNull(find(TweetDataStore.selectTweetDatasByKind(detail, "!FAVORITE:102"), "Tea time with @erin_tp #tea"));
		assertTrue(AppHost.standIn.call("GET", "favorites/list.json", "bob_tp").contains("Tea time with @erin_tp"));
	}

	@Test
	public void deletingOwnTweetRemovesItAndItsAppendedData() throws Exception {
		TweetPatrolActivity main = AppHost.signIn("bob_tp").get();
		HomeTimelineFragment home = openHome(main);
		pull(home.pullList);
		AppHost.waitFor(() -> home.items.size() > 5);
		String text = "Good morning! First #coffee of the day.";
		TweetData stored = find(TweetDataStore.selectTweetDatasByKind(main, HOME), text);
		// Exactly one appended record must exist before the delete, so the later check for zero
		// shows that a removal happened.
		assertEquals(1, TweetDataStore.selectAppendedForTweet(main, stored).size());
		TweetDetailActivity detail = openDetail(main, home.adapter, home.items, text);

		clickTitle(detail, detail.getString(R.string.delete_tweet));
		confirmYes();
		// The detail screen finishing is the sign that the delete finished.
		AppHost.waitFor(() -> detail.isFinishing());

		assertEquals(null, find(TweetDataStore.selectTweetDatasByKind(main, HOME), text));
		// Queries with the record read before the delete, whose kindKey is still HOME.
		assertEquals(0, TweetDataStore.selectAppendedForTweet(main, stored).size());
		assertFalse(AppHost.standIn.statusTexts("bob_tp").contains(text));
		assertEquals(4, shadowOf(detail).getResultCode());
	}

	@Test
	public void deletingADmRemovesItFromTheStore() throws Exception {
		TweetPatrolActivity main = AppHost.signIn("bob_tp").get();
		DmActivity dms = Robolectric.buildActivity(DmActivity.class, new Intent(main, DmActivity.class)).setup().get();
		pull(dms.pullToRefresh);
		String text = "Yes, noon at the usual place.";
		AppHost.waitFor(() -> texts(dms.tweetRows).contains(text));
		assertNotNull(find(TweetDataStore.selectTweetDatasByKind(main, "!DM:102"), text));
		TweetDetailActivity detail = openDetail(dms, dms.adapter, dms.tweetRows, text);

		clickTitle(detail, detail.getString(R.string.delete_dm));
		confirmYes();
		AppHost.waitFor(() -> detail.isFinishing());

		assertEquals(null, find(TweetDataStore.selectTweetDatasByKind(main, "!DM:102"), text));
		assertFalse(AppHost.standIn.call("GET", "direct_messages.json", "bob_tp").contains(text));
	}

	@Test
	public void patrolUsersAndTheirRatingsSurviveAReload() throws Exception {
		TweetPatrolApp app = (TweetPatrolApp) AppHost.signIn("bob_tp").get().getApplication();
		twitter4j.Twitter twitter = com.veltaren.TweetPatrol.util.TwitterClients.getTwitterInstance(app, 102L);
		for (String name : new String[] { "alice_tp", "carol_tp", "dave_tp" }) {
			UserRow row = new UserRow(twitter.showUser(name));
			// addUserData returns true for each of the three new users.
			assertTrue(app.addUserData(row.putUserData()));
		}
		UserRow carol = app.findUserRowByScreenName("carol_tp");
		carol.rating = 4;
		app.updateUserData(carol.putUserData());
		app.removeUserData(app.findUserRowByScreenName("dave_tp").putUserData());

		// Reloads from storage, so the next checks see persisted data and not the list held in
		// memory.
		app.loadUserData();

		ArrayList<UserRow> rows = app.copyUserRows();
		// Expects three rows: bob_tp first, though the loop never added him; then carol_tp with
		// rating 4 ahead of alice_tp with rating 1, although alice was added earlier. dave_tp has
		// been removed.
		assertEquals(3, rows.size());
		assertEquals("bob_tp", rows.get(0).screenName);
		assertEquals("carol_tp", rows.get(1).screenName);
		assertEquals(4, rows.get(1).rating);
		assertEquals("alice_tp", rows.get(2).screenName);
		assertEquals(1, rows.get(2).rating);
		assertTrue(rows.get(2).isPatrol);
	}

	@Test
	public void theFreeVersionKeepsTwoKeywords() throws Exception {
		Activity activity = AppHost.signIn("bob_tp").get();
		assertFalse(TweetDataStore.isProVersion());
		for (String word : new String[] { "#cats", "#ramen" }) {
			assertTrue(TweetDataStore.saveKeyWord(activity, new KeyWordData(word, activity), true, true, false));
		}
		assertFalse(TweetDataStore.saveKeyWord(activity, new KeyWordData("#tea", activity), true, true, false));
		assertEquals(activity.getString(R.string.keyword_limmit), ShadowToast.getTextOfLatestToast());
		assertEquals(2, TweetDataStore.selectKeyWords(activity).size());
		assertEquals(null, TweetDataStore.selectKeyWord(activity, "#tea"));
	}

	// ------------------------------------------------------------------ helpers

	static HomeTimelineFragment openHome(TweetPatrolActivity main) throws Exception {
		// Instantiates pager pages in order until one is a HomeTimelineFragment. finishUpdate
		// commits the pending fragment work so that its view gets built. Throws AssertionError if
		// no page matches.
		ViewPager pager = (ViewPager) main.findViewById(R.id.tab_pager);
		for (int i = 0; i < pager.getAdapter().getCount(); i++) {
			Object page = pager.getAdapter().instantiateItem(pager, i);
			if (page instanceof HomeTimelineFragment) {
				pager.getAdapter().finishUpdate(pager);
				pager.setCurrentItem(i);
				HomeTimelineFragment home = (HomeTimelineFragment) page;
				// Returns only once the pull list is on screen, because pull sends touches
				// straight to it.
				AppHost.waitFor(() -> home.pullList != null && home.pullList.isShown());
				return home;
			}
		}
		throw new AssertionError("no home page");
	}

	/** The user's pull-down gesture on a pull-to-refresh list. */
	static void pull(PullToRefreshListView list) {
		// Touch down at y=5, then moves every 30 px from 30 to 900, each stamped y ms after the
		// down (30 moves in all), and the up at y=900 after 1000 ms.
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 5, 0));
		for (int y = 30; y <= 900; y += 30) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 100, 900, 0));
	}

	/** Taps the row with this text and returns the detail screen the list starts. */
	static TweetDetailActivity openDetail(Activity host, TweetListAdapter adapter, List<?> rows, String text) {
		// Matches by exact tweet text and builds the row's view under a throwaway parent. It then
		// takes the intent the row's click started from the host's shadow and builds the detail
		// activity from it. Throws AssertionError if no row matches.
		for (int i = 0; i < rows.size(); i++) {
			if (text.equals(((TweetRow) rows.get(i)).tweet)) {
				adapter.getView(i, null, new android.widget.FrameLayout(host)).performClick();
				Intent started = shadowOf(host).getNextStartedActivity();
				return Robolectric.buildActivity(TweetDetailActivity.class, started).setup().get();
			}
		}
		throw new AssertionError("no row " + text);
	}

	static View findTitle(View view, String title) {
		// Depth-first search for a TextView with id detail_title whose text matches exactly.
		// Returns the first match in child order, or null.
		if (view instanceof TextView && view.getId() == R.id.detail_title && title.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = findTitle(((ViewGroup) view).getChildAt(i), title);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}

	/** Taps the detail item with this title (its DetailLinear's clickable area). */
	static void clickTitle(Activity activity, String title) {
		// Walks up from the title to the enclosing DetailLinear and clicks its detail_linear area.
		// The title view may not be clickable itself.
		View v = findTitle(activity.getWindow().getDecorView(), title);
		assertNotNull("no item " + title, v);
		while (!(v instanceof DetailLinear)) {
			v = (View) v.getParent();
		}
		v.findViewById(R.id.detail_linear).performClick();
		// Runs the work the click posted, such as showing the confirmation dialog.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Presses the positive button of the most recently shown dialog.
	 */
	static void confirmYes() {
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}

	/**
	 * First record with exactly this tweet text, or null.
	 */
	static TweetData find(ArrayList<TweetData> list, String text) {
		for (TweetData d : list) {
			if (text.equals(d.tweet)) {
				return d;
			}
		}
		return null;
	}

	/**
	 * Casts each row to TweetRow, so rows must be tweet rows.
	 */
	static List<String> texts(List<?> rows) {
		List<String> texts = new ArrayList<String>();
		for (Object row : rows) {
			texts.add(((TweetRow) row).tweet);
		}
		return texts;
	}
}
