package com.veltaren.TweetPatrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veltaren.TweetPatrol.Activity.ProfileActivity;
import com.veltaren.TweetPatrol.Activity.TweetPatrolActivity;
import com.veltaren.TweetPatrol.Activity.UserActivity;
import com.veltaren.TweetPatrol.Activity.UserListListActivity;
import com.veltaren.TweetPatrol.TimeLineActivity.RetweetTimeLineActivity;
import com.veltaren.TweetPatrol.page.UserListPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

/** The own profile: opened from the own row of the patrol page, edited in ProfileActivity, shown afterwards. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OwnProfileJobsTest {
	/**
	 * Bob's signed-in main screen, set before each test and used by ownProfile and both tests.
	 */
	TweetPatrolActivity main;

	@Before
	public void setUp() throws Exception {
		AppHost.standIn();
		main = AppHost.signIn("bob_tp").get();
	}

	/**
	 * Returns the controller, not the activity, so the caller can drive pause and resume around a
	 * result.
	 */
	ActivityController<UserActivity> ownProfile() throws Exception {
		UserListPage page = (UserListPage) AppHost.page(main, UserListPage.class);
		ListView list = (ListView) page.getView().findViewById(R.id.listView);
		// Waits until the list holds exactly one row, which makes row 0 the own row tapped next.
		AppHost.waitFor(() -> list.getAdapter().getCount() == 1);
		AppHost.row(list, 0).findViewById(R.id.profile_image_area).performClick();
		ActivityController<UserActivity> c = Robolectric.buildActivity(UserActivity.class,
				shadowOf(main).getNextStartedActivity()).setup();
		String title = main.getString(R.string.update_profile);
		// A detail titled update_profile only shows on the own profile, so waiting for it waits
		// until the screen has loaded as bob's.
		AppHost.waitFor(() -> AppHost.findByText(c.get().getWindow().getDecorView(), R.id.detail_title, title) != null);
		return c;
	}

	@Test
	public void ownProfileChangesShowAfterwards() throws Exception {
		ActivityController<UserActivity> user = ownProfile();
		AppHost.clickDetail(user.get(), main.getString(R.string.update_profile));
		Intent open = shadowOf(user.get()).getNextStartedActivity();
		ProfileActivity profile = Robolectric.buildActivity(ProfileActivity.class, open).setup().get();
		// The field with id screen_name is filled with the display name "Bob Miller", not the
		// handle bob_tp.
		assertEquals("Bob Miller", ((EditText) profile.findViewById(R.id.screen_name)).getText().toString());
		((EditText) profile.findViewById(R.id.screen_name)).setText("Robert Miller");
		((EditText) profile.findViewById(R.id.place)).setText("Boston");
		((EditText) profile.findViewById(R.id.home_page)).setText("http://example.com/bob");
		((EditText) profile.findViewById(R.id.list_description)).setText("Trains and tea.");
		// Passing the ic_menu_ok drawable id stands in for pressing the OK action.
		profile.onActionSelected(R.drawable.ic_menu_ok);
		AppHost.waitFor(profile::isFinishing);
		assertEquals(main.getString(R.string.updated), ShadowToast.getTextOfLatestToast());
		// The test feeds this same code, 13, back to the UserActivity below.
		assertEquals(13, shadowOf(profile).getResultCode());
		String shown = AppHost.standIn.call("GET", "users/show.json?screen_name=bob_tp", "bob_tp");
		assertTrue(shown, shown.contains("Robert Miller") && shown.contains("Boston") && shown.contains("Trains and tea."));

		// Pausing before receiveResult and resuming after follows the lifecycle of coming back
		// from another screen, and the shown profile must refresh in it.
		user.pause();
		shadowOf(user.get()).receiveResult(open, 13, null);
		user.resume();
		// Only the name is waited on. The other three fields are read once, so they must be set no
		// later than the name.
		AppHost.waitFor(() -> "Robert Miller".equals(((TextView) user.get().findViewById(R.id.profile_name)).getText().toString()));
		assertEquals("Boston", ((TextView) user.get().findViewById(R.id.location)).getText().toString());
		assertEquals("Trains and tea.", ((TextView) user.get().findViewById(R.id.profile)).getText().toString());
		assertEquals("http://example.com/bob", ((TextView) user.get().findViewById(R.id.profile_url)).getText().toString());
	}

	@Test
	public void ownProfileOpensRetweetsAndOwnLists() throws Exception {
		UserActivity user = ownProfile().get();
		AppHost.clickDetail(user, main.getString(R.string.retweets_me));
		// clickDetail clicks the detail with the given title; the started activity is then read
		// back from UserActivity.
		assertEquals(RetweetTimeLineActivity.class.getName(), shadowOf(user).getNextStartedActivity().getComponent().getClassName());
		AppHost.clickDetail(user, main.getString(R.string.owner_lists));
		Intent lists = shadowOf(user).getNextStartedActivity();
		assertEquals(UserListListActivity.class.getName(), lists.getComponent().getClassName());
		// A missing extra would read as -1 and fail this check, unlike the expected 2.
		assertEquals(2, lists.getIntExtra("mode", -1));
	}
}
