/*
 * Tests the trends page. The map action opens a place dialog, where one or two picks choose a
 * location. The fetched trends are then stored and listed, and a trend row opens either a search
 * of its word or a request to stream it. setUp signs in as bob_tp and shows page 0, which the
 * tests read through list() and the texts, trendRows and words helpers.
 */
package com.veltaren.TweetPatrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.DialogFragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.veltaren.TweetPatrol.Activity.StreamStartRequestActivity;
import com.veltaren.TweetPatrol.Activity.TweetPatrolActivity;
import com.veltaren.TweetPatrol.TimeLineActivity.SearchTimeLineActivity;
import com.veltaren.TweetPatrol.db.TrendData;
import com.veltaren.TweetPatrol.page.BasePageFragment;
import com.veltaren.TweetPatrol.page.TrendFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import standin.TwitterStandIn;

/** The trends job: TrendFragment, the place dialogs, a trend's search and its filter stream. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class TrendJobsTest {
	TwitterStandIn standIn;
	TweetPatrolActivity main;
	BasePageFragment page;

	@Before
	public void setUp() throws Exception {
		standIn = AppHost.standIn();
		main = AppHost.signIn("bob_tp").get();
		page = AppHost.page(main, 0);
	}

	/** Picks the row showing the given name in the place dialog that is open. */
	void pick(String name) throws Exception {
		// Runs pending fragment transactions, so the dialog of the latest pick, or its dismissal,
		// is in place before the lookup.
		main.getSupportFragmentManager().executePendingTransactions();
		DialogFragment f = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("SelectAcountDialog");
		Dialog d = f.getDialog();
		ListView places = (ListView) d.findViewById(R.id.acount_list);
		ListAdapter a = places.getAdapter();
		for (int i = 0; i < a.getCount(); i++) {
			View row = a.getView(i, null, places);
			// A row matches when its texts, joined by "|" in view order, end with the name, so
			// texts "Asia" and "Tokyo" give "Asia|Tokyo" and match "Tokyo"; the name must be the
			// row's last text.
			if (String.join("|", texts(row)).endsWith(name)) {
				places.performItemClick(row, i, i);
				AppHost.waitFor(() -> true);
				return;
			}
		}
		throw new AssertionError("no place " + name);
	}

	/**
	 * Collects the text of every TextView under v, depth first in child order; views that are
	 * neither text nor group add nothing.
	 */
	static List<String> texts(View v) {
		List<String> out = new ArrayList<>();
		if (v instanceof TextView) {
			out.add(((TextView) v).getText().toString());
		} else if (v instanceof android.view.ViewGroup) {
			for (int i = 0; i < ((android.view.ViewGroup) v).getChildCount(); i++) {
				out.addAll(texts(((android.view.ViewGroup) v).getChildAt(i)));
			}
		}
		return out;
	}

	/**
	 * The page's list is wrapped by a PullToRefreshListView; its refreshable view is the plain
	 * ListView holding the rows.
	 */
	ListView list() {
		return (ListView) ((com.handmark.pulltorefresh.library.PullToRefreshListView) page.getView()
				.findViewById(R.id.listView)).getRefreshableView();
	}

	@Test
	public void trendsOfAChosenPlaceOpenTheirSearchAndStream() throws Exception {
		AppHost.clickAction(main, R.drawable.ic_dialog_map);
		AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("SelectAcountDialog") != null);
		pick("Japan");
		pick("Tokyo");
		// The list's adapter adds header or footer views around the trend rows, so its count
		// exceeds 4 while the wrapped count, checked below, is exactly 4.
		AppHost.waitWithFrames(() -> TrendFragment.loadTrends(main).size() >= 2 && list().getAdapter().getCount() > 4);
		List<String> stored = new ArrayList<>();
		for (Object t : TrendFragment.loadTrends(main)) {
			stored.add(((TrendData) t).trendWord);
		}
		// The stored trends keep the order they were fetched in.
		assertEquals(Arrays.asList("#photo", "#travel", "#tokyo", "#cats"), stored);
		assertTrue(texts(page.getView().findViewById(R.id.location)).get(0).contains("Tokyo"));

		ListAdapter rows = ((android.widget.HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter();
		assertEquals(4, rows.getCount());
		View first = rows.getView(0, null, list());
		String word = texts(first.findViewById(R.id.name)).get(0);
		// The word's search is opened from the detail_linear inside the row's member_count part.
		first.findViewById(R.id.member_count).findViewById(R.id.detail_linear).performClick();
		Intent open = shadowOf(main).getNextStartedActivity();
		final SearchTimeLineActivity search = Robolectric.buildActivity(SearchTimeLineActivity.class, open).setup().get();
		AppHost.waitFor(() -> SearchJobsTest.texts(search.tweetRows).size() >= 3);
		for (String text : SearchJobsTest.texts(search.tweetRows)) {
			// Each search result must contain the trend word; the text is shown in the assertion
			// message when it does not.
			assertTrue(text, text.contains(word));
		}

		first.findViewById(R.id.trend_stream).findViewById(R.id.detail_linear).performClick();
		Intent stream = shadowOf(main).getNextStartedActivity();
		assertEquals(StreamStartRequestActivity.class.getName(), stream.getComponent().getClassName());
		// The stream request asks for service kind 2, with the trend word as its query.
		assertEquals(2, stream.getIntExtra("service", 0));
		assertEquals(word, stream.getStringExtra("query"));
	}

	@Test
	public void worldwideNeedsNoSecondChoiceAndRefreshFetchesNewTrends() throws Exception {
		AppHost.clickAction(main, R.drawable.ic_dialog_map);
		AppHost.waitFor(() -> main.getSupportFragmentManager().findFragmentByTag("SelectAcountDialog") != null);
		pick("Worldwide");
		main.getSupportFragmentManager().executePendingTransactions();
		// Worldwide closes the dialog at once, without the second pick that a country needs.
		assertEquals(null, main.getSupportFragmentManager().findFragmentByTag("SelectAcountDialog"));
		AppHost.waitWithFrames(() -> TrendFragment.loadTrends(main).size() >= 2);
		// Worldwide trends are stored under location id 1.
		assertEquals(1, ((TrendData) TrendFragment.loadTrends(main).get(0)).locationId);

		for (int i = 0; i < 6; i++) {
			// Six posts carrying the same hashtag go out before the refresh, so #snowday is
			// expected among the new trends.
			standIn.call("POST", "statuses/update.json?status=Snow+day+" + i + "+%23snowday", "erin_tp");
		}
		AppHost.clickAction(main, R.drawable.ic_menu_refresh);
		AppHost.waitWithFrames(() -> words(TrendFragment.loadTrends(main)).contains("#snowday"));
		// The refreshed trend must reach both the store and the list rows.
		AppHost.waitFor(() -> words(trendRows()).contains("#snowday"));
	}

	/**
	 * The trend items of the list, read through the wrapped adapter so that header and footer rows
	 * are left out.
	 */
	ArrayList<Object> trendRows() {
		ListAdapter rows = ((android.widget.HeaderViewListAdapter) list().getAdapter()).getWrappedAdapter();
		ArrayList<Object> out = new ArrayList<>();
		for (int i = 0; i < rows.getCount(); i++) {
			out.add(rows.getItem(i));
		}
		return out;
	}

	static List<String> words(List<?> trends) {
		List<String> out = new ArrayList<>();
		for (Object t : trends) {
			out.add(((TrendData) t).trendWord);
		}
		return out;
	}
}
