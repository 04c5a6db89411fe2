/*
 * Tests tweet search. SearchTimeLineActivity is started by an ACTION_SEARCH intent, and the main
 * activity has its own search page; the tests check the results stored under "!QUERY:", the
 * suggestion history and saved keywords, and the settings that import and delete the history.
 * Helpers build the search intent, collect tweet texts from rows, fake a pull from the end through
 * PullToRefreshBase's private fields, and click a preference and confirm its dialog. Each test
 * signs in through AppHost, so the data it sees comes from the TwitterStandIn set up before it.
 */
package com.veltaren.TweetPatrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.SearchManager;
import android.database.Cursor;
import android.os.Looper;
import android.widget.CursorAdapter;
import android.content.DialogInterface;
import android.content.Intent;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.support.v4.app.DialogFragment;
import android.widget.AutoCompleteTextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.veltaren.TweetPatrol.Activity.TweetPatrolActivity;
import com.veltaren.TweetPatrol.Fragment.ConfirmDialogFragment;
import com.veltaren.TweetPatrol.page.BaseTimeLineFragment;
import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.SettingActivity.SearchSettingActivity;
import com.veltaren.TweetPatrol.TimeLineActivity.SearchTimeLineActivity;
import com.veltaren.TweetPatrol.db.KeyWordData;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.TwitterStandIn;

