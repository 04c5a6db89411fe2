package com.veltaren.TweetPatrol;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.SearchManager;
import android.content.Intent;

import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.TimeLineActivity.SearchTimeLineActivity;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import standin.TwitterStandIn;

/** The search job: SearchTimeLineActivity and SearchPage against the stand-in. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = SearchableShadow.class)
public class SearchJobsTest {
	TwitterStandIn standIn;

	@Before
	public void setUp() throws Exception {
		standIn = AppHost.standIn();
	}

	static List<String> texts(ArrayList<TweetRow> rows) {
		List<String> t = new ArrayList<>();
		for (TweetRow r : rows) {
			if (r.tweet != null) {
				t.add(r.tweet);
			}
		}
		return t;
	}

	@Test
	public void systemSearchIntentShowsMatchingTweets() throws Exception {
		AppHost.signIn("bob_tp");
		Intent search = new Intent(Intent.ACTION_SEARCH);
		search.putExtra(SearchManager.QUERY, "#cats");
		final SearchTimeLineActivity activity = Robolectric.buildActivity(SearchTimeLineActivity.class, search).setup().get();
		AppHost.waitFor(() -> texts(activity.tweetRows).size() >= 2);
		System.out.println("ROWS " + texts(activity.tweetRows));
	}
}
