/*
 * Robolectric tests for the rules behind the detail screen's actions: undoing favourites and
 * retweets, deleting only one's own tweets after a yes, keeping a reply's target and showing the
 * chain, links to share, search, users and URLs, translation gated on the pro flag, and stored
 * colour labels. Detail screens are opened with TweetJobsTest.homeRow and openDetail, and outcomes
 * are read from both the screen and the TwitterStandIn server. allText flattens a view tree's text
 * for the checks on the chain. setUp and tearDown bracket each test, because the pro flag and the
 * default locale are process-wide.
 */
package com.veltaren.TweetPatrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.veltaren.TweetPatrol.Activity.TweetActivity;
import com.veltaren.TweetPatrol.Activity.TweetDetailActivity;
import com.veltaren.TweetPatrol.Activity.TweetPatrolActivity;
import com.veltaren.TweetPatrol.Activity.UserActivity;
import com.veltaren.TweetPatrol.Fragment.AccountChooserDialogFragment;
import com.veltaren.TweetPatrol.Fragment.ConfirmCheckboxDialogFragment;
import com.veltaren.TweetPatrol.Fragment.ConfirmDialogFragment;
import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.TimeLineActivity.SearchTimeLineActivity;
import com.veltaren.TweetPatrol.page.HomeTimelineFragment;

