package com.veltaren.TweetPatrol;

import static org.junit.Assert.assertEquals;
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
		TweetPatrolApp app = (TweetPatrolApp) main.getApplication();
		UserData alice = new UserData(TwitterClients.getTwitterInstance(main, 102L).showUser("alice_tp"));
		assertTrue(app.addUserData(alice));
		KeyWordData ramen = new KeyWordData("ramen", 102L);
		ramen.setNotify(true);
		TweetDataStore.insertKeyWord(main, ramen);
		PreferenceManager.getDefaultSharedPreferences(main).edit().putString("key_new_arrival_user_notify", "1").commit();
		standIn.call("POST", "statuses/update.json?status=Patrol%20sees%20this", "alice_tp");
		standIn.call("POST", "statuses/update.json?status=Shoyu%20ramen%20at%20noon", "dave_tp");
		standIn.call("POST", "lists/create.json?name=trains&mode=public", "bob_tp");

		runPatrolCycle();

		assertTrue(TweetDataStore.selectUserData(main, 101L).isNewArrivalTweet());
		Notification user = shadowOf(nm).getNotification("!USER:101", 200000000 + TweetDataStore.selectUserData(main, 101L).rowId);
		assertEquals("Patrol sees this", shadowOf(user).getContentText().toString());
		assertNotNull(user.vibrate);
		assertEquals(0xff0000ff, user.ledARGB);
		KeyWordData found = TweetDataStore.selectKeyWords(main).get(0);
		assertTrue(found.isNewArrivalTweet());
		assertEquals("Shoyu ramen at noon", TweetDataStore.findLatestTweetByKind(main, "!QUERY_LATEST:" + found.id).tweet);
		boolean trains = false;
		for (UserListData list : TweetDataStore.selectUserLists(main)) {
			trains |= list.listName.equals("trains");
		}
		assertTrue(trains);
	}

	/** Fires the interval alarm the service set, then each follow-up alarm in turn, running the service's commands. */
	private void runPatrolCycle() throws Exception {
		ServiceController<TweetPatrolService> service = Robolectric.buildService(TweetPatrolService.class,
				AppHost.startedService(TweetPatrolService.class)).create().startCommand(0, 1);
		AppHost.waitFor(() -> alarm(1) != null);
		assertEquals(5 * 60000L, alarm(1).interval);
		for (int kind = 1; kind <= 10; kind++) {
			final int k = kind;
			AppHost.waitFor(() -> alarm(k) != null);
			shadowOf(am).fireAlarm(alarm(k));
			final Intent[] next = new Intent[1];
			AppHost.waitFor(() -> (next[0] = AppHost.startedService(TweetPatrolService.class)) != null);
			assertEquals(kind, next[0].getIntExtra("startKind", 0));
			service.withIntent(next[0]).startCommand(0, kind + 1);
		}
		AppHost.waitFor(() -> PreferenceManager.getDefaultSharedPreferences(main).contains("key_latest_list_refresh"));
	}

	private ShadowAlarmManager.ScheduledAlarm alarm(int kind) {
		for (ShadowAlarmManager.ScheduledAlarm a : shadowOf(am).getScheduledAlarms()) {
			Intent i = a.operation == null ? null : shadowOf(a.operation).getSavedIntent();
			if (i != null && AlarmReceiver.class.getName().equals(i.getComponent().getClassName())
					&& i.getIntExtra("startKind", 0) == kind) {
				return a;
			}
		}
		return null;
	}
}
