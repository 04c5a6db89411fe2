/*
 * Robolectric tests that drive each tweet job through the real activities and pages against a
 * TwitterStandIn server, then check both the screen and what the server holds. Each test signs in
 * through AppHost, which returns the main activity, and reaches a page with AppHost.page. The test
 * then acts through clicks, pulls and dialog answers, and waits with AppHost.waitFor because loads
 * finish asynchronously. Activities that the app starts are caught with
 * shadowOf(...).getNextStartedActivity() and built by hand with Robolectric. homeRow and
 * openDetail let other tests, including TweetRulesTest, open a tweet's detail screen without
 * scrolling a timeline.
 */
package com.veltaren.TweetPatrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import android.widget.EditText;
import android.widget.TextView;

import com.veltaren.TweetPatrol.Activity.SendDmActivity;
import com.veltaren.TweetPatrol.Activity.TweetActivity;
import com.veltaren.TweetPatrol.Activity.TweetDetailActivity;
import com.veltaren.TweetPatrol.Fragment.ConfirmCheckboxDialogFragment;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.TimeLineActivity.DmActivity;
import com.veltaren.TweetPatrol.TimeLineActivity.FavoriteTimeLineActivity;
import com.veltaren.TweetPatrol.TimeLineActivity.RetweetTimeLineActivity;
import com.veltaren.TweetPatrol.TimeLineActivity.MentionsTimeLineActivity;
import com.veltaren.TweetPatrol.Activity.TweetPatrolActivity;
import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.page.HomeTimelineFragment;

import com.veltaren.TweetPatrol.Fragment.AccountChooserDialogFragment;
import com.veltaren.TweetPatrol.Fragment.ConfirmDialogFragment;
import com.veltaren.TweetPatrol.page.SavedPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The tweet jobs, one short test each, from the job's start in the app against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@org.robolectric.annotation.Config(qualifiers = "w480dp-h800dp") // the screen of the screenshots: the rows, with their icons, fit as on a phone
public class TweetJobsTest {
	/**
	 * Server that the app's Twitter calls reach; tests use call() to post and read as a given
	 * screen name, independently of the UI.
	 */
	private standin.TwitterStandIn standIn;

	@Before
	public void setUp() throws Exception {
		// Taken anew before each test, so each test's posts are made against the server that
		// AppHost hands out at that point.
		standIn = AppHost.standIn();
	}

