/*
 * Shows the user's lists in a pull-to-refresh list and lets the action buttons scroll, refresh,
 * open the tweet screen or create a new list. onCreateView builds the items list, the adapter and
 * the views. refreshPage starts a UserListLoader once for each time needsRefresh is set, while
 * pulls and the refresh button go through ListRefreshListener and ListPullEventListener. The
 * create-list dialog shares selectedUserId and the twitter client with UserSelectedListener, which
 * updates both when another account is picked. onActivityCreated registers observers through
 * registerSilentObserver for the user list and list member URIs.
 */
package com.veltaren.TweetPatrol.page;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.veltaren.TweetPatrol.Activity.TweetActivity;
import com.veltaren.TweetPatrol.Fragment.ActionButtonFragment;
import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.db.UserListDataColumns;
import com.veltaren.TweetPatrol.db.UserListMemberDataColumns;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.TwitterClients;
import com.veltaren.TweetPatrol.view.AcountLinear;
import com.veltaren.TweetPatrol.view.TitleBarLinear;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

@SuppressLint("InlinedApi")
public class ListPatrolFragment extends BasePageFragment {
	/**
	 * Log tag, also used by ListRefreshListener.
	 */
	static final String TAG = ListPatrolFragment.class.getSimpleName();
	PullToRefreshListView listView;
	UserListAdapter adapter;
	/**
	 * Backing list shared with the adapter; it is created in onCreateView, so it is null before
	 * the view exists.
	 */
	ArrayList items;
	/**
	 * Account the new list is created from: it is set to the current user when the dialog opens
	 * and replaced by UserSelectedListener when another account is picked.
	 */
	long selectedUserId;
	private ProgressBar loadProgress;
	/**
	 * Inner ListView of listView, used for jumping to the top or bottom.
	 */
	private ListView contentList;

	public ListPatrolFragment() {
	}

	/**
	 * With true, shows a create-list hint as the empty view and hides the progress bar; with
	 * false, removes the empty view and shows the progress bar instead.
	 */
	private void setEmptyState(boolean flag) {
		if (flag) {
			TextView textview = new TextView(activity);
			int i = getResources().getDimensionPixelSize(
					R.dimen.empty_view_padding);
			textview.setPadding(i, i, i, i);
			textview.setText(R.string.create_list_message);
			textview.setTextSize(14F);
			textview.setTextColor(getResources().getColor(R.color.gray));
			listView.setEmptyView(textview);
			loadProgress.setVisibility(View.GONE);
		} else {
			listView.setEmptyView(null);
			loadProgress.setVisibility(View.VISIBLE);
		}
	}

	private void showCreateListDialog() {
		AlertDialog.Builder builder = new AlertDialog.Builder(
				activity);
		builder.setTitle(R.string.create_list);
		LayoutInflater inflater = activity.getLayoutInflater();
		View view = inflater.inflate(R.layout.create_user_list, null,
				false);
		builder.setView(view);
		// Defaults to the current account, so the dialog works even if the account picker is never
		// touched.
		selectedUserId = TwitterClients.getCurrentUserId();
		AcountLinear accountLinear = (AcountLinear) view
				.findViewById(R.id.acount_linear);
		accountLinear.setSelection(0L, null, R.string.list_create_from);
		accountLinear.setDialogListener(new UserSelectedListener(this));
		EditText nameInput = (EditText) view.findViewById(R.id.list_name);
		EditText descriptionInput = (EditText) view
				.findViewById(R.id.list_description);
		CheckBox publicCheck = (CheckBox) view.findViewById(R.id.is_protect);
		builder.setNegativeButton(getResources().getString(R.string.cancel),
				null);
		builder.setPositiveButton(getResources().getString(R.string.ok), null);
		// The positive button only exists after show(), so its listener can only be attached
		// afterwards.
		AlertDialog listDialog = builder.show();
		// the positive button gets its own listener so the dialog stays open until the input is handled
		listDialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(
				new CreateListListener(this, nameInput, descriptionInput, publicCheck,
						listDialog));
	}

