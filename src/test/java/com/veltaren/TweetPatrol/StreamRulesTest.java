/*
 * Checks the rules each stream applies on top of the flows in StreamJobsTest. A user stream must
 * keep the right tweets. Home stream settings must drop retweets and link-less tweets and turn
 * mentions into notifications. A new filter keyword must clear the old keyword's tweets, a filter
 * stream must keep at most three tweets a second, and the stop alarm must apply only to a free
 * version with a running stream. Streams start through StreamJobsTest.start and are read back
 * through the texts and showsAction helpers.
 */
package com.veltaren.TweetPatrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltaren.TweetPatrol.Activity.StreamServiceStopAvtivity;
import com.veltaren.TweetPatrol.Activity.StreamStartRequestActivity;
import com.veltaren.TweetPatrol.Activity.TweetPatrolActivity;
import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.page.StreamFragment;
import com.veltaren.TweetPatrol.service.FilterStreamService;
import com.veltaren.TweetPatrol.service.HomeStreamService;
import com.veltaren.TweetPatrol.service.StreamStopAlarmReceiver;
import com.veltaren.TweetPatrol.service.UserStreamService;
import com.veltaren.TweetPatrol.util.ThemeResources;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import standin.TwitterStandIn;

/** Rules the streams rest on: what each stream keeps, its settings, a changed keyword, the time limit's scope. */
@RunWith(RobolectricTestRunner.class)
public class StreamRulesTest {
	private TwitterStandIn standIn;

	@Before
	public void setUp() throws Exception {
		standIn = AppHost.standIn();
	}

	@After
	public void tearDown() throws Exception {
		// proVersion is a static field that the time-limit test sets true; resetting it keeps pro
		// mode from carrying into later tests.
		TweetDataStore.proVersion = false;
	}

	@Test
	public void userStreamKeepsTheUsersOwnTweetsAndMentionsOfThem() throws Exception {
		TweetPatrolActivity main = StreamJobsTest.mainWithPage("bob_tp", 10);
		final StreamFragment page = (StreamFragment) AppHost.page(main, 10);
		((TextView) page.getView().findViewById(R.id.search)).setText("alice_tp");
		ServiceController<UserStreamService> service = StreamJobsTest.start(main, UserStreamService.class, 2);

		standIn.call("POST", "statuses/update.json?status=Garden%20news", "carol_tp");
		standIn.call("POST", "statuses/update.json?status=%40alice_tp%20ramen%20tonight%3F", "dave_tp");
		standIn.call("POST", "statuses/update.json?status=Cats%20fed", "alice_tp");
		// Waits on the last post, then compares the list whole: carol_tp's unrelated tweet must be
		// absent and dave_tp's mention of alice_tp present.
		AppHost.waitFor(() -> texts(page).contains("Cats fed"));
		assertEquals(List.of("Cats fed", "@alice_tp ramen tonight?"), texts(page));
		service.destroy();
	}

	@Test
	public void homeStreamSettingsDropRetweetsAndLinklessTweetsAndMentionsNotify() throws Exception {
		TweetPatrolActivity main = AppHost.signIn("bob_tp").get();
		// Committed synchronously before the page and the stream start, so the service reads
		// retweets off, link filtering on and the streaming notification off.
		PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("key_home_stream_include_retweets", false)
				.putBoolean("key_home_stream_filter_by_link", true).putBoolean("key_home_stream_notify_icon", false).commit();
		final StreamFragment page = (StreamFragment) AppHost.page(main, 8);
		AppHost.clickAction(main, R.drawable.ic_media_play);
		Robolectric.buildActivity(StreamStartRequestActivity.class, shadowOf(main).getNextStartedActivity()).setup();
		ServiceController<HomeStreamService> service = Robolectric.buildService(HomeStreamService.class,
				AppHost.startedService(HomeStreamService.class)).create().startCommand(0, 1);
		// With no streaming notification to wait on, the pause icon on the action line shows that
		// the stream has started.
		AppHost.waitFor(() -> showsAction(main, R.drawable.ic_media_pause));
		final NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		assertNull(shadowOf(nm).getNotification(1));

		String plain = standIn.call("POST", "statuses/update.json?status=No%20link%20here", "alice_tp");
		// Pulls the first "id": digits from the JSON reply. (?s) lets . cross line breaks, and the
		// lazy .*? stops at the first match, so {"id":55,"user":{"id":101}} gives 55.
		String id = plain.replaceAll("(?s).*?\"id\":(\\d+).*", "$1");
		// A retweet by carol_tp of the link-less tweet, which the retweet setting drops as well.
		standIn.call("POST", "statuses/retweet/" + id + ".json", "carol_tp");
		standIn.call("POST", "statuses/update.json?status=Photos%20at%20http%3A%2F%2Fexample.com%2Fp", "alice_tp");
		standIn.call("POST", "statuses/update.json?status=%40bob_tp%20tea%20at%20four", "carol_tp");
		// A mention of bob_tp is notified under tag "!MENTIONS:102" with id 300000000 plus the
		// user's rowId, so rowId 1 gives 300000001.
		AppHost.waitFor(() -> shadowOf(nm).getNotification("!MENTIONS:102",
				300000000 + TweetDataStore.selectUserData(main, 102L).rowId) != null);
		// Only the tweet with a link remains; the link-less post, its retweet and the link-less
		// mention are all dropped from the page.
		assertEquals(List.of("Photos at http://example.com/p"), texts(page));
		service.destroy();
	}

