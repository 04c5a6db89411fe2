/*
 * Drives the keyword patrol page of a signed-in bob_tp with the same calls a user's taps would
 * make. addKeyword opens the option dialog from the add action, fills it in and confirms it. The
 * tests then check the rows of the keyword list, the keywords TweetDataStore holds, the toasts,
 * and the search screen a row opens. setUp must run before any helper, since they all read the
 * main activity and page it sets. The last test posts statuses through standIn, starts
 * TweetPatrolService directly, and checks what the service wrote to the store and how the rows
 * show it.
 */
package com.veltaren.TweetPatrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.veltaren.TweetPatrol.Activity.TweetPatrolActivity;
import com.veltaren.TweetPatrol.Fragment.KeywordOptionDialog;
import com.veltaren.TweetPatrol.TimeLineActivity.SearchTimeLineActivity;
import com.veltaren.TweetPatrol.db.KeyWordData;
import com.veltaren.TweetPatrol.page.BasePageFragment;
import com.veltaren.TweetPatrol.service.TweetPatrolService;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.TwitterStandIn;

/** The keyword patrol job: KeywordPatrolFragment, its option dialog, the keyword search and the patrol. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class KeywordJobsTest {
	/**
	 * Kept so that a test can post statuses as other users before the patrol runs.
	 */
	TwitterStandIn standIn;
	TweetPatrolActivity main;
	BasePageFragment page;

	@Before
	public void setUp() throws Exception {
		standIn = AppHost.standIn();
		main = AppHost.signIn("bob_tp").get();
		// The page that list() and row() read their ListView from.
		page = AppHost.page(main, 12);
	}

	/** The add button, the option dialog filled in, OK. Returns the dialog. */
	AlertDialog addKeyword(String word, boolean notify) throws Exception {
		AppHost.clickAction(main, R.drawable.ic_menu_add);
		// Runs the dialog fragment's pending commit now, so that findFragmentByTag finds it and
		// getDialog is not null.
		main.getSupportFragmentManager().executePendingTransactions();
		DialogFragment f = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag(KeywordOptionDialog.TAG);
		AlertDialog d = (AlertDialog) f.getDialog();
		((EditText) d.findViewById(R.id.keyword)).setText(word);
		// A click toggles the box. The caller can read its state afterwards from the returned
		// dialog, as the free-version test does.
		if (notify) {
			((CheckBox) d.findViewById(R.id.keyword_notify)).performClick();
		}
		d.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Lets any fragment change made by the OK handler take effect before the caller checks the
		// list or the store. On a refused keyword the dialog stays shown.
		main.getSupportFragmentManager().executePendingTransactions();
		AppHost.waitFor(() -> true);
		return d;
	}

	ListView list() {
		return (ListView) page.getView().findViewById(R.id.listView);
	}

	View row(int position) {
		// Asks the adapter for a fresh row with no view to reuse. The row carries the click
		// listeners the adapter binds, without having to be on screen, and it is not attached to
		// the list.
		return list().getAdapter().getView(position, null, list());
	}

	@Test
	public void keywordsAreSavedListedSearchedAndDeleted() throws Exception {
		addKeyword("#cats", true);
		addKeyword("#ramen", false);
		// Both rows must be listed before the store is read. The checks below take selectKeyWords
		// in the order added, with #cats first.
		AppHost.waitFor(() -> list().getAdapter().getCount() == 2);
		ArrayList<KeyWordData> saved = TweetDataStore.selectKeyWords(main);
		assertEquals("#cats", saved.get(0).keyWord);
		assertTrue(saved.get(0).isNotify());
		assertFalse(saved.get(1).isNotify());

		// Row 0 is #cats. Its group line starts the search screen, which is built from the very
		// intent main started.
		row(0).findViewById(R.id.group_line).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		final SearchTimeLineActivity search = Robolectric.buildActivity(SearchTimeLineActivity.class, open).setup().get();
		AppHost.waitFor(() -> SearchJobsTest.texts(search.tweetRows).size() == 2);
		// The search results are stored under the kind "!QUERY:" plus the keyword's id, so an id
		// of 1 gives the kind "!QUERY:1".
		assertEquals(2, TweetDataStore.selectTweetDatasByKind(main, "!QUERY:" + saved.get(0).id).size());

		// The delete control is clicked through its inner detail_linear view. The confirmation it
		// raises is the latest AlertDialog, which is accepted on the next line.
		row(1).findViewById(R.id.delete).findViewById(R.id.detail_linear).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		AppHost.waitFor(() -> list().getAdapter().getCount() == 1);
		assertEquals(1, TweetDataStore.selectKeyWords(main).size());
		assertEquals("#cats", TweetDataStore.selectKeyWords(main).get(0).keyWord);
	}

	@Test
	public void theFreeVersionKeepsTwoKeywordsAndOneNotification() throws Exception {
		addKeyword("#cats", true);
		AlertDialog second = addKeyword("#ramen", true);
		// With #cats already notified, asking to notify #ramen too is refused. The toast names the
		// limit and the returned dialog's box is left unchecked, yet the keyword is still saved,
		// without notification.
		assertEquals(main.getString(R.string.keyword_notify_limmit), ShadowToast.getTextOfLatestToast());
		assertFalse(((CheckBox) second.findViewById(R.id.keyword_notify)).isChecked());
		AppHost.waitFor(() -> list().getAdapter().getCount() == 2);
		assertFalse(TweetDataStore.selectKeyWord(main, "#ramen").isNotify());

		// A third add is refused before any dialog opens: the toast shows and the store keeps its
		// two keywords.
		AppHost.clickAction(main, R.drawable.ic_menu_add);
		assertEquals(main.getString(R.string.keyword_limmit), ShadowToast.getTextOfLatestToast());
		assertEquals(2, TweetDataStore.selectKeyWords(main).size());
	}

	@Test
	public void anEmptyKeywordIsRefusedAndTheDialogStays() throws Exception {
		// An empty text is refused on OK. The toast appears, the dialog stays open for another
		// try, and nothing is written.
		AlertDialog d = addKeyword("", false);
		assertEquals(main.getString(R.string.edit_keyword_error), ShadowToast.getTextOfLatestToast());
		assertTrue(d.isShowing());
		assertEquals(0, TweetDataStore.selectKeyWords(main).size());
	}

	@Test
	public void thePatrolFindsNewTweetsForANotifiedKeyword() throws Exception {
		addKeyword("#cats", true);
		addKeyword("#ramen", false);
		AppHost.waitFor(() -> list().getAdapter().getCount() == 2);
		final KeyWordData cats = TweetDataStore.selectKeyWord(main, "#cats");
		// The status is URL-encoded: "+" reads as a space and "%23" as "#". This posts "Two
		// kittens asleep #cats", the text checked below. The #ramen post comes from another user
		// and matches the keyword saved without notification.
		standIn.call("POST", "statuses/update.json?status=Two+kittens+asleep+%23cats", "alice_tp");
		standIn.call("POST", "statuses/update.json?status=Miso+again+%23ramen", "dave_tp");

		// The service is built and started by the test, not by the app, with startKind 6 in its
		// intent. startCommand(0, 1) passes no flags and start id 1 after create.
		Intent check = new Intent(main, TweetPatrolService.class).putExtra("startKind", 6);
		Robolectric.buildService(TweetPatrolService.class, check).create().startCommand(0, 1);
		// the service marks the keyword, then stores its latest tweet
		AppHost.waitFor(() -> TweetDataStore.selectKeyWord(main, "#cats").isNewArrivalTweet()
				&& TweetDataStore.findLatestTweetByKind(main, "!QUERY_LATEST:" + cats.id) != null);
		assertEquals("Two kittens asleep #cats", TweetDataStore.findLatestTweetByKind(main, "!QUERY_LATEST:" + cats.id).tweet);
		// #ramen was saved without notification, so the patrol neither marks it nor stores a
		// latest tweet for it, though a matching post exists.
		assertFalse(TweetDataStore.selectKeyWord(main, "#ramen").isNewArrivalTweet());
		assertEquals(null, TweetDataStore.findLatestTweetByKind(main, "!QUERY_LATEST:" + TweetDataStore.selectKeyWord(main, "#ramen").id));
		// The mark in the store shows up as row 0's new_arrival view. The #ramen row keeps its
		// view gone.
		AppHost.waitFor(() -> row(0).findViewById(R.id.new_arrival).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, row(1).findViewById(R.id.new_arrival).getVisibility());
	}
}