	@Override
	public void activatePage() {
		AppLog.debug(TAG, "onPageActive start mActivity=" + activity);
		super.activatePage();
	}

	@Override
	public void configureActionButton(ActionButtonFragment actionbutton) {
		// Button ids are drawable ids, and onSelectionChanged switches on the same values.
		actionbutton.setButtons(new int[] { R.drawable.ic_menu_up,
				R.drawable.ic_menu_down, R.drawable.ic_menu_add_list,
				R.drawable.ic_tweet, R.drawable.ic_menu_refresh });
		actionbutton.setButtonVisible(true, true);
	}

	@Override
	public void configureTitleBar(TitleBarLinear titlebarlinear) {
		titlebarlinear.setTitleText(R.string.title_list_patrol);
	}

	@Override
	public void deactivatePage() {
		AppLog.debug(TAG, "onPageInActive start mActivity=" + activity);
		super.deactivatePage();
	}

	@Override
	public void onSelectionChanged(int action) {
		switch (action) {
		case R.drawable.ic_tweet:
			startActivity(new Intent(activity, TweetActivity.class));
			break;

		case R.drawable.ic_menu_down:
			contentList.setSelection(contentList.getCount() - 1);
			break;

		case R.drawable.ic_menu_up:
			contentList.setSelection(0);
			break;

		case R.drawable.ic_menu_refresh:
			// Only puts the list into the refreshing state; ListPullEventListener starts the load
			// when it sees MANUAL_REFRESHING.
			listView.setRefreshing(true);
			break;

		case R.drawable.ic_menu_add_list:
			showCreateListDialog();
			break;
		}
	}

	@Override
	public void refreshPage() {
		AppLog.debug(TAG, "onPageRefresh start mActivity=" + activity);
		if (!isResumed() || !needsRefresh) {
			return;
		}
		needsRefresh = false;
		// From Honeycomb on, execute() runs tasks one at a time, so the thread pool executor is
		// named to let the load run beside other tasks.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			new UserListLoader(this, activity)
					.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
							new Void[0]);
		} else {
			new UserListLoader(this, activity)
					.execute(new Void[0]);
		}
	}

	@Override
	public int getPageKind() {
		return 3;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		AppLog.debug(TAG, "onActivityCreated start instance of " + this);
		super.onActivityCreated(savedInstanceState);
		registerSilentObserver(UserListDataColumns.CONTENT_URI);
		registerSilentObserver(UserListMemberDataColumns.CONTENT_URI);
	}

	@Override
	public View onCreateView(LayoutInflater layoutinflater,
			ViewGroup viewgroup, Bundle bundle) {
		AppLog.debug(TAG, "onCreateView start instance of " + this);
		View view = layoutinflater.inflate(R.layout.subscription_list,
				viewgroup, false);
		// items must exist before the adapter is built on it.
		items = new ArrayList();
		adapter = new UserListAdapter(this, activity, R.layout.user_list_list_item, items);
		listView = (PullToRefreshListView) view.findViewById(R.id.listView);
		// Overscroll and indicator settings are applied only on Jelly Bean and later.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			listView.setPullToRefreshOverScrollEnabled(false);
			listView.setShowIndicator(true);
		}
		listView.setAdapter(adapter);
		listView.setOnRefreshListener(new ListRefreshListener(this));
		listView.setOnPullEventListener(new ListPullEventListener(this));
		contentList = (ListView) listView.getRefreshableView();
		// The adapter is also set directly on the inner ListView.
		contentList.setAdapter(adapter);
		loadProgress = (ProgressBar) view.findViewById(R.id.load_progress);
		loadProgress.setVisibility(View.GONE);
		// The view starts with the create-list hint as its empty view and the progress bar hidden.
		setEmptyState(true);
		return view;
	}

	@Override
	public void onResume() {
		AppLog.debug(TAG, "onResume() start");
		super.onResume();
	}
}
