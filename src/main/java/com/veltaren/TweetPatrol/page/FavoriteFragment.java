/*
 * Page that lists the current user's favorite tweets on top of the timeline base class.
 * onCreateView builds the list and a per-user cache key. refreshPage reloads from the web only
 * when the page is resumed and marked stale. The three task factories give the base class
 * FavoritesLoader tasks that differ in loadMode. Results coming back from a tweet screen mark the
 * page stale, and the next refreshPage reloads it. That call is the one that onResume triggers.
 */
package com.veltaren.TweetPatrol.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.TimeLineActivity.TimeLineLoadTask;
import com.veltaren.TweetPatrol.TimeLineActivity.TimeLineParams;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;
import com.veltaren.TweetPatrol.view.AcountLinear;
import com.veltaren.TweetPatrol.view.TitleBarLinear;

public class FavoriteFragment extends BaseTimeLineFragment {

	static final String TAG = FavoriteFragment.class.getSimpleName();

	@Override
	public void activatePage() {
		AppLog.debug(TAG, "onPageActive start instance of " + this);
		super.activatePage();
	}

	@Override
	public void configureTitleBar(TitleBarLinear titleLinear) {
		titleLinear.setTitleText(R.string.title_favorite);
	}

	@Override
	public void deactivatePage() {
		AppLog.debug(TAG, "onPageInActive start instance of " + this);
		super.deactivatePage();
	}

	@Override
	public void refreshPage() {
		AppLog.debug(TAG, "onPageRefresh start instance of " + this);
		super.refreshPage();
		pullList.onRefreshComplete();
		// Reloads only when resumed and stale; clearing the flag first stops repeated calls from
		// starting a second load.
		if (isResumed() == true && needsRefresh) {
			needsRefresh = false;
			// The items and the adapter are emptied before loadWeb, so the fresh result replaces
			// the old list instead of being appended to it.
			items.clear();
			adapter.reset();
			loadWeb(cacheKey, false);
		}
	}

	@Override
	protected TimeLineLoadTask newNewArrivalsTask() {
		TimeLineParams params = new TimeLineParams(this);
		params.loadMode = 0;
		return new FavoritesLoader(this, params);
	}

	@Override
	protected TimeLineLoadTask newLoadTask(int newArrivalsCount) {
		TimeLineParams params = new TimeLineParams(this);
		params.loadMode = 2;
		params.selectedPosition = newArrivalsCount;
		return new FavoritesLoader(this, params);
	}

	@Override
	protected TimeLineLoadTask newPastTask() {
		TimeLineParams params = new TimeLineParams(this);
		params.loadMode = 1;
		return new FavoritesLoader(this, params);
	}

	@Override
	public int getPageKind() {
		// Sent as the pageKind extra by PageCloseListener.
		return 6;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		AppLog.debug(TAG, "onActivityCreated start instance of " + this);
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		AppLog.debug(TAG, "onActivityResult() start instance of " + this);
		super.onActivityResult(requestCode, resultCode, data);
		// Request code 0 is the only one handled; the flag set here is acted on by the refreshPage
		// that runs when the fragment resumes.
		if (requestCode == 0) {
			switch (resultCode) {
			// For results 4 and 6 the page reloads only if the returned tweet is in the loaded
			// list, matched by tweetId. A tweet that is not shown causes no reload.
			case 4:
			case 6:
				AppLog.debug(TAG, "resultCode = RESULT_REMOVE_FAVORITE");
				TweetRow card = (TweetRow) data
						.getSerializableExtra("tweet_row");
				AppLog.debug(TAG, "row.tweet = " + card.tweet);
				for (int i = 0; i < items.size(); i++) {
					if (card.tweetId == ((TweetRow) items.get(i)).tweetId) {
						AppLog.debug(TAG, "hit!!");
						needsRefresh = true;
						break;
					}
				}
				break;
			// For result 5 the page always reloads.
			case 5:
				AppLog.debug(TAG, "resultCode = RESULT_CREATE_FAVORITE");
				needsRefresh = true;
				break;
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AppLog.debug(TAG, "onCreateView start instance of " + this);
		View view = inflater.inflate(R.layout.favorite_list, container, false);
		setupList(view, R.string.favorite_empty_message);
		// The cache key is per account, so user 12345 gives "!FAVORITE:12345" and accounts never
		// share cached favorites.
		userId = TwitterClients.getCurrentUserId();
		cacheKey = "!FAVORITE:" + userId;
		AcountLinear acountLinear = ((AcountLinear) view
				.findViewById(R.id.acount_linear));
		acountLinear.setSelection(0L, null, 0);
		acountLinear.setDialogListener(new FavoriteUserListener(this));
		return view;
	}

	@Override
	public void onResume() {
		AppLog.debug(TAG, "onResume() start");
		super.onResume();
	}
}