/** The search job: SearchTimeLineActivity (with the system search intent), its history and keywords, against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SearchJobsTest {
	TwitterStandIn standIn;

	@Before
	public void setUp() throws Exception {
		standIn = AppHost.standIn();
	}

	/**
	 * Keeps only rows with a non-null tweet, so the counts here are of tweets alone.
	 */
	static List<String> texts(ArrayList<TweetRow> rows) {
		List<String> t = new ArrayList<>();
		for (TweetRow r : rows) {
			if (r.tweet != null) {
				t.add(r.tweet);
			}
		}
		return t;
	}

	/**
	 * Builds the activity as a system search would deliver the query: ACTION_SEARCH with the text
	 * in SearchManager.QUERY, set up through to the resumed state.
	 */
	static SearchTimeLineActivity systemSearch(String query) {
		Intent search = new Intent(Intent.ACTION_SEARCH);
		search.putExtra(SearchManager.QUERY, query);
		return Robolectric.buildActivity(SearchTimeLineActivity.class, search).setup().get();
	}

	@Test
	public void systemSearchShowsStoresAndRemembersTheQueryAndSavesItAsKeyword() throws Exception {
		AppHost.signIn("bob_tp");
		final SearchTimeLineActivity activity = systemSearch("#cats");
		AppHost.waitFor(() -> texts(activity.tweetRows).size() == 2);
		assertEquals(Arrays.asList("@alice_tp can't wait to see them #cats", "New cat photos tonight #cats @bob_tp you will love them"),
				texts(activity.tweetRows));
		// Both results are stored under the kind prefix "!QUERY:", and the query itself becomes a
		// suggestion.
		assertEquals(2, TweetDataStore.selectTweetDatasByKind(activity, "!QUERY:").size());
		assertEquals(Arrays.asList("#cats"), TweetDataStore.selectSuggestions(activity, null, true));
		final AutoCompleteTextView box = (AutoCompleteTextView) activity.findViewById(R.id.search);
		// Typing the prefix "#c" makes the box's cursor adapter offer the one stored query.
		box.setText("#c");
		AppHost.waitFor(() -> box.getAdapter().getCount() == 1);
		assertEquals("#cats", ((CursorAdapter) box.getAdapter()).convertToString((Cursor) box.getAdapter().getItem(0)));
		// The box is set back to the full query before saving, because save works on the box's
		// text, as the empty-query test shows.
		box.setText("#cats");

		activity.findViewById(R.id.save).performClick();
		AppHost.waitFor(() -> activity.getSupportFragmentManager().findFragmentByTag(ConfirmDialogFragment.TAG) != null);
		DialogFragment confirm = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(ConfirmDialogFragment.TAG);
		assertEquals(activity.getString(R.string.keyword_saved), confirm.getArguments().getString("message"));
		KeyWordData keyword = TweetDataStore.selectKeyWord(activity, "#cats");
		// Once saved, the two results are also found under "!QUERY:" followed by the keyword's id.
		assertEquals(2, TweetDataStore.selectTweetDatasByKind(activity, "!QUERY:" + keyword.id).size());
	}

	@Test
	public void anEmptyQueryIsRefused() throws Exception {
		AppHost.signIn("bob_tp");
		final SearchTimeLineActivity activity = systemSearch("#cats");
		AppHost.waitFor(() -> texts(activity.tweetRows).size() == 2);
		activity.findViewById(R.id.clear).performClick();
		// clear empties both the rows and the box, which the save and submit below rely on.
		assertEquals(0, activity.tweetRows.size());

		activity.findViewById(R.id.save).performClick();
		assertEquals(activity.getString(R.string.empty_keyword), ShadowToast.getTextOfLatestToast());
		assertEquals(0, TweetDataStore.selectKeyWords(activity).size());
		activity.findViewById(R.id.submit).performClick();
		AppHost.waitFor(() -> true);
		assertEquals(0, texts(activity.tweetRows).size());
		// The refused query is not added; the history still holds only "#cats".
		assertEquals(Arrays.asList("#cats"), TweetDataStore.selectSuggestions(activity, null, true));
	}

	/** The user pulls the list up past its end: what PullToRefreshBase does when such a pull is released. */
	static void pullUp(PullToRefreshBase<?> list) throws Exception {
		// Both fields are private, so reflection sets the mode the listener reads and then calls
		// the listener itself.
		Field mode = PullToRefreshBase.class.getDeclaredField("mCurrentMode");
		mode.setAccessible(true);
		mode.set(list, PullToRefreshBase.Mode.PULL_FROM_END);
		Field listener = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener");
		listener.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener) listener.get(list)).onRefresh(list);
	}

	@Test
	public void pullingUpLoadsOlderResults() throws Exception {
		AppHost.signIn("bob_tp");
		for (int i = 1; i <= 25; i++) {
			standIn.call("POST", "statuses/update.json?status=Platform+" + i + "+%23commute", "carol_tp");
		}
		final SearchTimeLineActivity activity = systemSearch("#commute");
		// One page holds 20 results, newest first, so posts 25 down to 6 come first.
		AppHost.waitFor(() -> texts(activity.tweetRows).size() == 20);
		assertEquals("Platform 25 #commute", texts(activity.tweetRows).get(0));
		pullUp(activity.pullToRefresh);
		// The pull adds the other five, ending with post 1, and all 25 are stored.
		AppHost.waitFor(() -> texts(activity.tweetRows).size() == 25);
		assertEquals("Platform 1 #commute", texts(activity.tweetRows).get(24));
		assertEquals(25, TweetDataStore.selectTweetDatasByKind(activity, "!QUERY:").size());
	}

	/**
	 * Calls the preference's click listener, confirms the dialog with its positive button, then
	 * idles the main looper so the work the button posted runs before the test checks.
	 */
	void clickPreference(PreferenceActivity settings, String key) {
		Preference p = settings.findPreference(key);
		p.getOnPreferenceClickListener().onPreferenceClick(p);
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void savedSearchesAreImportedIntoTheHistoryAndTheHistoryIsDeleted() throws Exception {
		// This account has two saved searches, which the import turns into history entries.
		AppHost.signIn("alice_tp");
		final SearchSettingActivity settings = Robolectric.buildActivity(SearchSettingActivity.class).setup().get();
		clickPreference(settings, "key_import_history");
		AppHost.waitFor(() -> TweetDataStore.selectSuggestions(settings, null, true).size() == 2);
		// Sorting makes the comparison independent of the order of import.
		assertEquals(Arrays.asList("#cats", "tokyo photo"), sorted(TweetDataStore.selectSuggestions(settings, null, true)));
		AppHost.waitFor(() -> settings.getString(R.string.import_complete).equals(ShadowToast.getTextOfLatestToast()));

		clickPreference(settings, "key_delete_history");
		// Deletion is checked with no wait, relying on the looper idled in clickPreference.
		assertEquals(0, TweetDataStore.selectSuggestions(settings, null, true).size());
		assertEquals(settings.getString(R.string.history_deleted), ShadowToast.getTextOfLatestToast());
	}

	static List<String> sorted(List<String> l) {
		List<String> s = new ArrayList<>(l);
		java.util.Collections.sort(s);
		return s;
	}

	@Test
	public void theSearchPageSearchesItsBoxAndOffersItsHistory() throws Exception {
		TweetPatrolActivity main = AppHost.signIn("bob_tp").get();
		// Column page 1 is enabled, and the activity is built again so the main activity shows the
		// search page.
		TweetDataStore.setColumnPageEnabled(main, 1, true);
		main = Robolectric.buildActivity(TweetPatrolActivity.class).setup().get();
		final BaseTimeLineFragment page = (BaseTimeLineFragment) AppHost.page(main, 1);
		((AutoCompleteTextView) page.getView().findViewById(R.id.search)).setText("#ramen");
		page.getView().findViewById(R.id.submit).performClick();
		AppHost.waitFor(() -> rowTexts(page.items).size() == 2);
		assertEquals(Arrays.asList("Trying a new miso recipe #ramen", "Best bowl this week: tonkotsu at the corner shop #ramen #osaka"),
				rowTexts(page.items));
		assertEquals(2, TweetDataStore.selectTweetDatasByKind(main, "!QUERY:").size());

		((AutoCompleteTextView) page.getView().findViewById(R.id.search)).setText("#coffee");
		page.getView().findViewById(R.id.submit).performClick();
		// The second wait also needs "#coffee" in the first row, so the earlier "#ramen" rows
		// cannot satisfy it.
		AppHost.waitFor(() -> rowTexts(page.items).size() == 2 && rowTexts(page.items).get(0).contains("#coffee"));
		AppHost.clickAction(main, R.drawable.ic_menu_paste_holo_dark);
		android.app.AlertDialog history = ShadowAlertDialog.getLatestAlertDialog();
		// The history lists both queries, newest first, so "#ramen" sits at position 1, and
		// clicking it searches it again.
		assertEquals(2, history.getListView().getAdapter().getCount());
		assertEquals("#ramen", history.getListView().getAdapter().getItem(1));
		history.getListView().performItemClick(null, 1, 1);
		AppHost.waitFor(() -> rowTexts(page.items).size() == 2 && rowTexts(page.items).get(0).contains("#ramen"));
	}

	/**
	 * Like texts but for an untyped list; each row must be a TweetRow or the cast fails.
	 */
	static List<String> rowTexts(List<?> rows) {
		List<String> t = new ArrayList<>();
		for (Object r : rows) {
			if (((TweetRow) r).tweet != null) {
				t.add(((TweetRow) r).tweet);
			}
		}
		return t;
	}
}
