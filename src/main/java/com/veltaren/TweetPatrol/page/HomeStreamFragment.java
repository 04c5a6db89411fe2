/*
 * Stream page for the home timeline that shows in its action buttons whether HomeStreamService is
 * running and turns button taps into stream start, stop or settings screens. configureActionButton
 * checks the service state and calls refreshPage(boolean), which swaps the play and pause icons.
 * onSelectionChanged then maps the tapped icon to an activity. onCreateView sets the stream's kind
 * name, start and tweet URIs and the current user id, which refreshPage() uses through loadWeb
 * when a reload is due.
 */
package com.veltaren.TweetPatrol.page;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.veltaren.TweetPatrol.Activity.StreamServiceStopAvtivity;
import com.veltaren.TweetPatrol.Activity.StreamStartRequestActivity;
import com.veltaren.TweetPatrol.Fragment.AccountChoiceDialog;
import com.veltaren.TweetPatrol.Fragment.ActionButtonFragment;
import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.SettingActivity.HomeStreamSettingActivity;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.TweetPatrolApp;
import com.veltaren.TweetPatrol.service.HomeStreamService;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

public class HomeStreamFragment extends StreamFragment {
	private static final String TAG = HomeStreamFragment.class.getSimpleName();

	/**
	 * Lets the user pick an account for the stream through AccountChoiceDialog.
	 */
	private void clickLinkageRaw() {
		AppLog.debug(TAG, "clickLinkageRaw start " + "instance of "
				+ this.toString());

		Bundle args = new Bundle();
		args.putString("title",
				getString(R.string.title_select_acount));
		args.putString("description",
				getString(R.string.stream_choice_description));

		AccountChoiceDialog dialog = new AccountChoiceDialog();
		dialog.setArguments(args);

		// The listener copies the chosen account's userId onto this fragment and then requests a
		// stream start, the same way the play button does.
		dialog.setListener(new HomeStreamUserSelectListener(this));

		dialog.show(getFragmentManager(), AccountChoiceDialog.TAG);
	}

	@Override
	public void activatePage() {
		AppLog.debug(TAG, "onPageActive start " + "instance of "
				+ this.toString());
		super.activatePage();
	}

	@Override
	public void configureActionButton(ActionButtonFragment buttons) {
		AppLog.debug(TAG, "setActionButton() start " + "instance of "
				+ this.toString());

		// Stored first because refreshPage(boolean) draws on actionButton.
		actionButton = buttons;

		boolean play = TweetDataStore.isServiceRunning(activity,
				HomeStreamService.class);

		refreshPage(play);
	}

	@Override
	public void refreshPage(boolean play) {
		AppLog.debug(TAG, "setActionButton() start isPlay=" + play);

		// While the stream runs, pause sits in the third slot so the next tap stops it; while
		// stopped, play sits there; the other four buttons stay the same.
		if (play) {
			actionButton.setButtons(new int[] { R.drawable.ic_menu_up,
					R.drawable.ic_menu_down, R.drawable.ic_media_pause,
					R.drawable.ic_tweet, R.drawable.ic_menu_preferences });
		} else {
			actionButton.setButtons(new int[] { R.drawable.ic_menu_up,
					R.drawable.ic_menu_down, R.drawable.ic_media_play,
					R.drawable.ic_tweet, R.drawable.ic_menu_preferences });
		}
		actionButton.setButtonVisible(true, true);
	}

	@Override
	public void deactivatePage() {
		AppLog.debug(TAG, "onPageInActive start " + "instance of "
				+ this.toString());
		super.deactivatePage();
	}

	@Override
	public void onSelectionChanged(int resId) {
		// The base class still receives every selection; the switch below only adds actions for
		// stream-specific icons.
		super.onSelectionChanged(resId);

		Intent intent;

		switch (resId) {
		case R.drawable.ic_media_play:
			intent = new Intent(activity, StreamStartRequestActivity.class);
			intent.putExtra("service", 0);
			startActivityForResult(intent, 0);
			break;

		case R.drawable.ic_media_pause:
			intent = new Intent(activity, StreamServiceStopAvtivity.class);
			intent.putExtra("service", 0);
			startActivityForResult(intent, 0);
			break;

		case R.drawable.ic_menu_preferences:
			startActivityForResult(
					new Intent(activity, HomeStreamSettingActivity.class), 0);
			break;

		case R.drawable.ic_menu_allfriends:
			clickLinkageRaw();
			break;
		}
	}

	@Override
	public void refreshPage() {
		AppLog.debug(TAG, "onPageRefresh start " + "instance of "
				+ this.toString());

		// A full reload happens only when the fragment is resumed and a refresh is pending;
		// clearing needsRefresh first makes later calls skip the reload until it is set again.
		// Otherwise the adapter is only redrawn with its current items.
		if (this.isResumed() && needsRefresh) {
			needsRefresh = false;

			// Items are emptied before loadWeb so the list holds only freshly loaded tweets.
			items.clear();
			adapter.refresh();
			loadWeb(kindName, false);
		} else {
			adapter.refresh();
		}
	}

	@Override
	public int getPageKind() {
		return 8;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		AppLog.debug(TAG, "onCreateView start " + "instance of "
				+ this.toString());

		View view = inflater.inflate(R.layout.stream_list, container, false);

		setupList(view, R.string.home_stream_empty_message);

		pullList.setMode(Mode.DISABLED);
		pullList.setShowIndicator(false);

		// The stream starts on the current account; the account dialog can later replace userId.
		userId = TwitterClients.getCurrentUserId();
		kindName = "!STREAM_HOME:";

		baseUri = TweetPatrolApp.homeStreamStartUri;
		tweetsUri = TweetPatrolApp.homeStreamUri;

		return view;
	}

	@Override
	public void onResume() {
		AppLog.debug(TAG, "onResume() start " + "instance of "
				+ this.toString());

		super.onResume();
	}
}
