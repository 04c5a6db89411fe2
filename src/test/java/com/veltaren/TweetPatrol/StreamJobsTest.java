/*
 * Drives the three streaming services end to end. A page's play button starts
 * StreamStartRequestActivity, and its confirm dialog leads to a service intent that the test runs
 * by hand through a ServiceController. Tweets posted through the TwitterStandIn then show up on
 * the page. The pause button, or the free version's stop alarm, sends a second intent that makes
 * the service stop itself. Notifications and scheduled alarms are read from Robolectric's shadows,
 * and the helpers mainWithPage, start and stopAlarm are shared with StreamRulesTest.
 */
package com.veltaren.TweetPatrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.veltaren.TweetPatrol.Activity.StreamServiceStopAvtivity;
import com.veltaren.TweetPatrol.Activity.StreamStartRequestActivity;
import com.veltaren.TweetPatrol.Activity.TweetPatrolActivity;
import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.page.BaseTimeLineFragment;
import com.veltaren.TweetPatrol.page.StreamFragment;
import com.veltaren.TweetPatrol.service.FilterStreamService;
import com.veltaren.TweetPatrol.service.HomeStreamService;
import com.veltaren.TweetPatrol.service.StreamStopAlarmReceiver;
import com.veltaren.TweetPatrol.service.UserStreamService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystem;

import java.util.Collections;

import standin.TwitterStandIn;

/** Jobs of [jobs: streams] 1: home, user and filter streams, started and stopped from their pages. */
@RunWith(RobolectricTestRunner.class)
public class StreamJobsTest {
	/**
	 * Set anew for each test in setUp; used to post tweets as other accounts while a stream runs.
	 */
	private TwitterStandIn standIn;

	@Before
	public void setUp() throws Exception {
		standIn = AppHost.standIn();
	}

	@Test
	public void homeStreamShowsTweetsLiveUntilStopped() throws Exception {
		TweetPatrolActivity main = AppHost.signIn("bob_tp").get();
		final BaseTimeLineFragment page = (BaseTimeLineFragment) AppHost.page(main, 8);

		AppHost.clickAction(main, R.drawable.ic_media_play);
		// The request activity is built from the intent main tried to start, since Robolectric
		// records started activities instead of launching them.
		final StreamStartRequestActivity request = Robolectric.buildActivity(StreamStartRequestActivity.class,
				shadowOf(main).getNextStartedActivity()).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.waitFor(() -> request.isFinishing());
		// Robolectric does not run services by itself: the intent the request started is fed to a
		// ServiceController, which creates the service and hands it start id 1.
		ServiceController<HomeStreamService> service = Robolectric.buildService(HomeStreamService.class,
				AppHost.startedService(HomeStreamService.class)).create().startCommand(0, 1);

		final NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		AppHost.waitFor(() -> shadowOf(nm).getNotification(1) != null);
		// The streaming notification with id 1 must carry FLAG_ONGOING_EVENT, so it cannot be
		// swiped away while the stream runs.
		assertTrue((shadowOf(nm).getNotification(1).flags & Notification.FLAG_ONGOING_EVENT) != 0);

		standIn.call("POST", "statuses/update.json?status=Live%20one", "alice_tp");
		standIn.call("POST", "statuses/update.json?status=Live%20two", "alice_tp");
		// Rows arrive newest first, so the second post sits at index 0.
		AppHost.waitFor(() -> page.items.size() == 2);
		assertEquals("Live two", ((TweetRow) page.items.get(0)).tweet);
		assertEquals("Live one", ((TweetRow) page.items.get(1)).tweet);
		// Both streamed tweets are also stored under the kind "!STREAM_HOME:".
		assertEquals(2, TweetDataStore.selectTweetDatasByKind(main, "!STREAM_HOME:").size());

		AppHost.clickAction(main, R.drawable.ic_media_pause);
		Robolectric.buildActivity(StreamServiceStopAvtivity.class, shadowOf(main).getNextStartedActivity()).setup();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		final Intent[] stop = new Intent[1];
		// The stop request reaches the service only as another started-service intent; the
		// one-slot array lets the lambda hand that intent out of the wait.
		AppHost.waitFor(() -> (stop[0] = AppHost.startedService(HomeStreamService.class)) != null);
		assertEquals(3, stop[0].getIntExtra("startKind", 0));
		// Delivered with start id 2 to the service that is already running, so it acts on the stop
		// kind rather than starting anew.
		service.withIntent(stop[0]).startCommand(0, 2);
		AppHost.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
		AppHost.waitFor(() -> shadowOf(nm).getNotification(1) == null); // taken away by the disconnect callback, on twitter4j's thread
		// Posted after the stop; with the stream gone it must not reach the page.
		standIn.call("POST", "statuses/update.json?status=After%20the%20stop", "alice_tp");
		// The sleep gives a still-open stream time to deliver, and idling the main looper runs any
		// row it would have queued, so the unchanged count of 2 proves the stop.
		Thread.sleep(500);
		shadowOf(android.os.Looper.getMainLooper()).idle();
		assertEquals(2, page.items.size());
	}