	@Test
	public void anotherFilterKeywordDropsTheOldKeywordsTweets() throws Exception {
		TweetPatrolActivity main = StreamJobsTest.mainWithPage("bob_tp", 9);
		final StreamFragment page = (StreamFragment) AppHost.page(main, 9);
		TextView box = (TextView) page.getView().findViewById(R.id.search);
		box.setText("ramen");
		ServiceController<FilterStreamService> first = StreamJobsTest.start(main, FilterStreamService.class, 3);
		standIn.call("POST", "statuses/update.json?status=Ramen%20one", "dave_tp");
		AppHost.waitFor(() -> texts(page).contains("Ramen one"));
		AppHost.clickAction(main, R.drawable.ic_media_pause);
		Robolectric.buildActivity(StreamServiceStopAvtivity.class, shadowOf(main).getNextStartedActivity()).setup();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		final Intent[] stop = new Intent[1];
		AppHost.waitFor(() -> (stop[0] = AppHost.startedService(FilterStreamService.class)) != null);
		first.withIntent(stop[0]).startCommand(0, 2);
		// Both the self-stop and the return of the play icon are awaited before destroying the
		// service, so the page has seen the stop before the keyword changes.
		AppHost.waitFor(() -> shadowOf(first.get()).isStoppedBySelf() && showsAction(main, R.drawable.ic_media_play));
		first.destroy();

		box.setText("sushi");
		ServiceController<FilterStreamService> second = StreamJobsTest.start(main, FilterStreamService.class, 3);
		// Starting with another keyword empties the page and removes the stored "!STREAM_FILTER:"
		// tweets of the old keyword.
		AppHost.waitFor(() -> page.items.isEmpty());
		assertTrue(TweetDataStore.selectTweetDatasByKind(main, "!STREAM_FILTER:").isEmpty());
		standIn.call("POST", "statuses/update.json?status=Sushi%20two", "erin_tp");
		AppHost.waitFor(() -> texts(page).contains("Sushi two"));
		assertEquals(List.of("Sushi two"), texts(page));
		// Keywords are kept as suggestions of kind 1, newest first.
		assertEquals(List.of("sushi", "ramen"), List.of(TweetDataStore.suggestionStrings(main, 1, false)));
		second.destroy();
	}

	@Test
	public void filterStreamKeepsNoMoreThanThreeTweetsInASecond() throws Exception {
		TweetPatrolActivity main = StreamJobsTest.mainWithPage("bob_tp", 9);
		final StreamFragment page = (StreamFragment) AppHost.page(main, 9);
		((TextView) page.getView().findViewById(R.id.search)).setText("tea");
		ServiceController<FilterStreamService> service = StreamJobsTest.start(main, FilterStreamService.class, 3);
		for (int i = 1; i <= 6; i++) {
			standIn.call("POST", "statuses/update.json?status=Tea%20" + i, "carol_tp");
		}
		// Six posts in a row go over the limit, so only the first three are kept; after 1.5 s the
		// next post is kept again.
		Thread.sleep(1500);
		standIn.call("POST", "statuses/update.json?status=Tea%20later", "carol_tp");
		AppHost.waitFor(() -> texts(page).contains("Tea later"));
		// Newest first: the later tweet, then Tea 3 down to Tea 1.
		assertEquals(List.of("Tea later", "Tea 3", "Tea 2", "Tea 1"), texts(page));

		// a steady stream faster than that keeps tweets now and then: the dropped ones do not count
		for (int i = 1; i <= 8; i++) {
			standIn.call("POST", "statuses/update.json?status=Tea%20steady%20" + i, "carol_tp");
			Thread.sleep(300);
		}
		AppHost.waitFor(() -> texts(page).stream().filter(t -> t.startsWith("Tea steady")).count() >= 2);
		service.destroy();
	}

	@Test
	public void timeLimitAppliesOnlyToTheFreeVersionsRunningStream() throws Exception {
		TweetPatrolActivity main = AppHost.signIn("bob_tp").get();
		// No stream service has been started or listed as running, so this alarm broadcast must
		// lead to no stop intent.
		main.sendBroadcast(new Intent(main, StreamStopAlarmReceiver.class).putExtra("service", 0));
		// Waiting for the recorded broadcast makes sure it was sent before the absence of a
		// service intent is checked.
		AppHost.waitFor(() -> shadowOf(main.getApplication()).getBroadcastIntents().size() > 0);
		assertNull(AppHost.startedService(HomeStreamService.class));

		TweetDataStore.proVersion = true;
		AppHost.page(main, 8);
		ServiceController<HomeStreamService> service = StreamJobsTest.start(main, HomeStreamService.class, 1);
		// Gives the service time to schedule a stop alarm if it were going to; the pro version
		// must schedule none.
		Thread.sleep(500);
		assertNull(StreamJobsTest.stopAlarm((AlarmManager) main.getSystemService(Context.ALARM_SERVICE)));
		service.destroy();
	}

	/**
	 * Tweet texts of the page's rows in list order, which is newest first.
	 */
	private static List<String> texts(StreamFragment page) {
		List<String> texts = new ArrayList<String>();
		for (Object row : page.items) {
			texts.add(((TweetRow) row).tweet);
		}
		return texts;
	}

	/**
	 * True when any button on the action line shows the themed form of the given drawable, matched
	 * by the resource id Robolectric records for each icon's drawable.
	 */
	private static boolean showsAction(Activity activity, int drawableId) {
		int themed = ThemeResources.getThemedDrawable(activity, drawableId);
		ViewGroup line = (ViewGroup) activity.findViewById(R.id.action_button_line);
		for (int i = 0; i < line.getChildCount(); i++) {
			ImageView icon = (ImageView) line.getChildAt(i).findViewById(R.id.button_icon);
			if (shadowOf(icon.getDrawable()).getCreatedFromResId() == themed) {
				return true;
			}
		}
		return false;
	}
}
