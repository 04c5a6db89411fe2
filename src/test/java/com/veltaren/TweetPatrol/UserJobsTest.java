package com.veltaren.TweetPatrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.veltaren.TweetPatrol.Activity.TweetPatrolActivity;
import com.veltaren.TweetPatrol.Activity.UserActivity;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.page.UserListPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** User patrol page and the user profile, from the main screen, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class UserJobsTest {
	TweetPatrolActivity main;

	@Before
	public void setUp() throws Exception {
		AppHost.standIn();
		main = AppHost.signIn("bob_tp").get();
	}

	@Test
	public void patrolPageAddsUsersByScreenNameAndRemovesOne() throws Exception {
		UserListPage page = (UserListPage) AppHost.page(main, UserListPage.class);
		UserActivity alice = lookUpUser( "alice_tp");
		alice.findViewById(R.id.patrol).performClick();
		UserActivity carol = lookUpUser( "carol_tp");
		carol.findViewById(R.id.patrol).performClick();
		TweetPatrolApp app = (TweetPatrolApp) main.getApplication();
		assertNotNull(TweetDataStore.selectUserData(app, 101));
		assertNotNull(TweetDataStore.selectUserData(app, 103));

		ListView list = (ListView) page.getView().findViewById(R.id.listView);
		AppHost.waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("@carol_tp", ((android.widget.TextView) AppHost.row(list, 2).findViewById(R.id.screen_name)).getText().toString());

		AppHost.row(list, 2).findViewById(R.id.patrol).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.patrol_excluded_confirm, "Carol Jones"),
				shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.waitFor(() -> list.getAdapter().getCount() == 2);
		assertNull(TweetDataStore.selectUserData(app, 103));
		assertNotNull(TweetDataStore.selectUserData(app, 101));
	}

	/** The patrol page's user search: types the screen name, submits, and returns the profile it opens, loaded. */
	UserActivity lookUpUser(String screenName) throws Exception {
		main.onActionSelected(R.drawable.ic_menu_find_user);
		AlertDialog search = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) search.findViewById(R.id.user_id)).setText(screenName);
		search.findViewById(R.id.submit_user_id).performClick();
		UserActivity user = AppHost.next(main, UserActivity.class);
		AppHost.waitFor(() -> user.findViewById(R.id.detail_area).isShown()
				&& ((android.view.ViewGroup) user.findViewById(R.id.detail_area)).getChildCount() > 3);
		search.dismiss();
		return user;
	}
}
