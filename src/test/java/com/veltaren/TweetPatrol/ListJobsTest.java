package com.veltaren.TweetPatrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltaren.TweetPatrol.Activity.TweetPatrolActivity;
import com.veltaren.TweetPatrol.Fragment.UserListDialog;
import com.veltaren.TweetPatrol.TimeLineActivity.UserListTimeLineActivity;
import com.veltaren.TweetPatrol.page.ListPatrolFragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** Lists: the list patrol page, the list screens and the list timeline, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ListJobsTest {
	TweetPatrolActivity main;

	@Before
	public void setUp() throws Exception {
		AppHost.standIn();
		main = AppHost.signIn("bob_tp").get();
	}

	/**
	 * The refreshable view inside the pull-to-refresh widget; positions and rows are taken on this
	 * view.
	 */
	static ListView lists(ListPatrolFragment page) {
		return ((PullToRefreshListView) page.getView().findViewById(R.id.listView)).getRefreshableView();
	}

	/** Position of the list with the name on the list view, -1 if none. */
	static int position(ListView list, String name) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			Object item = list.getAdapter().getItem(i);
			if (item instanceof UserListHolder && name.equals(((UserListHolder) item).userList.listName)) {
				return i;
			}
		}
		return -1;
	}

	/** Clicks the detail item with the title on the row of the named list. */
	void detail(ListView list, String name, int title) {
		// Row of the named list, then the click on the detail_linear next to the matching title.
		View row = AppHost.row(list, position(list, name));
		View found = AppHost.findByText(row, R.id.detail_title, main.getString(title));
		((View) found.getParent()).findViewById(R.id.detail_linear).performClick();
	}

	String bobsLists() {
		return AppHost.standIn.call("GET", "lists/list.json", "bob_tp");
	}

	@Test
	public void listIsCreatedEditedAndDeletedOnTheListPage() throws Exception {
		ListPatrolFragment page = (ListPatrolFragment) AppHost.page(main, ListPatrolFragment.class);
		ListView list = lists(page);
		// photographers is already a list of bob's, so its row shows the page has loaded.
		AppHost.waitFor(() -> position(list, "photographers") >= 0);

		main.onActionSelected(R.drawable.ic_menu_add_list);
		AlertDialog create = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) create.findViewById(R.id.list_name)).setText("trains");
		((EditText) create.findViewById(R.id.list_description)).setText("Rail news");
		create.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.waitFor(() -> position(list, "trains") >= 0);
		assertEquals(main.getString(R.string.list_added), ShadowToast.getTextOfLatestToast());
		assertTrue(bobsLists().contains("Rail news"));

		detail(list, "trains", R.string.list_edit);
		AlertDialog edit = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) edit.findViewById(R.id.list_name)).setText("rail");
		edit.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.waitFor(() -> position(list, "rail") >= 0 && bobsLists().contains("\"rail\""));

		detail(list, "rail", R.string.list_delete);
		AlertDialog confirm = AppHost.latestAlert();
		assertEquals(main.getString(R.string.confirm_list_delete), shadowOf(confirm).getMessage().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.waitFor(() -> position(list, "rail") < 0);
		assertFalse(bobsLists().contains("\"rail\""));
		assertTrue(position(list, "photographers") >= 0);
	}

	@Test
	public void listWithoutNameIsRefused() throws Exception {
		AppHost.page(main, ListPatrolFragment.class);
		main.onActionSelected(R.drawable.ic_menu_add_list);
		AlertDialog create = ShadowAlertDialog.getLatestAlertDialog();
		create.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(main.getString(R.string.list_error), ShadowToast.getTextOfLatestToast());
		assertTrue(create.isShowing());
	}

	@Test
	public void subscribedListOpensItsTimelineAndIsUnsubscribed() throws Exception {
		ListPatrolFragment page = (ListPatrolFragment) AppHost.page(main, ListPatrolFragment.class);
		ListView list = lists(page);
		AppHost.waitFor(() -> position(list, "photographers") >= 0);

		AppHost.row(list, position(list, "photographers")).findViewById(R.id.user_list_linear).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(UserListTimeLineActivity.class.getName(), open.getComponent().getClassName());
		UserListTimeLineActivity timeline = Robolectric.buildActivity(UserListTimeLineActivity.class, open).setup().get();
		AppHost.waitFor(() -> timeline.tweetRows.stream().anyMatch(r -> "erin_tp".equals(r.screenName))
				&& timeline.tweetRows.stream().anyMatch(r -> "alice_tp".equals(r.screenName)));

		detail(list, "photographers", R.string.list_to_unsubscribe);
		AlertDialog confirm = AppHost.latestAlert();
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.waitFor(() -> position(list, "photographers") < 0);
		assertFalse(bobsLists().contains("photographers"));
	}

	/** Creates the list "trains" on the list page and adds alice to it from her profile's "add to list". */
	void addAliceToNewList(ListView list) throws Exception {
		main.onActionSelected(R.drawable.ic_menu_add_list);
		AlertDialog create = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) create.findViewById(R.id.list_name)).setText("trains");
		create.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.waitFor(() -> position(list, "trains") >= 0);

		com.veltaren.TweetPatrol.Activity.UserActivity alice = AppHost.lookUpUser(main, "alice_tp");
		AppHost.clickDetail(alice, main.getString(R.string.add_list, "Alice Tanaka"));
		com.veltaren.TweetPatrol.Activity.UserListListActivity choose = AppHost.next(alice,
				com.veltaren.TweetPatrol.Activity.UserListListActivity.class);
		ListView choices = ((PullToRefreshListView) choose.findViewById(R.id.listView)).getRefreshableView();
		// The chooser loads its lists by itself, so the test waits for trains to appear there.
		AppHost.waitFor(() -> position(choices, "trains") >= 0);
		AppHost.row(choices, position(choices, "trains")).findViewById(R.id.user_list_linear).performClick();
		AlertDialog confirm = AppHost.latestAlert();
		assertEquals(main.getString(R.string.confirm_add_to_list, "Alice Tanaka", "trains"),
				((android.widget.TextView) confirm.findViewById(R.id.comfirm_message)).getText().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.waitFor(() -> main.getString(R.string.add_to_list).equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void memberIsRemovedFromTheListOnTheirProfile() throws Exception {
		ListPatrolFragment page = (ListPatrolFragment) AppHost.page(main, ListPatrolFragment.class);
		addAliceToNewList(lists(page));
		com.veltaren.TweetPatrol.Activity.UserActivity alice = AppHost.lookUpUser(main, "alice_tp");
		String remove = main.getString(R.string.delete_from_list, "trains");
		AppHost.clickDetail(alice, remove);
		AlertDialog confirm = AppHost.latestAlert();
		assertEquals(main.getString(R.string.confirm_remove_from_list, "Alice Tanaka"),
				((android.widget.TextView) confirm.findViewById(R.id.comfirm_message)).getText().toString());
		confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.waitFor(() -> main.getString(R.string.remove_from_list).equals(ShadowToast.getTextOfLatestToast()));
		String after = AppHost.standIn.call("GET", "lists/members.json?slug=trains&owner_screen_name=bob_tp", "bob_tp");
		assertFalse(after, after.contains("alice_tp"));
		// findFirst().get() throws if trains was not stored, so this line also asserts that the
		// list exists in TweetDataStore.
		assertEquals(0, TweetDataStore.selectUserListMembers(main, TweetDataStore.selectUserLists(main).stream()
				.filter(l -> l.listName.equals("trains")).findFirst().get().listId).size());
	}

	@Test
	public void memberIsAddedFromTheProfileAndRemovedOnTheListMembers() throws Exception {
		ListPatrolFragment page = (ListPatrolFragment) AppHost.page(main, ListPatrolFragment.class);
		ListView list = lists(page);
		addAliceToNewList(list);
		String after = AppHost.standIn.call("GET", "lists/members.json?slug=trains&owner_screen_name=bob_tp", "bob_tp");
		assertTrue(after, after.contains("alice_tp"));

		AppHost.page(main, ListPatrolFragment.class);
		AppHost.waitFor(() -> position(list, "trains") >= 0);
		detail(list, "trains", R.string.list_memberships_users);
		com.veltaren.TweetPatrol.Activity.UserListActivity users = AppHost.next(main,
				com.veltaren.TweetPatrol.Activity.UserListActivity.class);
		ListView rows = ((PullToRefreshListView) users.findViewById(R.id.listView)).getRefreshableView();
		// Unwraps the header adapter so that index 0 is the first member and not a header row.
		android.widget.ListAdapter members = ((android.widget.HeaderViewListAdapter) rows.getAdapter()).getWrappedAdapter();
		// The single member must have user id 101, the id the test expects for alice_tp.
		AppHost.waitFor(() -> members.getCount() == 1
				&& ((com.veltaren.TweetPatrol.Row.UserRow) members.getItem(0)).userId == 101);
		members.getView(0, null, rows).findViewById(R.id.delete_btn).performClick();
		AppHost.latestAlert().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		AppHost.waitFor(() -> members.getCount() == 0);
		assertEquals(main.getString(R.string.remove_from_list), ShadowToast.getTextOfLatestToast());
		after = AppHost.standIn.call("GET", "lists/members.json?slug=trains&owner_screen_name=bob_tp", "bob_tp");
		assertFalse(after, after.contains("alice_tp"));
	}

	@Test
	public void otherUsersListIsSubscribedFromTheirMemberships() throws Exception {
		com.veltaren.TweetPatrol.Activity.UserActivity carol = AppHost.lookUpUser(main, "carol_tp");
		AppHost.clickDetail(carol, main.getString(R.string.list_memberships));
		com.veltaren.TweetPatrol.Activity.UserListListActivity memberships = AppHost.next(carol,
				com.veltaren.TweetPatrol.Activity.UserListListActivity.class);
		ListView found = ((PullToRefreshListView) memberships.findViewById(R.id.listView)).getRefreshableView();
		AppHost.waitFor(() -> position(found, "friends") >= 0);
		View row = AppHost.row(found, position(found, "friends"));
		View subscribe = AppHost.findByText(row, R.id.detail_title, main.getString(R.string.list_subscription));
		((View) subscribe.getParent()).findViewById(R.id.detail_linear).performClick();
		// Lets the account select dialog be shown before the test looks it up by TAG.
		AppHost.idle();
		com.veltaren.TweetPatrol.Fragment.AccountSelectDialog accounts = (com.veltaren.TweetPatrol.Fragment.AccountSelectDialog)
				memberships.getSupportFragmentManager().findFragmentByTag(com.veltaren.TweetPatrol.Fragment.AccountSelectDialog.TAG);
		ListView accountList = (ListView) accounts.getDialog().findViewById(R.id.acount_list);
		accountList.performItemClick(AppHost.row(accountList, 0), 0, 0);
		AppHost.waitFor(() -> bobsLists().contains("\"friends\""));
	}

	@Test
	public void listTimelineChooserOpensWhenNoListIsStored() throws Exception {
		TweetDataStore.deleteAllUserLists(main);
		TweetDataStore.setColumnPageEnabled(main, 11, true);
		// The activity is built after the settings change, so its pager includes page 11.
		final TweetPatrolActivity withPage = Robolectric.buildActivity(TweetPatrolActivity.class).setup().get();
		AppHost.page(withPage, 11).getView().findViewById(R.id.current_acount).performClick();
		AppHost.waitFor(() -> withPage.getSupportFragmentManager().findFragmentByTag(UserListDialog.TAG) != null);
		assertTrue(((UserListDialog) withPage.getSupportFragmentManager().findFragmentByTag(UserListDialog.TAG)).getDialog().isShowing());
	}

	@Test
	public void refreshButtonReloadsTheListsFromTwitter() throws Exception {
		ListPatrolFragment page = (ListPatrolFragment) AppHost.page(main, ListPatrolFragment.class);
		ListView list = lists(page);
		AppHost.waitFor(() -> position(list, "photographers") >= 0);
		AppHost.standIn.call("POST", "lists/create.json?name=books&mode=public", "bob_tp");
		main.onActionSelected(R.drawable.ic_menu_refresh);
		AppHost.waitFor(() -> position(list, "books") >= 0 && position(list, "photographers") >= 0);
		assertTrue(TweetDataStore.selectUserLists(main).stream().anyMatch(l -> l.listName.equals("books")));
	}
}
