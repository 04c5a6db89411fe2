/*
 * Covers groups of patrolled users on the group page of the main screen, driven by taps and
 * dialogs. One test runs a group through its whole life. It creates the group by name, picks
 * members in SelectUsersActivity, opens the group timeline, renames the group and deletes it.
 * Along the way it checks the page rows, the timeline's authors and TweetDataStore. The other test
 * checks that an empty name is refused. The detail and nameDialog helpers always act on the first
 * group row and on the latest alert dialog.
 */
package com.veltaren.TweetPatrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.veltaren.TweetPatrol.Activity.SelectUsersActivity;
import com.veltaren.TweetPatrol.Activity.TweetPatrolActivity;
import com.veltaren.TweetPatrol.TimeLineActivity.TimeLineActivity;
import com.veltaren.TweetPatrol.db.GroupData;
import com.veltaren.TweetPatrol.page.GroupListPage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Groups of patrolled users on the group page, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class GroupJobsTest {
	/**
	 * Kept so the test can pause and resume the main activity to make the group page reload.
	 */
	ActivityController<TweetPatrolActivity> controller;
	TweetPatrolActivity main;

	@Before
	public void setUp() throws Exception {
		AppHost.standIn();
		// Signs in as bob_tp and keeps the controller that AppHost.withPage returns for page 2,
		// with its activity as main.
		controller = AppHost.withPage(AppHost.signIn("bob_tp").get(), 2);
		main = controller.get();
	}

	ListView groupList(GroupListPage page) {
		return (ListView) page.getView().findViewById(R.id.listView);
	}

	/** Clicks the detail item with the title on the first group row. */
	void detail(ListView list, int title) {
		View found = AppHost.findByText(AppHost.row(list, 0), R.id.detail_title, main.getString(title));
		((View) found.getParent()).findViewById(R.id.detail_linear).performClick();
	}

	void nameDialog(String name) {
		// Fills the create_user field of the latest alert dialog and presses OK. Used for both
		// creating and renaming a group.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.create_user)).setText(name);
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
	}

	@Test
	public void groupIsCreatedFilledOpenedRenamedAndDeleted() throws Exception {
		// alice_tp and carol_tp are patrolled first; the member picker below finds them by screen
		// name.
		AppHost.lookUpUser(main, "alice_tp").findViewById(R.id.patrol).performClick();
		AppHost.lookUpUser(main, "carol_tp").findViewById(R.id.patrol).performClick();
		GroupListPage page = (GroupListPage) AppHost.page(main, GroupListPage.class);
		ListView list = groupList(page);

		main.onActionSelected(R.drawable.ic_menu_add_group);
		nameDialog("Friends");
		// Waits until the new group is the only row.
		AppHost.waitFor(() -> list.getAdapter().getCount() == 1);

		detail(list, R.string.group_member_edit);
		SelectUsersActivity select = AppHost.next(main, SelectUsersActivity.class);
		ListView users = (ListView) select.findViewById(R.id.list_view);
		for (int i = 0; i < users.getAdapter().getCount(); i++) {
			View row = AppHost.row(users, i);
			String name = ((TextView) row.findViewById(R.id.screen_name)).getText().toString();
			if (name.equals("alice_tp") || name.equals("carol_tp")) {
				((CheckBox) row.findViewById(R.id.check_box)).setChecked(true);
			}
		}
		select.onActionSelected(R.drawable.ic_menu_ok);
		assertTrue(select.isFinishing());
		// Pausing and resuming main is what the test relies on to show the new members. The
		// group_user_none view must then be gone.
		controller.pause().resume();
		AppHost.waitFor(() -> AppHost.row(list, 0).findViewById(R.id.group_user_none).getVisibility() == View.GONE);

		AppHost.row(list, 0).findViewById(R.id.group_line).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(TimeLineActivity.class.getName(), open.getComponent().getClassName());
		TimeLineActivity timeline = Robolectric.buildActivity(TimeLineActivity.class, open).setup().get();
		// Waits for posts by both members. After that, every row must be by one of them or be a
		// retweet.
		AppHost.waitFor(() -> timeline.tweetRows.stream().anyMatch(r -> "alice_tp".equals(r.screenName))
				&& timeline.tweetRows.stream().anyMatch(r -> "carol_tp".equals(r.screenName)));
		assertTrue(timeline.tweetRows.stream().allMatch(r -> r.screenName.equals("alice_tp") || r.screenName.equals("carol_tp")
				|| r.isRetweet));

		detail(list, R.string.group_edit);
		nameDialog("Close friends");
		AppHost.waitFor(() -> "Close friends".equals(((TextView) AppHost.row(list, 0).findViewById(R.id.group_name)).getText().toString()));

		detail(list, R.string.group_delete);
		// Delete asks for confirmation with the group_delete_confirm message. After OK the page
		// and TweetDataStore are both empty.
		AlertDialog confirm = AppHost.latestAlert();
		assertEquals(main.getString(R.string.group_delete_confirm), shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.idle();
		assertEquals(0, list.getAdapter().getCount());
		assertEquals(0, TweetDataStore.selectGroups(main).size());
	}

	@Test
	public void groupWithoutNameIsRefused() throws Exception {
		GroupListPage page = (GroupListPage) AppHost.page(main, GroupListPage.class);
		main.onActionSelected(R.drawable.ic_menu_add_group);
		nameDialog("");
		assertEquals(main.getString(R.string.group_error), ShadowToast.getTextOfLatestToast());
		assertEquals(0, TweetDataStore.selectGroups(main).size());
		assertEquals(0, groupList(page).getAdapter().getCount());
	}
}
