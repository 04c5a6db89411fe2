/*
 * Drives profile search from the user list page as the free version. search opens the find-user
 * dialog, submits the words, follows to UserListActivity and accepts the free-version notice. It
 * then reads back the screen names of the rows found. The tests check which users match a word and
 * that the free version asks for five results.
 */
package com.veltaren.TweetPatrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.EditText;
import android.widget.ListAdapter;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.veltaren.TweetPatrol.Activity.TweetPatrolActivity;
import com.veltaren.TweetPatrol.Activity.UserListActivity;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.page.UserListPage;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;

/** Profile search: the patrol page's search dialog, UserListActivity's search mode and SearchProfileTask. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ProfileSearchJobsTest {
	/**
	 * The main activity after sign-in, built anew before each test and used by search.
	 */
	TweetPatrolActivity main;

	@Before
	public void setUp() throws Exception {
		AppHost.standIn();
		AppHost.routeOutsideHosts();
		main = AppHost.signIn("bob_tp").get();
	}

	/** Searches profiles from the patrol page's dialog, confirms the search notice and returns the names found. */
	List<String> search(String words) throws Exception {
		// The user list page is shown first, so the find-user action runs on it.
		AppHost.page(main, UserListPage.class);
		main.onActionSelected(R.drawable.ic_menu_find_user);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) dialog.findViewById(R.id.profile)).setText(words);
		dialog.findViewById(R.id.submit_profile).performClick();
		UserListActivity result = AppHost.next(main, UserListActivity.class);
		// The notice must carry the free-version search message; the results are read only after
		// it is accepted.
		AlertDialog notice = AppHost.latestAlert();
		assertTrue(((android.widget.TextView) notice.findViewById(R.id.comfirm_message)).getText().toString()
				.equals(main.getString(R.string.profile_search_comfirm_free)));
		notice.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// The list has header views, so its adapter is a HeaderViewListAdapter and the user rows
		// come from the wrapped adapter.
		ListAdapter rows = ((android.widget.HeaderViewListAdapter) ((PullToRefreshListView) result.findViewById(R.id.listView))
				.getRefreshableView().getAdapter()).getWrappedAdapter();
		// The wait also needs a screen name on the first row, so a row that has none yet cannot
		// end it early.
		AppHost.waitFor(() -> rows.getCount() > 0 && ((UserRow) rows.getItem(0)).screenName != null);
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < rows.getCount(); i++) {
			names.add(((UserRow) rows.getItem(i)).screenName);
		}
		return names;
	}

	@Test
	public void profileWordsFindTheirUsers() throws Exception {
		List<String> names = search("photo");
		assertEquals(2, names.size());
		assertTrue(names.contains("alice_tp") && names.contains("erin_tp"));
	}

	@Test
	public void freeVersionAsksForFiveResults() throws Exception {
		assertEquals(5, search("_tp").size());
		// The system property holds the last profile search request; its ending "&num=5" is the
		// result count asked for.
		String search = System.getProperty("standin.lastProfileSearch");
		assertTrue(search, search.endsWith("&num=5"));
	}
}