	@Test
	public void userStreamShowsTheGivenUsersTweets() throws Exception {
		TweetPatrolActivity main = mainWithPage("bob_tp", 10);
		final StreamFragment page = (StreamFragment) AppHost.page(main, 10);
		((android.widget.TextView) page.getView().findViewById(R.id.search)).setText("alice_tp");
		// The user name typed into the search box just above is what the stream is started for, so
		// it must be set before start runs.
		ServiceController<UserStreamService> service = start(main, UserStreamService.class, 2);

		standIn.call("POST", "statuses/update.json?status=Cats%20asleep", "alice_tp");
		standIn.call("POST", "statuses/update.json?status=Cats%20awake", "alice_tp");
		AppHost.waitFor(() -> page.items.size() == 2);
		assertEquals("Cats awake", ((TweetRow) page.items.get(0)).tweet);
		// The name typed for the stream is kept as the latest suggestion of kind 2.
		assertEquals("alice_tp", TweetDataStore.selectLatestSuggestion(main, 2));
		// Destroying the service releases the stream before the next test.
		service.destroy();
	}

	@Test
	public void filterStreamTracksTheGivenWords() throws Exception {
		TweetPatrolActivity main = mainWithPage("bob_tp", 9);
		final StreamFragment page = (StreamFragment) AppHost.page(main, 9);
		((android.widget.TextView) page.getView().findViewById(R.id.search)).setText("ramen");
		ServiceController<FilterStreamService> service = start(main, FilterStreamService.class, 3);

		standIn.call("POST", "statuses/update.json?status=Miso%20ramen%20tonight", "dave_tp");
		standIn.call("POST", "statuses/update.json?status=Sushi%20instead", "dave_tp");
		standIn.call("POST", "statuses/update.json?status=Ramen%20again", "erin_tp");
		// Matching ignores case and author: "Miso ramen tonight" and "Ramen again" pass, "Sushi
		// instead" does not.
		AppHost.waitFor(() -> page.items.size() == 2);
		assertEquals("Ramen again", ((TweetRow) page.items.get(0)).tweet);
		assertEquals("Miso ramen tonight", ((TweetRow) page.items.get(1)).tweet);
		service.destroy();
	}