	@Test
	public void homeTimelineLoadsRefreshesLoadsOlderAndOpensDetail() throws Exception {
		// Fifteen notes from carol_tp give bob_tp's home timeline more rows than one load shows,
		// so the later pull from the end has older tweets to fetch.
		for (int i = 1; i <= 15; i++) {
			standIn.call("POST", "statuses/update.json?status=Carol%20note%20" + i, "carol_tp");
		}
		TweetPatrolActivity main = AppHost.signIn("bob_tp").get();
		final HomeTimelineFragment home = (HomeTimelineFragment) AppHost.page(main, HomeTimelineFragment.class);

		// A pull from the top (true) loads the newest tweets; a pull from the end (false) is used
		// later for older ones.
		AppHost.pull(home.pullList, true);
		// The first pull is expected to show 20 rows, with the newest note at index 0. The refresh
		// test sees 10 home rows before any post, so the counts add up: 10 + 15 = 25 available, 20
		// shown, one more post gives 21, and the pull from the end adds the last 5 for 26.
		AppHost.waitFor(() -> home.items.size() == 20);
		assertEquals("Carol note 15", ((TweetRow) home.items.get(0)).tweet);

		standIn.call("POST", "statuses/update.json?status=Fresh%20from%20Alice", "alice_tp");
		// Returns to the top so that the next pull counts as one from the top and prepends the new
		// tweet.
		home.listView.setSelection(0);
		AppHost.pull(home.pullList, true);
		AppHost.waitFor(() -> home.items.size() == 21);
		assertEquals("Fresh from Alice", ((TweetRow) home.items.get(0)).tweet);

		// scrolled to the end (pictures arriving meanwhile change the rows' heights), a pull from the end loads older tweets
		AppHost.waitFor(() -> {
			// Selecting the second-to-last row is repeated on every poll, because pictures that
			// arrive later change row heights and can move the list. The wait ends only when the
			// last row is visible and its bottom lies within the list's height.
			home.listView.setSelection(home.listView.getCount() - 2);
			return home.listView.getLastVisiblePosition() == home.listView.getCount() - 1
					&& home.listView.getChildAt(home.listView.getChildCount() - 1).getBottom() <= home.listView.getHeight();
		});
		AppHost.pull(home.pullList, false);
		// The oldest tweet ends up at index 25, the last of the 26 rows.
		AppHost.waitFor(() -> home.items.size() == 26);
		assertEquals("Good morning! First #coffee of the day.", ((TweetRow) home.items.get(25)).tweet);
		// a mentioned user's small picture is looked up for the row
		for (Object item : home.items) {
			if (((TweetRow) item).tweet.startsWith("Tea time with @erin_tp")) {
				// Every row that starts with the Tea time text must hold, for its first mention,
				// the mini picture URL built on the server's base URL.
				assertEquals(standIn.baseUrl() + "/img/u105_mini.png", ((TweetRow) item).userMentions.get(0).userMiniProfileImageUrl);
			}
		}

		// Index 1 is the newest carol note, because "Fresh from Alice" took index 0; the click
		// goes through the adapter's view, as a tap on the row would.
		home.adapter.getView(1, null, home.listView).performClick();
		Intent detail = shadowOf(main).getNextStartedActivity();
		assertEquals(TweetDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The detail receives the whole TweetRow as a Serializable extra under "tweetRow";
		// openDetail uses the same key.
		assertEquals("Carol note 15", ((TweetRow) detail.getSerializableExtra("tweetRow")).tweet);
	}

	/** A row of the account's home timeline as the timeline builds it (TweetClickListener hands it to the detail). */
	static TweetRow homeRow(android.app.Activity activity, String author, String textStart) throws Exception {
		// The same account id, 102L, builds the Twitter client here and fills the row's owner and
		// its "!HOME:102" kind below, so the row matches what the home timeline stores.
		twitter4j.Twitter twitter = com.veltaren.TweetPatrol.util.TwitterClients.getTwitterInstance(activity, 102L);
		// Scans only the author's user timeline and returns the first status whose text starts
		// with textStart.
		for (twitter4j.Status status : twitter.getUserTimeline(author)) {
			if (status.getText().startsWith(textStart)) {
				TweetRow row = new TweetRow(status, "!HOME:102", 102L, (TweetPatrolApp) activity.getApplication(), false);
				// The empty map passed here means setAppended is given no pre-collected data for
				// the row.
				row.setAppended(status, (TweetPatrolApp) activity.getApplication(), new java.util.HashMap());
				return row;
			}
		}
		// Fails the calling test at once when the author has no such status, instead of leaving it
		// to fail later on a null row.
		throw new AssertionError("no status " + textStart);
	}

	static TweetDetailActivity openDetail(TweetRow row) throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), TweetDetailActivity.class);
		intent.putExtra("tweetRow", row);
		// setup() runs the activity through create, start and resume, so its views and its first
		// loads have begun when the method returns.
		return Robolectric.buildActivity(TweetDetailActivity.class, intent).setup().get();
	}

	@Test
	public void detailFavouritesSavesAndRetweets() throws Exception {
		TweetPatrolActivity main = AppHost.signIn("bob_tp").get();
		final TweetDetailActivity detail = openDetail(homeRow(main, "carol_tp", "The roses"));

		// The favourite action appears only after the detail's own load, so the test waits for it
		// before clicking.
		AppHost.waitFor(() -> AppHost.findDetail(detail.getWindow().getDecorView(), detail.getString(R.string.add_favourite, "@bob_tp")) != null);
		AppHost.clickDetailStartingWith(detail, detail.getString(R.string.add_favourite, "@bob_tp"));
		AppHost.answer(detail, ConfirmDialogFragment.TAG, true);
		// A confirmed favourite is stored locally under the "!FAVORITE:102" kind and is also sent
		// to the server, and both are checked.
		AppHost.waitFor(() -> TweetDataStore.selectTweetDatasByKind(detail, "!FAVORITE:102").size() == 1);
		assertTrue(standIn.call("GET", "favorites/list.json", "bob_tp").contains("The roses are out"));

		AppHost.clickDetailStartingWith(detail, detail.getString(R.string.save_tweet));
		AppHost.waitFor(() -> detail.getString(R.string.saved).equals(ShadowToast.getTextOfLatestToast()));
		SavedPage saved = (SavedPage) AppHost.page(main, SavedPage.class);
		AppHost.waitFor(() -> saved.items.size() > 0);
		// settle() lets late loads finish, so the count of exactly 1 also proves that the save did
		// not add a duplicate row.
		AppHost.settle();
		assertEquals(1, saved.items.size());
		assertEquals("The roses are out in the garden #garden #london", ((TweetRow) saved.items.get(0)).tweet);

		AppHost.clickDetailStartingWith(detail, detail.getString(R.string.retweet));
		AppHost.answer(detail, AccountChooserDialogFragment.TAG, true);
		AppHost.waitFor(() -> detail.isFinishing());
		// Retweeting closes the detail after an account is chosen, with result code 7 for the
		// activity that opened it.
		assertEquals(7, shadowOf(detail).getResultCode());
		assertTrue(standIn.call("GET", "statuses/user_timeline.json?screen_name=bob_tp", "bob_tp").contains("RT @carol_tp: The roses"));
	}

	@Test
	public void composePostsATweetFromTheHomePage() throws Exception {
		TweetPatrolActivity main = AppHost.signIn("bob_tp").get();
		AppHost.page(main, HomeTimelineFragment.class);
		// The compose action is found by its icon drawable and starts TweetActivity, whose intent
		// is then built by hand.
		AppHost.clickAction(main, R.drawable.ic_tweet);
		Intent started = shadowOf(main).getNextStartedActivity();
		final TweetActivity compose = Robolectric.buildActivity(TweetActivity.class, started).setup().get();

		((EditText) compose.findViewById(R.id.input_text)).setText("Lunch at the #ramen place with @dave_tp");
		// The counter subtracts the text's length from 140: the 39 characters of "Lunch at the
		// #ramen place with @dave_tp" leave 101.
		assertEquals(compose.getString(R.string.remaining, 140 - 39), ((TextView) compose.findViewById(R.id.remaining)).getText().toString());
		compose.findViewById(R.id.send).performClick();
		// Sending asks for confirmation first; nothing is posted until the checkbox dialog is
		// answered yes.
		AppHost.answer(compose, ConfirmCheckboxDialogFragment.TAG, true);
		AppHost.waitFor(() -> compose.isFinishing());
		assertEquals(compose.getString(R.string.tweet_success), ShadowToast.getTextOfLatestToast());
		assertEquals(3, shadowOf(compose).getResultCode());
		// statusTexts lists the newest status first, so index 0 is the tweet that was just sent.
		assertEquals("Lunch at the #ramen place with @dave_tp", standIn.statusTexts("bob_tp").get(0));
	}

	@Test
	public void mentionsFavouritesAndRetweetsTimelinesShowTheAccountsTweets() throws Exception {
		// Signs in as alice_tp, so that her mentions, favourites and retweets are the ones listed.
		TweetPatrolActivity main = AppHost.signIn("alice_tp").get();
		AppHost.page(main, HomeTimelineFragment.class);
		AppHost.clickAction(main, R.drawable.ic_menu_at);
		final MentionsTimeLineActivity mentions = Robolectric.buildActivity(MentionsTimeLineActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		AppHost.pull(mentions.pullToRefresh, true);
		AppHost.waitFor(() -> mentions.tweetRows.size() == 2);
		// The first mention is a retweet made by carol_tp, which the row records in
		// retweetScreenName.
		assertEquals("carol_tp", mentions.tweetRows.get(0).retweetScreenName);
		assertEquals("@alice_tp can't wait to see them #cats", mentions.tweetRows.get(1).tweet);

		Intent intent = new Intent(main, FavoriteTimeLineActivity.class);
		intent.putExtra("userRow", main.app.findUserRowById(101L));
		final FavoriteTimeLineActivity favourites = Robolectric.buildActivity(FavoriteTimeLineActivity.class, intent).setup().get();
		// Waiting for the first row to carry a non-zero tweetId, and not only for the count, makes
		// the assertions read rows whose tweets have loaded.
		AppHost.waitFor(() -> favourites.tweetRows.size() == 2 && favourites.tweetRows.get(0).tweetId != 0);
		assertEquals("@alice_tp can't wait to see them #cats", favourites.tweetRows.get(0).tweet);
		assertEquals("The roses are out in the garden #garden #london", favourites.tweetRows.get(1).tweet);

		intent = new Intent(main, RetweetTimeLineActivity.class);
		intent.putExtra("userRow", main.app.findUserRowById(101L));
		final RetweetTimeLineActivity retweets = Robolectric.buildActivity(RetweetTimeLineActivity.class, intent).setup().get();
		AppHost.waitFor(() -> retweets.tweetRows.size() == 1 && retweets.tweetRows.get(0).tweetId != 0);
		assertTrue(retweets.tweetRows.get(0).tweet.startsWith("Sunset over the bay #photo #tokyo"));

		// Clicking a retweet row opens the detail for the same tweet id, just as a home row does.
		retweets.adapter.getView(0, null, retweets.listView).performClick();
		Intent detail = shadowOf(retweets).getNextStartedActivity();
		assertEquals(TweetDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals(retweets.tweetRows.get(0).tweetId, ((TweetRow) detail.getSerializableExtra("tweetRow")).tweetId);
	}

	@Test
	public void directMessagesListReceivedAndSentAndDeleteOne() throws Exception {
		TweetPatrolActivity main = AppHost.signIn("bob_tp").get();
		AppHost.page(main, HomeTimelineFragment.class);
		AppHost.clickAction(main, R.drawable.ic_menu_mail);
		Intent started = shadowOf(main).getNextStartedActivity();
		final DmActivity dms = Robolectric.buildActivity(DmActivity.class, started).setup().get();

		AppHost.pull(dms.pullToRefresh, true);
		// Received and sent messages are listed together, the newest first.
		AppHost.waitFor(() -> dms.tweetRows.size() == 2);
		assertEquals("Yes, noon at the usual place.", dms.tweetRows.get(0).tweet);
		assertEquals("Are we still on for lunch tomorrow?", dms.tweetRows.get(1).tweet);

		// Opening the first message and deleting it from its detail removes it on the server,
		// which the read of bob_tp's received messages confirms.
		dms.adapter.getView(0, null, dms.listView).performClick();
		final TweetDetailActivity detail = Robolectric.buildActivity(TweetDetailActivity.class,
				shadowOf(dms).getNextStartedActivity()).setup().get();
		AppHost.clickDetailStartingWith(detail, detail.getString(R.string.delete_dm));
		AppHost.answer(detail, ConfirmDialogFragment.TAG, true);
		AppHost.waitFor(() -> detail.isFinishing());
		assertEquals(detail.getString(R.string.dm_deleted), ShadowToast.getTextOfLatestToast());
		String received = standIn.call("GET", "direct_messages.json", "bob_tp");
		assertFalse(received.contains("Yes, noon"));
	}

	@Test
	public void sendDmSendsToTheChosenUser() throws Exception {
		TweetPatrolActivity main = AppHost.signIn("bob_tp").get();
		twitter4j.User carol = com.veltaren.TweetPatrol.util.TwitterClients.getTwitterInstance(main, 102L).showUser("carol_tp");
		Intent intent = new Intent(main, SendDmActivity.class);
		// The chosen recipient travels as a UserRow built from the server's user; "acounts" names
		// the sending accounts and is read under that key.
		intent.putExtra("userRow", new UserRow(carol));
		intent.putExtra("acounts", new long[] { 102L });
		final SendDmActivity send = Robolectric.buildActivity(SendDmActivity.class, intent).setup().get();

		((EditText) send.findViewById(R.id.input_text)).setText("Tea on Sunday?");
		send.findViewById(R.id.send).performClick();
		AppHost.answer(send, ConfirmCheckboxDialogFragment.TAG, true);
		AppHost.waitFor(() -> send.isFinishing());
		assertEquals(send.getString(R.string.dm_send_success), ShadowToast.getTextOfLatestToast());
		// The message is checked in the recipient's received list, not in the sender's.
		assertTrue(standIn.call("GET", "direct_messages.json", "carol_tp").contains("Tea on Sunday?"));
	}

	@Test
	public void savedPageListsSavedTweetsAndRemovesOne() throws Exception {
		TweetPatrolActivity main = AppHost.signIn("bob_tp").get();
		for (String text : new String[] { "The roses", "Tea time" }) {
			final TweetDetailActivity detail = openDetail(homeRow(main, "carol_tp", text));
			AppHost.clickDetailStartingWith(detail, detail.getString(R.string.save_tweet));
			AppHost.waitFor(() -> detail.getString(R.string.saved).equals(ShadowToast.getTextOfLatestToast()));
			// Clears the toast so that the second save's wait cannot pass on the first save's
			// "saved" toast.
			ShadowToast.reset();
		}
		final SavedPage saved = (SavedPage) AppHost.page(main, SavedPage.class);
		AppHost.waitFor(() -> saved.items.size() == 2);

		saved.adapter.getView(0, null, saved.listView).performClick();
		final TweetDetailActivity detail = Robolectric.buildActivity(TweetDetailActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		AppHost.clickDetailStartingWith(detail, detail.getString(R.string.delete_saved_tweet));
		AppHost.answer(detail, ConfirmDialogFragment.TAG, true);
		// No wait is needed here, because deleting a saved tweet finishes the detail before answer
		// returns.
		assertTrue(detail.isFinishing());
		// Moves to another page and back to the saved page, so the saved list is loaded again
		// after the deletion.
		AppHost.page(main, HomeTimelineFragment.class);
		AppHost.page(main, SavedPage.class);
		AppHost.waitFor(() -> saved.items.size() == 1);
		// The local store keeps exactly one row of the "!SAVED:" kind, matching the page.
		assertEquals(1, TweetDataStore.selectTweetDatasByKind(main, "!SAVED:").size());
	}

}
