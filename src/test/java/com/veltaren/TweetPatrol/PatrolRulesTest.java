/*
 * Tests the rules of the patrol service. The interval preference, in minutes, sets the patrol
 * alarm, and "0" cancels the alarm and stops the service, whether on a restart command or at a
 * fresh start. Notifications follow the rating threshold and the vibration and LED options, each
 * tweet is notified once, and only keywords with notify on record their latest match.
 */
package com.veltaren.TweetPatrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.preference.PreferenceManager;

import com.veltaren.TweetPatrol.Activity.TweetPatrolActivity;
import com.veltaren.TweetPatrol.db.KeyWordData;
import com.veltaren.TweetPatrol.service.TweetPatrolService;
import com.veltaren.TweetPatrol.util.TwitterClients;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;

import standin.TwitterStandIn;

/** Rules the patrol service rests on: its interval setting, and what it notifies. */
@RunWith(RobolectricTestRunner.class)
public class PatrolRulesTest {
	private TwitterStandIn standIn;
	private TweetPatrolActivity main;
	/**
	 * Read by userNotification and cleared between cycles in the second test.
	 */
	private NotificationManager nm;

	@Before
	public void setUp() throws Exception {
		standIn = AppHost.standIn();
		main = AppHost.signIn("bob_tp").get();
		nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void intervalSettingSetsTheAlarmAndOffStopsTheService() throws Exception {
		AlarmManager am = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
		// The service is built with the start AppHost recorded; creating it alone sets the
		// five-minute alarm.
		ServiceController<TweetPatrolService> service = Robolectric.buildService(TweetPatrolService.class,
				AppHost.startedService(TweetPatrolService.class)).create();
		assertEquals(5 * 60000L, AppHost.patrolAlarm(am, 1).interval);

		// "30" minutes becomes 30 × 60000 = 1,800,000 ms once the service reads the setting again.
		PreferenceManager.getDefaultSharedPreferences(main).edit().putString("key_new_arrival_check_interval", "30").commit();
		// A start command with startKind 11 makes the running service apply the new interval;
		// start ids 2 and 3 only tell the calls apart.
		service.withIntent(new Intent(main, TweetPatrolService.class).putExtra("startKind", 11)).startCommand(0, 2);
		assertEquals(30 * 60000L, AppHost.patrolAlarm(am, 1).interval);
		assertFalse(shadowOf(service.get()).isStoppedBySelf());

		// "0" turns the patrol off: the next command removes alarm 1 and the service stops itself.
		PreferenceManager.getDefaultSharedPreferences(main).edit().putString("key_new_arrival_check_interval", "0").commit();
		service.withIntent(new Intent(main, TweetPatrolService.class).putExtra("startKind", 11)).startCommand(0, 3);
		assertNull(AppHost.patrolAlarm(am, 1));
		assertTrue(shadowOf(service.get()).isStoppedBySelf());

		// a service that starts with the interval off cancels the alarm that an earlier start set
		PreferenceManager.getDefaultSharedPreferences(main).edit().putString("key_new_arrival_check_interval", "30").commit();
		// A new instance created with "30" sets the alarm again, ready for the cancel check below.
		Robolectric.buildService(TweetPatrolService.class).create();
		assertEquals(30 * 60000L, AppHost.patrolAlarm(am, 1).interval);
		PreferenceManager.getDefaultSharedPreferences(main).edit().putString("key_new_arrival_check_interval", "0").commit();
		// A fresh instance created while the setting is "0" must remove the alarm set at the start
		// just before.
		Robolectric.buildService(TweetPatrolService.class).create();
		assertNull(AppHost.patrolAlarm(am, 1));
	}

	@Test
	public void notifiesByRatingAndOptionsOnlyOncePerTweetAndOnlyNotifyingKeywords() throws Exception {
		PatrolJobsTest.patrolUserAndKeyword(main, "alice_tp", 5, "ramen");
		// Carol is patrolled with rating 2 and no keyword.
		PatrolJobsTest.patrolUserAndKeyword(main, "carol_tp", 2, null);
		// "garden" keeps notify off, so carol's garden tweet must not be stored as its latest
		// match.
		KeyWordData quiet = new KeyWordData("garden", TwitterClients.getCurrentUserId());
		TweetDataStore.insertKeyWord(main, quiet);
		// With the threshold "3", alice (5) is notified and carol (2) is not. Vibration off leaves
		// vibrate null, and LED "0" leaves the lights flag clear.
		PreferenceManager.getDefaultSharedPreferences(main).edit().putString("key_new_arrival_user_notify", "3")
				.putBoolean("key_new_arrival_vibration", false).putString("key_new_arrival_led", "0").commit();
		standIn.call("POST", "statuses/update.json?status=Alice%20is%20rated%20five", "alice_tp");
		standIn.call("POST", "statuses/update.json?status=Carol%20in%20the%20garden", "carol_tp");
		AppHost.runPatrolCycle(main);

		Notification alice = userNotification(101L);
		assertEquals("Alice is rated five", shadowOf(alice).getContentText().toString());
		assertNull(alice.vibrate);
		assertEquals(0, alice.flags & Notification.FLAG_SHOW_LIGHTS);
		assertNull(userNotification(103L));
		// Carol is below the threshold but her new tweet is still marked as a new arrival.
		assertTrue(TweetDataStore.selectUserData(main, 103L).isNewArrivalTweet());
		for (KeyWordData word : TweetDataStore.selectKeyWords(main)) {
			if (word.keyWord.equals("garden")) {
				assertNull(TweetDataStore.findLatestTweetByKind(main, "!QUERY_LATEST:" + word.id));
			}
		}

		// With the notifications cleared, a cycle with nothing new must not post alice's tweet
		// again.
		nm.cancelAll();
		AppHost.runPatrolCycle(main);
		assertNull(userNotification(101L));
		standIn.call("POST", "statuses/update.json?status=Alice%20again", "alice_tp");
		// A new tweet from alice is notified again under the same key.
		AppHost.runPatrolCycle(main);
		assertEquals("Alice again", shadowOf(userNotification(101L)).getContentText().toString());
	}

	/**
	 * Same tag and id scheme as PatrolJobsTest: "!USER:" plus the id, and 200000000 plus the
	 * stored row id.
	 */
	private Notification userNotification(long userId) {
		return shadowOf(nm).getNotification("!USER:" + userId, 200000000 + TweetDataStore.selectUserData(main, userId).rowId);
	}
}