import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The rules the tweet jobs rest on: the detail screen's actions and their undo, the reply chain, translation, labels. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TweetRulesTest {
	private standin.TwitterStandIn standIn;
	/**
	 * Captured when the instance is created, before any test changes it, so that tearDown can
	 * restore it.
	 */
	private final Locale locale = Locale.getDefault();

	@Before
	public void setUp() throws Exception {
		standIn = AppHost.standIn();
	}

	@After
	public void tearDown() throws Exception {
		// proVersion and the default locale are static, so a test that changes them would
		// otherwise leave later tests running as pro or in Japanese.
		TweetDataStore.proVersion = false;
		Locale.setDefault(locale);
	}

	@Test
	public void favouriteAndRetweetAreUndoneFromTheDetail() throws Exception {
		TweetPatrolActivity main = AppHost.signIn("bob_tp").get();
		final TweetDetailActivity favourited = TweetJobsTest.openDetail(TweetJobsTest.homeRow(main, "alice_tp", "Sunset"));
		final String undoFavourite = favourited.getString(R.string.delete_favourite, "@bob_tp");
		// The undo action is shown only when the tweet is already a favourite of bob_tp, and only
		// after the detail's load.
		AppHost.waitFor(() -> AppHost.findDetail(favourited.getWindow().getDecorView(), undoFavourite) != null);
		AppHost.clickDetailStartingWith(favourited, undoFavourite);
		AppHost.answer(favourited, ConfirmDialogFragment.TAG, true);
		// Undoing the favourite sets result code 6 without the test relying on the activity
		// finishing.
		AppHost.waitFor(() -> shadowOf(favourited).getResultCode() == 6);
		assertFalse(standIn.call("GET", "favorites/list.json", "bob_tp").contains("Sunset"));

		final TweetDetailActivity detail = TweetJobsTest.openDetail(TweetJobsTest.homeRow(main, "carol_tp", "Tea time"));
		AppHost.clickDetailStartingWith(detail, detail.getString(R.string.retweet));
		AppHost.answer(detail, AccountChooserDialogFragment.TAG, true);
		AppHost.waitFor(() -> detail.isFinishing());
		// The retweet's own row comes back in the result intent under "tweet_row", a different key
		// from the "tweetRow" extra that the detail reads.
		TweetRow retweeted = (TweetRow) shadowOf(detail).getResultIntent().getSerializableExtra("tweet_row");
		assertTrue(standIn.statusTexts("bob_tp").get(0).startsWith("RT @carol_tp: Tea time"));

		final TweetDetailActivity again = TweetJobsTest.openDetail(retweeted);
		// A row that is already a retweet offers retweet_cancel in place of retweet.
		assertNull(AppHost.findDetail(again.getWindow().getDecorView(), again.getString(R.string.retweet)));
		AppHost.clickDetailStartingWith(again, again.getString(R.string.retweet_cancel));
		AppHost.answer(again, ConfirmDialogFragment.TAG, true);
		AppHost.waitFor(() -> again.isFinishing());
		// Cancelling sets result code 8, and the newest status of bob_tp is no longer the retweet.
		assertEquals(8, shadowOf(again).getResultCode());
		assertEquals(again.getString(R.string.retweet_canceled), ShadowToast.getTextOfLatestToast());
		assertFalse(standIn.statusTexts("bob_tp").get(0).startsWith("RT @carol_tp"));
	}

	@Test
	public void onlyOwnTweetsAreDeletedAndOnlyAfterYes() throws Exception {
		TweetPatrolActivity main = AppHost.signIn("bob_tp").get();
		TweetDetailActivity others = TweetJobsTest.openDetail(TweetJobsTest.homeRow(main, "carol_tp", "Tea time"));
		// A tweet by another user offers no delete action.
		assertNull(AppHost.findDetail(others.getWindow().getDecorView(), others.getString(R.string.delete_tweet)));

		final TweetDetailActivity detail = TweetJobsTest.openDetail(TweetJobsTest.homeRow(main, "bob_tp", "Train delays"));
		AppHost.clickDetailStartingWith(detail, detail.getString(R.string.delete_tweet));
		// Answering no leaves the detail open and the tweet on the server.
		AppHost.answer(detail, ConfirmDialogFragment.TAG, false);
		assertFalse(detail.isFinishing());
		assertEquals("Train delays again #nyc #coffee", standIn.statusTexts("bob_tp").get(0));

		AppHost.clickDetailStartingWith(detail, detail.getString(R.string.delete_tweet));
		AppHost.answer(detail, ConfirmDialogFragment.TAG, true);
		AppHost.waitFor(() -> detail.isFinishing());
		// Deletion finishes with result code 4 and removes the text from bob_tp's statuses.
		assertEquals(4, shadowOf(detail).getResultCode());
		assertEquals(detail.getString(R.string.tweet_deleted), ShadowToast.getTextOfLatestToast());
		assertFalse(standIn.statusTexts("bob_tp").contains("Train delays again #nyc #coffee"));
	}

	@Test
	public void replyKeepsItsTargetAndTheDetailShowsTheChain() throws Exception {
		TweetPatrolActivity main = AppHost.signIn("bob_tp").get();
		TweetRow original = TweetJobsTest.homeRow(main, "alice_tp", "New cat photos");
		TweetDetailActivity detail = TweetJobsTest.openDetail(original);
		AppHost.clickDetailStartingWith(detail, detail.getString(R.string.reply));
		Intent started = shadowOf(detail).getNextStartedActivity();
		// Reply prefills "@" plus the author's screen name and a space, and the compose screen
		// shows exactly that text.
		assertEquals("@alice_tp ", started.getStringExtra("initialText"));
		final TweetActivity compose = Robolectric.buildActivity(TweetActivity.class, started).setup().get();
		TextView input = (TextView) compose.findViewById(R.id.input_text);
		assertEquals("@alice_tp ", input.getText().toString());
		input.append("send them now");
		compose.findViewById(R.id.send).performClick();
		AppHost.answer(compose, ConfirmCheckboxDialogFragment.TAG, true);
		AppHost.waitFor(() -> compose.isFinishing());
		// count=1 returns only the newest status, which must point at the original tweet's id
		// through in_reply_to_status_id.
		assertTrue(standIn.call("GET", "statuses/user_timeline.json?count=1", "bob_tp")
				.contains("\"in_reply_to_status_id\":" + original.tweetId));

		final TweetDetailActivity reply = TweetJobsTest.openDetail(TweetJobsTest.homeRow(main, "bob_tp", "@alice_tp send them now"));
		// The reply-history entry appears once the detail has fetched the chain, after which the
		// original text is found in the scroll view.
		AppHost.waitFor(() -> AppHost.findDetail(reply.getWindow().getDecorView(), reply.getString(R.string.reply_history)) != null);
		assertTrue(allText(reply.findViewById(R.id.tweet_scroll)).contains("New cat photos tonight"));
	}

	/**
	 * Collects the text of every TextView under the view, depth first, one line each; for example,
	 * a layout holding "a" and, in a nested group, "b" gives "a\nb\n".
	 */
	static String allText(View view) {
		StringBuilder b = new StringBuilder();
		// A TextView counts as a leaf and its children are not searched; EditText and Button are
		// TextViews too, so their text is included.
		if (view instanceof TextView) {
			b.append(((TextView) view).getText()).append('\n');
		} else if (view instanceof ViewGroup) {
			// Views that are neither TextViews nor ViewGroups add nothing to the result.
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				b.append(allText(((ViewGroup) view).getChildAt(i)));
			}
		}
		return b.toString();
	}

	@Test
	public void detailOpensShareUrlHashtagSearchAndMentionedUser() throws Exception {
		TweetPatrolActivity main = AppHost.signIn("bob_tp").get();
		TweetDetailActivity detail = TweetJobsTest.openDetail(TweetJobsTest.homeRow(main, "carol_tp", "Tea time"));
		AppHost.clickDetailStartingWith(detail, detail.getString(R.string.share));
		Intent share = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		// The shared text is "@" plus the screen name, a colon, the tweet text and the tweet's
		// status link.
		assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith("@carol_tp: Tea time with @erin_tp #tea https://twitter.com/carol_tp/status/"));

		AppHost.clickDetailStartingWith(detail, detail.getString(R.string.do_hash_search, "#tea"));
		Intent search = shadowOf(detail).getNextStartedActivity();
		assertEquals(SearchTimeLineActivity.class.getName(), search.getComponent().getClassName());
		assertEquals("#tea", search.getStringExtra("query"));

		// A mention opens UserActivity with a UserRow whose screenName has no "@".
		AppHost.clickDetailStartingWith(detail, "@erin_tp");
		Intent user = shadowOf(detail).getNextStartedActivity();
		assertEquals(UserActivity.class.getName(), user.getComponent().getClassName());
		assertEquals("erin_tp", ((com.veltaren.TweetPatrol.Row.UserRow) user.getSerializableExtra("userRow")).screenName);

		TweetDetailActivity withUrl = TweetJobsTest.openDetail(TweetJobsTest.homeRow(main, "alice_tp", "Sunset"));
		// The URL is posted percent-encoded in the query; the tweet text carries it decoded, and
		// it is clicked in that form.
		standIn.call("POST", "statuses/update.json?status=Look%20at%20https%3A%2F%2Fexample.com%2Fbay", "carol_tp");
		withUrl = TweetJobsTest.openDetail(TweetJobsTest.homeRow(main, "carol_tp", "Look at"));
		AppHost.clickDetailStartingWith(withUrl, "https://example.com/bay");
		Intent browse = shadowOf(withUrl).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, browse.getAction());
		assertEquals("https://example.com/bay", browse.getDataString());
	}

	@Test
	public void translationIsForTheProVersionOnly() throws Exception {
		// Set before sign-in so that the app sees Japanese as the device language; tearDown
		// restores the saved locale.
		Locale.setDefault(Locale.JAPANESE);
		TweetPatrolActivity main = AppHost.signIn("bob_tp").get();
		TweetRow row = TweetJobsTest.homeRow(main, "carol_tp", "Tea time");
		TweetDetailActivity free = TweetJobsTest.openDetail(row);
		AppHost.settle();
		// Without the pro flag the text stays untranslated even in Japanese.
		assertEquals("Tea time with @erin_tp #tea", ((TextView) free.findViewById(R.id.tweet_linear).findViewById(R.id.tweet)).getText().toString());

		// Read with a default of true, so the false result shows that a false value for the
		// auto-translate key is already stored.
		assertFalse(com.veltaren.TweetPatrol.util.AppPreferences.loadBoolean(main, "key_auto_translator", true));

		TweetDataStore.proVersion = true;
		// Translation needs both the pro flag and the auto-translate preference, so both are set
		// before the second detail opens.
		com.veltaren.TweetPatrol.util.AppPreferences.saveBoolean(main, "key_auto_translator", true);
		final TweetDetailActivity pro = TweetJobsTest.openDetail(row);
		final TextView text = (TextView) pro.findViewById(R.id.tweet_linear).findViewById(R.id.tweet);
		AppHost.waitFor(() -> text.getText().toString().contains("[ja]"));
		// The translation is appended to the original text after the R.string.translation
		// separator, with the "[ja]" language tag in front.
		assertEquals("Tea time with @erin_tp #tea" + pro.getString(R.string.translation) + "[ja] Tea time with @erin_tp #tea", text.getText().toString());
		// both details' own loads end within the test
		for (TweetDetailActivity detail : new TweetDetailActivity[] { free, pro }) {
			// Waits for each detail's favourite action, which marks its own load as done, so no
			// load from this test runs on after it ends.
			AppHost.waitFor(() -> AppHost.findDetail(detail.getWindow().getDecorView(), detail.getString(R.string.add_favourite, "@bob_tp")) != null);
		}
	}

	@Test
	public void colourLabelIsStoredForTheTweetsUser() throws Exception {
		TweetPatrolActivity main = AppHost.signIn("bob_tp").get();
		TweetDetailActivity detail = TweetJobsTest.openDetail(TweetJobsTest.homeRow(main, "carol_tp", "Tea time"));
		// The colour-label action is labelled with the user's display name; its picker is shown
		// under ConfirmDialogFragment's tag.
		AppHost.clickDetailStartingWith(detail, detail.getString(R.string.color_label, "Carol Jones"));
		android.support.v4.app.DialogFragment picker = (android.support.v4.app.DialogFragment) detail.getSupportFragmentManager()
				.findFragmentByTag(ConfirmDialogFragment.TAG);
		picker.getDialog().findViewById(R.id.red).performClick();
		// The chosen colour is stored in the application under user id 103L.
		assertEquals(detail.getResources().getColor(R.color.red), main.app.getColorLabel(103L));
		TweetDetailActivity again = TweetJobsTest.openDetail(TweetJobsTest.homeRow(main, "carol_tp", "The roses"));
		// A second detail reads the label through its own app field and sees the same colour, so
		// the label outlives the detail where it was set.
		assertEquals(detail.getResources().getColor(R.color.red), again.app.getColorLabel(103L));
	}

	@Test
	public void homeRefreshButtonReloadsTheTimelineFromTwitter() throws Exception {
		TweetPatrolActivity main = AppHost.signIn("bob_tp").get();
		final HomeTimelineFragment home = (HomeTimelineFragment) AppHost.page(main, HomeTimelineFragment.class);
		AppHost.clickAction(main, R.drawable.ic_menu_refresh);
		// The refresh button loads the 10 home tweets that exist before any post.
		AppHost.waitFor(() -> home.items.size() == 10);

		standIn.call("POST", "statuses/update.json?status=Fresh%20from%20Alice", "alice_tp");
		AppHost.clickAction(main, R.drawable.ic_menu_refresh);
		AppHost.waitFor(() -> home.items.size() == 11);
		assertEquals("Fresh from Alice", ((TweetRow) home.items.get(0)).tweet);
		// Refreshing also writes to the local store, which holds the same 11 rows under the
		// "!HOME:102" kind.
		assertEquals(11, TweetDataStore.selectTweetDatasByKind(main, "!HOME:102").size());
	}
}
