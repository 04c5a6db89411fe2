/*
 * Drives the user profile screen of a signed-in session: following and unfollowing, mentioning,
 * blocking, sending a DM, storing mute settings, and opening the screens behind each profile row.
 * Before each test, setUp signs in as bob_tp. Each test then opens a profile through profile(),
 * clicks its views or detail rows, confirms the dialog that follows, and checks the intent
 * started, the toast, the app's mute flags, or the id lists returned by AppHost.standIn.call.
 */
package com.veltaren.TweetPatrol;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.TextView;

import com.veltaren.TweetPatrol.Activity.PhotoActivity;
import com.veltaren.TweetPatrol.Activity.SendDmActivity;
import com.veltaren.TweetPatrol.Activity.TweetActivity;
import com.veltaren.TweetPatrol.Activity.TweetPatrolActivity;
import com.veltaren.TweetPatrol.Activity.UserActivity;
import com.veltaren.TweetPatrol.Activity.UserListActivity;
import com.veltaren.TweetPatrol.Activity.UserListListActivity;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.TimeLineActivity.FavoriteTimeLineActivity;
import com.veltaren.TweetPatrol.TimeLineActivity.RetweetTimeLineActivity;
import com.veltaren.TweetPatrol.TimeLineActivity.TimeLineActivity;
import com.veltaren.TweetPatrol.view.FollowStatusView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The user profile (UserActivity) opened from the patrol page's search, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserProfileJobsTest {
	/**
	 * Set again before every test; the tests read string resources through it and open profiles
	 * from it.
	 */
	TweetPatrolActivity main;

	@Before
	public void setUp() throws Exception {
		// Runs before signIn in each setUp, so every test starts from the same sequence of calls.
		AppHost.standIn();
		main = AppHost.signIn("bob_tp").get();
	}

	/** Opens the profile and waits until the follow relation has been loaded (the colour item comes after it). */
	UserActivity profile(String screenName, String profileName) throws Exception {
		UserActivity user = AppHost.lookUpUser(main, screenName);
		String colour = main.getString(R.string.color_label, profileName);
		// Without this wait, following() could read the relation text before it has loaded.
		AppHost.waitFor(() -> AppHost.findByText(user.getWindow().getDecorView(), R.id.detail_title, colour) != null);
		return user;
	}

	String following(UserActivity user) {
		// Assumes the follow status view is the first child of detail_area; any other first child
		// throws ClassCastException.
		FollowStatusView view = (FollowStatusView) ((android.view.ViewGroup) user.findViewById(R.id.detail_area)).getChildAt(0);
		return ((TextView) view.findViewById(R.id.following)).getText().toString();
	}

	void yes(UserActivity user) throws Exception {
		AlertDialog confirm = AppHost.latestAlert();
		// Accepts whichever alert is newest, which here is the confirmation opened by the click
		// just before.
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.idle();
	}

	@Test
	public void profileFollowsAndUnfollowsAndMentions() throws Exception {
		UserActivity dave = profile("dave_tp", "Dave Sato");
		assertEquals("Dave Sato", ((TextView) dave.findViewById(R.id.profile_name)).getText().toString());
		assertEquals("Osaka, Japan", ((TextView) dave.findViewById(R.id.location)).getText().toString());
		assertEquals(main.getString(R.string.friendship_friends_false), following(dave));

		dave.findViewById(R.id.follow_btn).performClick();
		yes(dave);
		AppHost.waitFor(() -> main.getString(R.string.friendship_friends_true).equals(following(dave)));
		// Checks only that the text of bob_tp's friend-id response contains 104 once the label has
		// switched to "friends".
		assertTrue(AppHost.standIn.call("GET", "friends/ids.json", "bob_tp").contains("104"));

		dave.findViewById(R.id.follow_btn).performClick();
		yes(dave);
		AppHost.waitFor(() -> main.getString(R.string.friendship_friends_false).equals(following(dave)));
		assertTrue(!AppHost.standIn.call("GET", "friends/ids.json", "bob_tp").contains("104"));

		AppHost.clickDetail(dave, main.getString(R.string.tweet_to, "Dave Sato"));
		Intent mention = shadowOf(dave).getNextStartedActivity();
		assertEquals(TweetActivity.class.getName(), mention.getComponent().getClassName());
		// The mention text is the screen name with an @ prefix and a trailing space, so typing can
		// continue straight after it.
		assertEquals("@dave_tp ", mention.getStringExtra("initialText"));
	}

	@Test
	public void blockAsksWhichAccountAndBlocksOnYes() throws Exception {
		UserActivity dave = profile("dave_tp", "Dave Sato");
		AppHost.clickDetail(dave, main.getString(R.string.block));
		AlertDialog confirm = AppHost.latestAlert();
		// The confirmation names the user by profile name, not by screen name.
		assertEquals(main.getString(R.string.confirm_block, "Dave Sato"),
				((TextView) confirm.findViewById(R.id.comfirm_message)).getText().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Blocking finishes out of step with the click, so the test waits for the toast before
		// checking bob_tp's block list.
		AppHost.waitFor(() -> main.getString(R.string.blocked).equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(AppHost.standIn.call("GET", "blocks/ids.json", "bob_tp").contains("104"));
	}

	@Test
	public void followerGetsTheDmButtonAndMuteSettingsAreStored() throws Exception {
		UserActivity alice = profile("alice_tp", "Alice Tanaka");
		alice.onActionSelected(R.drawable.ic_menu_mail);
		Intent dm = shadowOf(alice).getNextStartedActivity();
		assertEquals(SendDmActivity.class.getName(), dm.getComponent().getClassName());
		// The DM screen gets alice's row (id 101) and, under the key "acounts", an array holding
		// exactly one id, 102.
		assertEquals(101L, ((UserRow) dm.getSerializableExtra("userRow")).userId);
		assertArrayEquals(new long[] { 102L }, dm.getLongArrayExtra("acounts"));

		AppHost.clickDetail(alice, main.getString(R.string.setting_mute_non, "Alice Tanaka"));
		AlertDialog mute = AppHost.latestAlert();
		((CheckBox) mute.findViewById(R.id.mute_tweet)).setChecked(true);
		mute.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.idle();
		TweetPatrolApp app = (TweetPatrolApp) main.getApplication();
		assertTrue(app.getMuteFlags(101)[0]);
		// After saving, the row's title changes from the no-mute label to the tweet-mute label.
		assertTrue(AppHost.findByText(alice.getWindow().getDecorView(), R.id.detail_title,
				main.getString(R.string.setting_mute_tweet, "Alice Tanaka")) != null);
	}

	@Test
	public void profileRowsOpenTheirScreens() throws Exception {
		UserActivity alice = profile("alice_tp", "Alice Tanaka");
		// Pairs each row label with the activity its click must start; the last label is the only
		// one formatted with the profile name.
		Object[][] rows = {
				{ main.getString(R.string.tweets), TimeLineActivity.class },
				{ main.getString(R.string.friends), UserListActivity.class },
				{ main.getString(R.string.followers), UserListActivity.class },
				{ main.getString(R.string.favorites), FavoriteTimeLineActivity.class },
				{ main.getString(R.string.list_memberships), UserListListActivity.class },
				{ main.getString(R.string.list_subscriptions), UserListListActivity.class },
				{ main.getString(R.string.add_list, "Alice Tanaka"), UserListListActivity.class },
		};
		for (Object[] row : rows) {
			AppHost.clickDetail(alice, (String) row[0]);
			// getNextStartedActivity takes the intent off the queue, so each loop pass reads the
			// intent from its own click.
			Intent started = shadowOf(alice).getNextStartedActivity();
			// The label is passed as the assertion message, so a failure names the row that broke.
			assertEquals((String) row[0], ((Class<?>) row[1]).getName(), started.getComponent().getClassName());
			assertEquals(101L, ((UserRow) started.getSerializableExtra("userRow")).userId);
		}
		// The profile image is a view, not a detail row, so it is clicked directly.
		alice.findViewById(R.id.profile_image).performClick();
		assertEquals(PhotoActivity.class.getName(), shadowOf(alice).getNextStartedActivity().getComponent().getClassName());
	}
}
