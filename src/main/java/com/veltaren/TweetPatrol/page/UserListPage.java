/*
 * Shows the app's user rows in a list with per-row rating and patrol controls. Its action buttons
 * open the search, tweet, mention and message screens or reload the user data. rows is a
 * page-owned copy of app.userRows that the adapter displays. It is refilled from the app on a page
 * refresh and on the refresh button, and the refresh button also starts a UserDataLoader that is
 * cancelled when the view goes away. Reload observers for the user-data and new-arrivals URIs are
 * registered once the activity exists.
 */
package com.veltaren.TweetPatrol.page;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetPatrolApp;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.Activity.TweetActivity;
import com.veltaren.TweetPatrol.Fragment.ActionButtonFragment;
import com.veltaren.TweetPatrol.TimeLineActivity.DmActivity;
import com.veltaren.TweetPatrol.TimeLineActivity.MentionsTimeLineActivity;
import com.veltaren.TweetPatrol.TimeLineActivity.SearchTimeLineActivity;
import com.veltaren.TweetPatrol.db.UserDataColumns;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.ThemeResources;
import com.veltaren.TweetPatrol.view.OnPatrolChangeListener;
import com.veltaren.TweetPatrol.view.OnRatingChangeListener;
import com.veltaren.TweetPatrol.view.TitleBarLinear;

import java.util.ArrayList;

@SuppressLint("InlinedApi")
public class UserListPage extends BasePageFragment {

	final static String TAG = UserListPage.class.getSimpleName();

