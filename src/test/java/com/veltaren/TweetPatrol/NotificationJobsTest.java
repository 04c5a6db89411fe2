package com.veltaren.TweetPatrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.veltaren.TweetPatrol.Activity.StreamServiceStopAvtivity;
import com.veltaren.TweetPatrol.Activity.TweetPagerAdapter;
import com.veltaren.TweetPatrol.Activity.TweetPatrolActivity;
import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.page.HomeStreamFragment;
import com.veltaren.TweetPatrol.service.HomeStreamService;
import com.veltaren.TweetPatrol.TimeLineActivity.BaseTimeLineActivity;
import com.veltaren.TweetPatrol.TimeLineActivity.DmActivity;
import com.veltaren.TweetPatrol.TimeLineActivity.MentionsTimeLineActivity;
import com.veltaren.TweetPatrol.TimeLineActivity.SearchTimeLineActivity;
import com.veltaren.TweetPatrol.TimeLineActivity.TimeLineActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.xmlpull.v1.XmlPullParser;

import java.util.ArrayList;
import java.util.List;

import standin.TwitterStandIn;

/** Jobs of [jobs: streams] 3: a tapped notification opens the screen it is about. */
@RunWith(RobolectricTestRunner.class)
public class NotificationJobsTest {
	/**
	 * Set again before each test. The tests post through it as other users, so the patrol cycle
	 * finds new tweets, mentions and DMs.
	 */
	private TwitterStandIn standIn;

	@Before
	public void setUp() throws Exception {
		standIn = AppHost.standIn();
	}

	@Test
	public void tappedNotificationsOpenUserSearchMentionsAndDms() throws Exception {
		TweetPatrolActivity main = AppHost.signIn("bob_tp").get();
		// Alice gets rating 5 and "ramen" gets its notify option on, so the alice status and
		// dave's ramen status below are both meant to raise notifications.
		PatrolJobsTest.patrolUserAndKeyword(main, "alice_tp", 5, "ramen");
		standIn.call("POST", "statuses/update.json?status=Patrol%20sees%20this", "alice_tp");
		standIn.call("POST", "statuses/update.json?status=Shoyu%20ramen%20at%20noon", "dave_tp");
		// The percent-encoded text reads "@bob_tp lunch?", the text the mentions check below looks
		// for.
		standIn.call("POST", "statuses/update.json?status=%40bob_tp%20lunch%3F", "carol_tp");
		standIn.call("POST", "direct_messages/new.json?screen_name=bob_tp&text=See%20you%20at%20noon", "alice_tp");
		// A single cycle posts every notification. The four checks after it only read the
		// notification manager and do not run the cycle again.
		AppHost.runPatrolCycle(main);

		// Each call scans all posted notifications afresh, so these checks do not depend on one
		// another's order.
		opens(main, TimeLineActivity.class, "Patrol sees this");
		opens(main, SearchTimeLineActivity.class, "Shoyu ramen at noon");
		opens(main, MentionsTimeLineActivity.class, "@bob_tp lunch?");
		opens(main, DmActivity.class, "See you at noon");
	}

	@Test
	public void streamNotificationViewsItsPageAndDisconnectAsksFirst() throws Exception {
		TweetPatrolActivity main = AppHost.signIn("bob_tp").get();
		AppHost.page(main, 8);
		// The service started through StreamJobsTest.start posts its ongoing notification under id
		// 1, which is read back next.
		ServiceController<HomeStreamService> service = StreamJobsTest.start(main, HomeStreamService.class, 1);
		NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification ongoing = shadowOf(nm).getNotification(1);
		// The action titles fix the order: index 0 is the view action and index 1 is the
		// disconnect action.
		assertEquals(main.getString(R.string.start_stream_view), ongoing.actions[0].title.toString());
		assertEquals(main.getString(R.string.start_stream_disconnect), ongoing.actions[1].title.toString());

		AppHost.page(main, 4);
		// The intent saved inside the action's pending intent, built into a new activity, stands
		// in for a tap on that action.
		TweetPatrolActivity viewed = Robolectric.buildActivity(TweetPatrolActivity.class,
				shadowOf(ongoing.actions[0].actionIntent).getSavedIntent()).setup().get();
		ViewPager pager = (ViewPager) viewed.findViewById(R.id.tab_pager);
		// The adapter's fragment at the pager's current item must be the home stream page.
		assertTrue(((TweetPagerAdapter) pager.getAdapter()).getFragment(pager.getCurrentItem()) instanceof HomeStreamFragment);

		StreamServiceStopAvtivity asked = Robolectric.buildActivity(StreamServiceStopAvtivity.class,
				shadowOf(ongoing.actions[1].actionIntent).getSavedIntent()).setup().get();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.stop_stream_confilm, main.getString(R.string.home_stream)),
				((TextView) confirm.findViewById(R.id.comfirm_message)).getText().toString());
		// Declining the confirmation must end the stop screen without touching the stream.
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppHost.waitFor(() -> asked.isFinishing());
		// After the negative answer AppHost finds no started HomeStreamService, and notification 1
		// is still posted.
		assertNull(AppHost.startedService(HomeStreamService.class));
		assertNotNull(shadowOf(nm).getNotification(1));
		// The controller's service is destroyed so that it ends with this test.
		service.destroy();
	}

	/** Taps the posted notification whose intent opens the given screen, which then shows the given text. */
	private static void opens(Context context, Class<? extends BaseTimeLineActivity> screen, final String text) throws Exception {
		NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		Intent tapped = null;
		// The loop keeps the last match, so if several notifications target the same screen, the
		// last one listed is tapped.
		for (Notification n : shadowOf(nm).getAllNotifications()) {
			// A notification without a content intent yields null here and is skipped by the check
			// below.
			Intent i = n.contentIntent == null ? null : shadowOf(n.contentIntent).getSavedIntent();
			if (i != null && i.getComponent() != null && i.getComponent().getClassName().equals(screen.getName())) {
				tapped = i;
			}
		}
		// The screen's simple name is the failure message, so a failed check names the screen that
		// had no notification.
		assertNotNull(screen.getSimpleName(), tapped);
		final BaseTimeLineActivity shown = Robolectric.buildActivity(screen, tapped).setup().get();
		// The rows can fill after setup returns, so the text is polled with waitFor instead of
		// being read once.
		AppHost.waitFor(() -> texts(shown).contains(text));
	}

	private static List<String> texts(BaseTimeLineActivity screen) {
		List<String> texts = new ArrayList<String>();
		// Collects the tweet text of each row in tweetRows. An empty list simply makes the waitFor
		// above try again.
		for (TweetRow row : screen.tweetRows) {
			texts.add(row.tweet);
		}
		return texts;
	}

}
