/*
 * Exercises the user patrol page, the user profile activity and follower lists, with bob_tp signed
 * in on the main activity before each test. Users are reached through AppHost.lookUpUser, and the
 * patrol switch, the colour label and the favourites entries are clicked on the UserActivity it
 * returns. Results are checked in three places: TweetDataStore rows read by user id, the app's
 * in-memory user rows and labels, and the adapters behind the list views. Ids 101 and 103 are the
 * rows stored for alice_tp and carol_tp once they are patrolled.
 */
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
import android.widget.RatingBar;

import com.veltaren.TweetPatrol.Activity.TweetPatrolActivity;
import com.veltaren.TweetPatrol.Activity.UserActivity;
import com.veltaren.TweetPatrol.Activity.UserListActivity;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.page.UserListPage;
import com.veltaren.TweetPatrol.Fragment.ColorPickerDialogFragment;
import com.veltaren.TweetPatrol.Fragment.ConfirmDialogFragment;
import com.veltaren.TweetPatrol.Fragment.RatingDialog;
import com.veltaren.TweetPatrol.TimeLineActivity.FavoriteTimeLineActivity;
import com.veltaren.TweetPatrol.TimeLineActivity.TimeLineActivity;
import com.veltaren.TweetPatrol.view.PatrolSwitch;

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
	/**
	 * Signed in again as bob_tp before every test, and used both as the context for store reads
	 * and as the activity whose started intents are inspected.
	 */
	TweetPatrolActivity main;

	@Before
	public void setUp() throws Exception {
		AppHost.standIn();
		main = AppHost.signIn("bob_tp").get();
	}

	@Test
	public void patrolPageAddsUsersByScreenNameAndRemovesOne() throws Exception {
		UserListPage page = (UserListPage) AppHost.page(main, UserListPage.class);
		UserActivity alice = AppHost.lookUpUser(main,  "alice_tp");
		// Turning patrol on from each profile writes the user to TweetDataStore at once, before
		// the page list has caught up.
		alice.findViewById(R.id.patrol).performClick();
		UserActivity carol = AppHost.lookUpUser(main,  "carol_tp");
		carol.findViewById(R.id.patrol).performClick();
		TweetPatrolApp app = (TweetPatrolApp) main.getApplication();
		assertNotNull(TweetDataStore.selectUserData(app, 101));
		assertNotNull(TweetDataStore.selectUserData(app, 103));

		ListView list = (ListView) page.getView().findViewById(R.id.listView);
		// The page shows three rows once both additions arrive, and carol, patrolled last, is at
		// position 2.
		AppHost.waitFor(() -> list.getAdapter().getCount() == 3);
		assertEquals("@carol_tp", ((android.widget.TextView) AppHost.row(list, 2).findViewById(R.id.screen_name)).getText().toString());

		// Switching off from a page row asks through a plain AlertDialog whose message names the
		// profile name; after the positive button, carol's row and stored data go while alice's
		// stay.
		AppHost.row(list, 2).findViewById(R.id.patrol).performClick();
		AlertDialog confirm = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(main.getString(R.string.patrol_excluded_confirm, "Carol Jones"),
				shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.idle();
		AppHost.waitFor(() -> list.getAdapter().getCount() == 2);
		assertNull(TweetDataStore.selectUserData(app, 103));
		assertNotNull(TweetDataStore.selectUserData(app, 101));
	}

	@Test
	public void unknownScreenNameGivesTheNotFoundMessage() throws Exception {
		AppHost.page(main, UserListPage.class);
		// The find-user action opens an id dialog; an unknown name ends in the twitter_error_404
		// toast and no activity is started, so no profile opens.
		main.onActionSelected(R.drawable.ic_menu_find_user);
		AlertDialog search = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) search.findViewById(R.id.user_id)).setText("nobody_tp");
		search.findViewById(R.id.submit_user_id).performClick();
		AppHost.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
		assertEquals(main.getString(R.string.twitter_error_404), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	@Test
	public void ratingChangeOnTheRowIsStored() throws Exception {
		UserListPage page = (UserListPage) AppHost.page(main, UserListPage.class);
		AppHost.lookUpUser(main, "alice_tp").findViewById(R.id.patrol).performClick();
		ListView list = (ListView) page.getView().findViewById(R.id.listView);
		AppHost.waitFor(() -> list.getAdapter().getCount() == 2);
		// Tapping the row's switch_line, not the switch itself, opens the RatingDialog fragment.
		AppHost.row(list, 1).findViewById(R.id.switch_line).performClick();
		AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag(RatingDialog.TAG) != null);
		RatingDialog dialog = (RatingDialog) main.getSupportFragmentManager().findFragmentByTag(RatingDialog.TAG);
		AlertDialog shown = (AlertDialog) dialog.getDialog();
		((RatingBar) shown.findViewById(R.id.ratingbar)).setRating(4);
		shown.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.idle();
		TweetPatrolApp app = (TweetPatrolApp) main.getApplication();
		assertEquals(4, TweetDataStore.selectUserData(app, 101).rating);
		app.loadUserData();
		assertEquals(4, app.findUserRowById(101).rating);
	}

	@Test
	public void profilePatrolSwitchOffAsksFirstAndOnlyYesRemovesTheUser() throws Exception {
		AppHost.page(main, UserListPage.class);
		UserActivity alice = AppHost.lookUpUser(main, "alice_tp");
		alice.findViewById(R.id.patrol).performClick();
		// Switching on from the profile shows patrol_on_toast with the profile name and asks
		// nothing.
		assertEquals(main.getString(R.string.patrol_on_toast, "Alice Tanaka"), ShadowToast.getTextOfLatestToast());
		TweetPatrolApp app = (TweetPatrolApp) main.getApplication();

		alice.findViewById(R.id.patrol).performClick();
		// Switching off from the profile uses a dialog with its own comfirm_message view, not the
		// AlertDialog message the page row uses.
		AlertDialog confirm = AppHost.latestAlert();
		assertEquals(main.getString(R.string.patrol_excluded_confirm, "Alice Tanaka"),
				((android.widget.TextView) confirm.findViewById(R.id.comfirm_message)).getText().toString());
		// The negative button keeps the stored user.
		confirm.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		AppHost.idle();
		assertNotNull(TweetDataStore.selectUserData(app, 101));

		alice.findViewById(R.id.patrol).performClick();
		AppHost.latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.idle();
		// The positive button removes the user from the store and from the app's rows, and leaves
		// the switch off.
		assertNull(TweetDataStore.selectUserData(app, 101));
		assertFalse(((PatrolSwitch) alice.findViewById(R.id.patrol)).isPatroled());
		assertNull(app.findUserRowById(101));
	}

	@Test
	public void rowOpensTheUsersTimelineAndColourLabelIsKept() throws Exception {
		UserListPage page = (UserListPage) AppHost.page(main, UserListPage.class);
		UserActivity alice = AppHost.lookUpUser(main, "alice_tp");
		alice.findViewById(R.id.patrol).performClick();
		AppHost.clickDetail(alice, main.getString(R.string.color_label, "Alice Tanaka"));
		AppHost.waitFor(() -> alice.getSupportFragmentManager().findFragmentByTag(ConfirmDialogFragment.TAG) != null);
		ColorPickerDialogFragment picker = (ColorPickerDialogFragment) alice.getSupportFragmentManager()
				.findFragmentByTag(ConfirmDialogFragment.TAG);
		// Picking blue stores the label for 101, and the store then holds exactly one label row.
		picker.getDialog().findViewById(R.id.blue).performClick();
		TweetPatrolApp app = (TweetPatrolApp) main.getApplication();
		int blue = main.getResources().getColor(R.color.blue);
		assertEquals(blue, app.getColorLabel(101));
		assertEquals(1, TweetDataStore.selectColorLabels(app).size());

		ListView list = (ListView) page.getView().findViewById(R.id.listView);
		AppHost.waitFor(() -> list.getAdapter().getCount() == 2);
		// Clicking the row's user_line starts TimeLineActivity with that UserRow; built from the
		// intent, it loads at least three tweets, one of them by Alice Tanaka.
		AppHost.row(list, 1).findViewById(R.id.user_line).performClick();
		Intent timeline = shadowOf(main).getNextStartedActivity();
		assertEquals(TimeLineActivity.class.getName(), timeline.getComponent().getClassName());
		assertEquals(101L, ((UserRow) timeline.getSerializableExtra("userRow")).userId);
		TimeLineActivity tl = Robolectric.buildActivity(TimeLineActivity.class, timeline).setup().get();
		AppHost.waitFor(() -> tl.tweetRows.size() >= 3);
		assertTrue(tl.tweetRows.stream().anyMatch(r -> "Alice Tanaka".equals(r.profileName)));
	}

	@Test
	public void othersFavouritesStayTheirsAndImportAndListSwitchKeepTheFreeLimit() throws Exception {
		TweetPatrolApp app = (TweetPatrolApp) main.getApplication();
		UserActivity alice = AppHost.lookUpUser(main, "alice_tp");
		AppHost.clickDetail(alice, main.getString(R.string.favorites));
		FavoriteTimeLineActivity favourites = AppHost.next(alice, FavoriteTimeLineActivity.class);
		// The wait also needs a nonzero tweetId on the first row; the two favourites are then
		// filed under alice's "!FAVORITE:101" kind, and the "!FAVORITE:102" kind stays empty.
		AppHost.waitFor(() -> favourites.tweetRows.size() == 2 && favourites.tweetRows.get(0).tweetId != 0);
		assertEquals(2, TweetDataStore.selectTweetDatasByKind(app, "!FAVORITE:101").size());
		assertTrue(TweetDataStore.selectTweetDatasByKind(app, "!FAVORITE:102").isEmpty());

		// an export of five users comes back into a list that holds another one: the free version stops at five
		long[] ids = { 101, 103, 104, 105 };
		String[] names = { "alice_tp", "carol_tp", "dave_tp", "erin_tp" };
		for (int i = 0; i < ids.length; i++) {
			app.addUserData(SettingsJobsTest.user(ids[i], names[i], 3));
		}
		SettingsJobsTest.export(main);
		// After the export the four are removed and zed_tp (999) is added, so the import would
		// take the list past five, and the size of five shows where it stopped.
		for (long id : ids) {
			app.removeUserById(id);
		}
		app.addUserData(SettingsJobsTest.user(999, "zed_tp", 3));
		SettingsJobsTest.importLatest(main);
		assertEquals(5, app.copyUserRows().size());

		// with the limit met, a user list's switch is refused and its row stays off
		AppHost.clickDetail(AppHost.lookUpUser(main, "carol_tp"), main.getString(R.string.followers));
		UserListActivity followers = AppHost.next(main, UserListActivity.class);
		// The followers ListView sits inside a pull-to-refresh view and its adapter inside a
		// HeaderViewListAdapter, so both are unwrapped to reach the user rows.
		ListView rows = ((com.handmark.pulltorefresh.library.PullToRefreshListView) followers.findViewById(R.id.listView)).getRefreshableView();
		android.widget.ListAdapter users = ((android.widget.HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
		AppHost.waitFor(() -> users.getCount() == 3);
		int off = 0;
		// Skips rows already patrolled or belonging to the signed-in account to find one whose
		// switch is off; the loop relies on such a row being among the three.
		while (((UserRow) users.getItem(off)).isPatrol || ((UserRow) users.getItem(off)).isMyAcount) {
			off++;
		}
		long offId = ((UserRow) users.getItem(off)).userId;
		// getView is called again after the click so the switch state comes from a freshly built
		// row, which must still be off, with the pro_upgrade1 toast shown and nothing stored for
		// that id.
		users.getView(off, null, rows).findViewById(R.id.patrol).performClick();
		assertEquals(main.getString(R.string.pro_upgrade1), ShadowToast.getTextOfLatestToast());
		assertFalse(((PatrolSwitch) users.getView(off, null, rows).findViewById(R.id.patrol)).isPatroled());
		assertNull(TweetDataStore.selectUserData(app, offId));
	}
}