	UserRowAdapter userRowAdapter;
	OnRatingChangeListener ratingListener = null;
	OnPatrolChangeListener patrolListener = null;
	/**
	 * Copy of app.userRows that backs userRowAdapter. It is created in onCreateView, so reloadRows
	 * and the row listeners need the view to exist first.
	 */
	ArrayList<UserRow> rows;
	private ListView listView;
	private UserDataLoader userDataLoader;

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		AppLog.debug(TAG, "onActivityCreated start instance of " + this);
		super.onActivityCreated(savedInstanceState);
		registerReloadObserver(UserDataColumns.CONTENT_URI);
		registerReloadObserver(TweetPatrolApp.newArrivalsUri);
	}

	@Override
	public void onResume() {
		AppLog.debug(TAG, "onResume() start");
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container,
			Bundle savedInstanceState) {
		AppLog.debug(TAG, "onCreateView start instance of " + this);
		View view = inflater.inflate(R.layout.patrol_list, container, false);
		rows = new ArrayList();
		userRowAdapter = new UserRowAdapter(this,
				activity,
				R.layout.user_list_item,
				rows);
		userRowAdapter.setRatingChangeListener(new UserRatingListener(this));
		userRowAdapter
				.setPatrolChangeListener(new PatrolChangeListener(this));
		listView = (ListView) view.findViewById(R.id.listView);
		listView.setAdapter(userRowAdapter);
		return view;
	}

	@Override
	public void onDestroyView() {
		AppLog.debug(TAG, "onDestroyView() start instance of " + this);
		super.onDestroyView();

		if (userDataLoader != null) {
			// cancel(true) allows the running loader to be interrupted, so it does not keep
			// working after its view is gone.
			userDataLoader.cancel(true);
		}
	}

	@Override
	public void onSelectionChanged(int selectedPosition) {
		// selectedPosition is compared with the drawable ids passed to setButtons in
		// configureActionButton, so each button's icon id picks its branch; any other value does
		// nothing.
		switch (selectedPosition) {
		case R.drawable.ic_menu_find_user:
			showUserSearchDialog();
			break;
		case R.drawable.ic_menu_search:
			Intent searchTimeLineIntent = new Intent(activity,
					SearchTimeLineActivity.class);
			searchTimeLineIntent.putExtra("externalCall", false);
			startActivity(searchTimeLineIntent);
			break;
		case R.drawable.ic_tweet:

			startActivity(new Intent(activity, TweetActivity.class));
			break;
		case R.drawable.ic_menu_at:

			startActivity(new Intent(activity, MentionsTimeLineActivity.class));
			break;
		case R.drawable.ic_menu_mail:

			startActivity(new Intent(activity, DmActivity.class));
			break;
		case R.drawable.ic_menu_refresh:

			// The user data is reloaded and copied into rows before the loader starts, so the list
			// holds the app's current rows while it runs.
			app.loadUserData();
			rows.clear();
			rows.addAll(app.userRows);
			userDataLoader = new UserDataLoader(this, activity);

			// From Honeycomb on, plain execute runs AsyncTasks one at a time, so the thread pool
			// executor lets this loader run alongside other tasks.
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				userDataLoader.executeOnExecutor(
						AsyncTask.THREAD_POOL_EXECUTOR,
						new Void[0]);
			} else {
				userDataLoader.execute(new Void[0]);
			}
		}
	}

	@Override
	public void configureTitleBar(TitleBarLinear titleBar) {
		titleBar.setTitleText(R.string.title_user_patrol);
	}

	@Override
	public void configureActionButton(ActionButtonFragment buttonFragment) {

		// Each id must match a case in onSelectionChanged, or its button does nothing.
		buttonFragment.setButtons(new int[] { R.drawable.ic_menu_find_user,
				R.drawable.ic_menu_search, R.drawable.ic_tweet,
				R.drawable.ic_menu_at, R.drawable.ic_menu_mail,
				R.drawable.ic_menu_refresh });
		buttonFragment.setButtonVisible(true, true);
	}

	@Override
	public int getPageKind() {
		return 4;
	}

	@Override
	public void activatePage() {
		AppLog.debug(TAG, "onPageActive start instance of " + this);
		super.activatePage();
	}

	@Override
	public void deactivatePage() {
		AppLog.debug(TAG, "onPageInActive start instance of " + this);
		super.deactivatePage();
	}

	@Override
	public void refreshPage() {
		AppLog.debug(TAG, "onPageRefresh start instance of " + this);
		// Rows are reloaded only while the page is resumed and flagged. The flag is cleared first,
		// so each flagged refresh reloads once.
		if (isResumed() && needsRefresh) {
			needsRefresh = false;
			reloadRows();
		}
	}

	public boolean hideKeyboard(View view) {
		AppLog.debug(TAG, "hideKeyBoard start");
		InputMethodManager inputMethodManager = (InputMethodManager) activity
				.getSystemService(Activity.INPUT_METHOD_SERVICE);

		// Returns the result of the input method manager's hide request for that view's window.
		return inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(),
				0);
	}

	final void reloadRows() {
		rows.clear();
		rows.addAll(app.userRows);
		// Notifying the adapter after the copy makes the list redraw with the new rows.
		userRowAdapter.notifyDataSetChanged();
	}

	private void showUserSearchDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(getActivity().getString(R.string.user_search_title));

		// The dialog offers two searches, one by user id and one by profile keyword. Each has its
		// own submit button, and its listener reads its own field.
		View inflatedView = getActivity()
				.getLayoutInflater()
				.inflate(R.layout.search_user, null, false);
		builder.setView(inflatedView);

		((ImageView) inflatedView.findViewById(R.id.id_search_icon))
				.setImageResource(ThemeResources.getThemedDrawable(activity,
						R.drawable.ic_menu_search));
		((ImageView) inflatedView.findViewById(R.id.profile_search_icon))
				.setImageResource(ThemeResources.getThemedDrawable(activity,
						R.drawable.ic_menu_search));

		EditText idEdit = (EditText) inflatedView.findViewById(R.id.user_id);
		inflatedView.findViewById(R.id.submit_user_id).setOnClickListener(
				new SearchClickListener(this, idEdit));
		EditText profileKeyword = (EditText) inflatedView
				.findViewById(R.id.profile);
		inflatedView.findViewById(R.id.submit_profile).setOnClickListener(
				new QueryClickListener(this, profileKeyword));

		// A null listener makes Cancel simply dismiss the dialog.
		builder.setNegativeButton(getString(R.string.cancel), null);

		builder.show();
	}

}
