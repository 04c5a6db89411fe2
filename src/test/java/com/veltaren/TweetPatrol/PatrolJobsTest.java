/*
 * Tests the patrol service that runs on alarms, with bob signed in and the alarm and notification
 * managers fetched before each test. The first test patrols alice and "ramen", posts a status for
 * each and a list "trains" for bob, runs one cycle, and checks the stored arrivals, alice's
 * notification and the stored lists. The second test checks that a boot broadcast, and a replace
 * of the app's own package but not of another one, lead to a service start and a five-minute
 * alarm. patrolUserAndKeyword is also used by NotificationJobsTest and PatrolRulesTest.
 */
package com.veltaren.TweetPatrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.veltaren.TweetPatrol.Activity.TweetPatrolActivity;
import com.veltaren.TweetPatrol.db.KeyWordData;
import com.veltaren.TweetPatrol.db.UserData;
import com.veltaren.TweetPatrol.db.UserListData;
import com.veltaren.TweetPatrol.service.AlarmReceiver;
import com.veltaren.TweetPatrol.service.TweetPatrolService;
import com.veltaren.TweetPatrol.util.TwitterClients;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlarmManager;

import standin.TwitterStandIn;

/** Jobs of [jobs: streams] 2: the patrol service on its alarms. */
@RunWith(RobolectricTestRunner.class)
public class PatrolJobsTest {
	private TwitterStandIn standIn;
	private TweetPatrolActivity main;
	/**
	 * Read through AppHost.patrolAlarm to check the patrol interval.
	 */
	private AlarmManager am;
	private NotificationManager nm;

	@Before
	public void setUp() throws Exception {
		standIn = AppHost.standIn();
		main = AppHost.signIn("bob_tp").get();
		am = (AlarmManager) main.getSystemService(Context.ALARM_SERVICE);
		nm = (NotificationManager) main.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	@Test
	public void patrolFindsNewTweetsOfUsersKeywordsAndLists() throws Exception {
		patrolUserAndKeyword(main, "alice_tp", 5, "ramen");
		standIn.call("POST", "statuses/update.json?status=Patrol%20sees%20this", "alice_tp");
		standIn.call("POST", "statuses/update.json?status=Shoyu%20ramen%20at%20noon", "dave_tp");
		// Bob creates the list himself, and the cycle must then have stored it among bob's user
		// lists.
		standIn.call("POST", "lists/create.json?name=trains&mode=public", "bob_tp");

		AppHost.runPatrolCycle(main);

		assertTrue(TweetDataStore.selectUserData(main, 101L).isNewArrivalTweet());
		// User notifications are keyed by tag "!USER:" plus the user id and by id 200000000 plus
		// the user's row id, the same key as PatrolRulesTest.userNotification.
		Notification user = shadowOf(nm).getNotification("!USER:101", 200000000 + TweetDataStore.selectUserData(main, 101L).rowId);
		assertEquals("Patrol sees this", shadowOf(user).getContentText().toString());
		assertNotNull(user.vibrate);
		// No preference was changed in this test, so vibration and this LED colour come from the
		// settings as they stand after sign-in.
		assertEquals(0xff0000ff, user.ledARGB);
		// Index 0 is safe because only "ramen" was inserted.
		KeyWordData found = TweetDataStore.selectKeyWords(main).get(0);
		assertTrue(found.isNewArrivalTweet());
		// The newest match of a keyword is stored under the kind "!QUERY_LATEST:" plus the keyword
		// id.
		assertEquals("Shoyu ramen at noon", TweetDataStore.findLatestTweetByKind(main, "!QUERY_LATEST:" + found.id).tweet);
		boolean trains = false;
		for (UserListData list : TweetDataStore.selectUserLists(main)) {
			// OR over every list, so other lists and their order do not matter.
			trains |= list.listName.equals("trains");
		}
		assertTrue(trains);
	}

	@Test
	public void bootAndOwnPackageReplacedSetTheAlarmAgain() throws Exception {
		AppHost.startedService(TweetPatrolService.class);
		// Clears the alarms set so far, so the alarm checked below can only come from the boot
		// path.
		ShadowAlarmManager.reset();
		main.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Runs the main looper so the broadcast is delivered before the wait.
		shadowOf(Looper.getMainLooper()).idle();
		AppHost.waitFor(() -> AppHost.startedService(TweetPatrolService.class) != null);
		// Robolectric records a service start without running it, so the test creates one itself,
		// and that creation sets the alarm checked next.
		Robolectric.buildService(TweetPatrolService.class).create();
		// 5 × 60000 ms is five minutes.
		assertEquals(5 * 60000L, AppHost.patrolAlarm(am, 1).interval);

		ShadowAlarmManager.reset();
		// Set to false first, so the true read at the end shows that the own-package replace
		// turned it on.
		PreferenceManager.getDefaultSharedPreferences(main).edit().putBoolean("key_home_stream_comfirm", false).commit();
		deliver(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:com.other.app")));
		// A replace of another package must not lead to a service start.
		assertNull(AppHost.startedService(TweetPatrolService.class));
		deliver(new Intent(Intent.ACTION_PACKAGE_REPLACED, Uri.parse("package:" + main.getPackageName())));
		AppHost.waitFor(() -> AppHost.startedService(TweetPatrolService.class) != null);
		Robolectric.buildService(TweetPatrolService.class).create();
		assertEquals(5 * 60000L, AppHost.patrolAlarm(am, 1).interval);
		assertTrue(PreferenceManager.getDefaultSharedPreferences(main).getBoolean("key_home_stream_comfirm", false));
	}

	/**
	 * The system's delivery of a package broadcast to the receivers the manifest declares for its action (Robolectric
	 * drops the filter's data scheme, so its own sendBroadcast never matches an intent with package data).
	 */
	private void deliver(Intent intent) {
		// Each receiver matched by action gets the application and the intent directly and runs at
		// once, so no looper step is needed.
		for (BroadcastReceiver receiver : shadowOf(main.getApplication()).getReceiversForIntent(intent)) {
			receiver.onReceive(main.getApplication(), intent);
		}
	}

	/** The user's part: patrols the user with the given rating, and the keyword with its notify option on. */
	static void patrolUserAndKeyword(TweetPatrolActivity main, String screenName, int rating, String keyword) throws Exception {
		// The user is fetched as the signed-in account through TwitterClients.
		UserData user = new UserData(TwitterClients.getTwitterInstance(main, TwitterClients.getCurrentUserId()).showUser(screenName));
		// The rating is set before the user is added, so it is stored with the user.
		user.rating = rating;
		TweetPatrolApp app = (TweetPatrolApp) main.getApplication();
		// The helper stops the test at once if the app does not add the user.
		assertTrue(app.addUserData(user));
		// Null skips the keyword, as PatrolRulesTest does for carol.
		if (keyword != null) {
			KeyWordData word = new KeyWordData(keyword, TwitterClients.getCurrentUserId());
			// PatrolRulesTest shows that a keyword without this option gets no latest tweet
			// stored.
			word.setNotify(true);
			TweetDataStore.insertKeyWord(main, word);
		}
	}
}