	@Test
	public void freeVersionsTimeLimitStopsTheStreamWithTheUpgradeMessage() throws Exception {
		TweetPatrolActivity main = AppHost.signIn("bob_tp").get();
		AppHost.page(main, 8);
		// Taken before the service starts, so the alarm's delay is measured from a point no later
		// than its scheduling.
		long before = System.currentTimeMillis();
		ServiceController<HomeStreamService> service = start(main, HomeStreamService.class, 1);

		final AlarmManager am = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
		AppHost.waitFor(() -> stopAlarm(am) != null);
		ShadowAlarmManager.ScheduledAlarm limit = stopAlarm(am);
		// Integer division truncates, so a trigger 15 min 20 s after before gives 920000 / 60000 =
		// 15.
		long minutes = (limit.triggerAtTime - before) / 60000;
		assertEquals(15, minutes);

		ActivityManager.RunningServiceInfo running = new ActivityManager.RunningServiceInfo();
		running.service = new ComponentName(main, HomeStreamService.class);
		// Lists HomeStreamService as running in the shadow ActivityManager before the alarm fires;
		// StreamRulesTest sends the receiver a broadcast with nothing listed and sees no stop
		// intent.
		shadowOf((ActivityManager) main.getSystemService(Context.ACTIVITY_SERVICE)).setServices(Collections.singletonList(running));
		shadowOf(am).fireAlarm(limit);
		final Intent[] stop = new Intent[1];
		AppHost.waitFor(() -> (stop[0] = AppHost.startedService(HomeStreamService.class)) != null);
		service.withIntent(stop[0]).startCommand(0, 2);

		AppHost.waitFor(() -> shadowOf(service.get()).isStoppedBySelf());
		final NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// the stream's disconnect callback, on twitter4j's thread, takes the streaming notification away
		AppHost.waitFor(() -> shadowOf(nm).getNotification(1) == null);
		// The upgrade notice is posted under id 9, and its content intent carries pro_version_url
		// as its data.
		Notification upgrade = shadowOf(nm).getNotification(9);
		assertEquals(main.getString(R.string.pro_upgrade_stream_title), shadowOf(upgrade).getContentTitle().toString());
		assertEquals(main.getString(R.string.pro_upgrade_stream_text), shadowOf(upgrade).getContentText().toString());
		Intent store = shadowOf(upgrade.contentIntent).getSavedIntent();
		assertEquals(main.getString(R.string.pro_version_url), store.getDataString());
	}

	/**
	 * Returns the first scheduled alarm whose PendingIntent targets StreamStopAlarmReceiver, or
	 * null when none is scheduled; callers poll it until the service has set the alarm.
	 */
	static ShadowAlarmManager.ScheduledAlarm stopAlarm(AlarmManager am) {
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
			if (StreamStopAlarmReceiver.class.getName().equals(
					shadowOf(a.operation).getSavedIntent().getComponent().getClassName())) {
				return a;
			}
		}
		return null;
	}

	/** Signs in and opens the main screen again with the given page shown among the columns. */
	static TweetPatrolActivity mainWithPage(String screenName, int pageKind) throws Exception {
		TweetPatrolActivity first = AppHost.signIn(screenName).get();
		// The page is enabled in the store after the first activity has built its columns, so a
		// second activity is built to lay the columns out with it; callers must use the returned
		// one.
		TweetDataStore.setColumnPageEnabled(first, pageKind, true);
		return Robolectric.buildActivity(TweetPatrolActivity.class).setup().get();
	}

	/** Taps the page's play button, confirms the caution and runs the service the request starts, until it has connected. */
	static <T extends android.app.Service> ServiceController<T> start(TweetPatrolActivity main, Class<T> type, int notifyId)
			throws Exception {
		AppHost.clickAction(main, R.drawable.ic_media_play);
		Intent request = shadowOf(main).getNextStartedActivity();
		final StreamStartRequestActivity requested = Robolectric.buildActivity(StreamStartRequestActivity.class, request).setup().get();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.waitFor(() -> requested.isFinishing());
		// Robolectric does not pass a finished activity's result back to its caller, so the
		// request's result code and intent are handed to main by hand, as the system would do on
		// finish.
		shadowOf(main).receiveResult(request, shadowOf(requested).getResultCode(), shadowOf(requested).getResultIntent());
		ServiceController<T> service = Robolectric.buildService(type, AppHost.startedService(type)).create().startCommand(0, 1);
		final NotificationManager nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
		// Waits for the caller's notifyId: 1 for the home stream, 2 for the user stream and 3 for
		// the filter stream at the call sites here.
		AppHost.waitFor(() -> shadowOf(nm).getNotification(notifyId) != null);
		return service;
	}
}
