/*
 * Keyword filter stream page: the user types a query, then launches a start-request or stop
 * activity for the filter stream service. The list shows rows of the "!STREAM_FILTER:" kind.
 * onCreateView wires the search box, its suggestion dropdown and the play and clear areas, and
 * sets the kind, page id and URIs that the base stream fragment reads. The action bar shows play
 * or pause depending on whether the service is running. Each refresh puts the latest saved query
 * back into the search box.
 */
package com.veltaren.TweetPatrol.page;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import com.veltaren.TweetPatrol.Activity.StreamServiceStopAvtivity;
import com.veltaren.TweetPatrol.Activity.StreamStartRequestActivity;
import com.veltaren.TweetPatrol.Fragment.ActionButtonFragment;
import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.SettingActivity.FilterStreamSettingActivity;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.TweetPatrolApp;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.AppPreferences;
import com.veltaren.TweetPatrol.util.TwitterClients;
import com.veltaren.TweetPatrol.service.FilterStreamService;
import com.veltaren.TweetPatrol.view.TitleBarLinear;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

public class FilterStreamPage
		extends StreamFragment
{
	private static final String TAG = FilterStreamPage.class
		.getSimpleName();

	@Override
	public void activatePage()
	{
		AppLog.debug(TAG, "onPageActive start instance of " + this);
		super.activatePage();
	}

	@Override
	public void configureActionButton(ActionButtonFragment actionButton)
	{
		// Stored before refreshPage(boolean) runs, because that method writes the button set into
		// this field.
		this.actionButton = actionButton;

		boolean running =
			TweetDataStore
				.isServiceRunning(activity, FilterStreamService.class);
		refreshPage(running);
	}

	@Override
	public void configureTitleBar(TitleBarLinear titleBar)
	{
		titleBar.setTitleText(R.string.title_filter_stream);
	}

	/**
	 * Both six-button sets differ only in the third slot: pause when the stream is running, play
	 * when it is not. onSelectionChanged therefore receives whichever of the two is shown.
	 */
	@Override
	public void refreshPage(boolean isPlay)
	{
		AppLog.debug(TAG, "setActionButton() start isPlay=" + isPlay);
		if (isPlay)
		{
			actionButton.setButtons(new int[] { R.drawable.ic_menu_up,
				R.drawable.ic_menu_down, R.drawable.ic_media_pause,
				R.drawable.ic_menu_paste_holo_dark, R.drawable.ic_tweet,
				R.drawable.ic_menu_preferences });
		}
		else
		{
			actionButton.setButtons(new int[] { R.drawable.ic_menu_up,
				R.drawable.ic_menu_down, R.drawable.ic_media_play,
				R.drawable.ic_menu_paste_holo_dark, R.drawable.ic_tweet,
				R.drawable.ic_menu_preferences });
		}
		actionButton.setButtonVisible(true, true);
	}

	@Override
	public void deactivatePage()
	{
		AppLog.debug(TAG, "onPageInActive start instance of " + this);
		super.deactivatePage();
	}

	@Override
	public void onSelectionChanged(int tag)
	{
		// The base fragment sees every tag first; this switch then handles only play, pause, the
		// suggestion list and settings.
		super.onSelectionChanged(tag);
		switch (tag)
		{
			case R.drawable.ic_media_play:
			{
				String query = searchBox.getText().toString();
				// An empty query starts nothing. Otherwise focus moves off the search box and the
				// keyboard is hidden before the start-request activity is launched with the query.
				if (query.length() != 0)
				{
					footerView.requestFocus();
					hideKeyboard(footerView);
					Intent intent =
						new Intent(activity, StreamStartRequestActivity.class);
					intent.putExtra("service", 2);
					intent.putExtra("query", query);
					startActivityForResult(intent, 0);
				}
			}
				break;
			case R.drawable.ic_media_pause:
			{
				Intent intent =
					new Intent(activity, StreamServiceStopAvtivity.class);
				intent.putExtra("service", 2);
				startActivityForResult(intent, 0);
			}
				break;
			case R.drawable.ic_menu_paste_holo_dark:
			{
				String[] names =
					TweetDataStore
						.suggestionStrings(activity, 1, false);
				// A null result means there are no saved suggestions, reported with a toast.
				// Otherwise the names open in a list dialog, and a pick fills the search box.
				if (names == null)
				{
					showToast(R.string.non_suggestion);
				}
				else
				{
					AlertDialog.Builder alertDlg =
						new AlertDialog.Builder(activity);
					alertDlg.setItems(
						names, new SuggestPickListener(this, names)).show();
				}
			}
				break;
			case R.drawable.ic_menu_preferences:
			{
				Intent intent =
					new Intent(activity, FilterStreamSettingActivity.class);
				startActivityForResult(intent, 0);
			}
				break;
		}
	}

	@Override
	public void refreshPage()
	{
		AppLog.debug(TAG, "onPageRefresh start instance of " + this);

		// A full reload (clear items, load the kind again) happens only when the fragment is
		// resumed and flagged for refresh. The flag is cleared first so the reload runs once. In
		// every other case the adapter just redraws the items it already has.
		if (isResumed() && needsRefresh)
		{
			needsRefresh = false;

			items.clear();
			adapter.refresh();
			loadWeb(kindName, false);
		}
		else
		{
			adapter.refresh();
		}

		// Runs on both paths, so after any refresh the search box shows the latest saved query for
		// this page.
		String lastSearch =
			TweetDataStore.selectLatestSuggestion(activity, pageId);
		searchBox.setText(lastSearch);
	}

	@Override
	public int getPageKind()
	{
		return 9;
	}

	@Override
	public View onCreateView(
			LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState)
	{
		AppLog.debug(TAG, "onCreateView start instance of " + this);

		View content = inflater.inflate(R.layout.filter_stream_list, container,
			false);
		setupList(content, R.string.filter_stream_empty_message);
		pullList.setMode(Mode.DISABLED);
		pullList.setShowIndicator(false);

		userId = TwitterClients.getCurrentUserId();
		// This is the same kind string the clear listener deletes by, so clearing removes exactly
		// the rows this page lists.
		kindName = "!STREAM_FILTER:";
		// The suggestion lookups below pass the same literal 1 as their page argument.
		pageId = 1;

		searchBox =
			(AutoCompleteTextView)content.findViewById(R.id.search);
		String[] names =
			TweetDataStore.suggestionStrings(
				activity, 1, false);
		// With no saved suggestions the box gets no dropdown adapter. With some, matches appear
		// after one typed character.
		if (names != null)
		{
			ArrayAdapter<String> adapter =
				new ArrayAdapter<String>(
					activity,
					android.R.layout.simple_dropdown_item_1line, names);
			searchBox.setInputType(InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
			searchBox.setThreshold(1);
			searchBox.setAdapter(adapter);
		}

		View playArea = content.findViewById(R.id.replay);
		playArea.setOnClickListener(new FilterPlayClickListener(this));

		View clearArea = content.findViewById(R.id.clear);
		clearArea.setOnClickListener(new FilterClearClickListener(this));

		ImageView playIcon = (ImageView)content.findViewById(R.id.play_icon);
		ImageView clearIcon = (ImageView)content.findViewById(R.id.clear_icon);
		// Only the light theme swaps in light tap backgrounds and icons; other themes keep the
		// layout's defaults.
		if (AppPreferences.getColorTheme(activity) == AppPreferences.THEME_LIGHT)
		{
			playArea.setBackgroundResource(R.drawable.actionbar_icon_tap_background_light);
			clearArea.setBackgroundResource(R.drawable.actionbar_icon_tap_background_light);
			playIcon.setImageResource(R.drawable.ic_media_play_light);
			clearIcon.setImageResource(R.drawable.ic_menu_clear_light);
		}

		footerView = content.findViewById(R.id.focus_area);
		// Focus is parked on this view so the search box does not hold it when the page opens.
		footerView.requestFocus();

		String lastSearch =
			TweetDataStore.selectLatestSuggestion(activity, pageId);
		searchBox.setText(lastSearch);

		baseUri = TweetPatrolApp.filterStreamStartUri;
		tweetsUri = TweetPatrolApp.filterStreamUri;

		return content;
	}

	@Override
	public void onResume()
	{
		AppLog.debug(TAG, "onResume() start instance of " + this);
		super.onResume();
	}
}
