/*
 * Shows Twitter lists related to a user in a pull-to-refresh list, titled by the inherited mode:
 * lists the user is a member of (0), subscribes to (1), owns (2), or a choice of list to add the
 * user to (3). onCreate requires a user ID other than -1, a user row and a non-negative mode. It
 * then builds the title, an account selector (mode 3 only) and the list. The first onResume adds a
 * placeholder row and sets the list refreshing. loadList sends modes 0–1 to
 * UserListMembershipLoader and modes 2–3 to UserListsLoader. confirmAddToList checks
 * TweetDataStore for existing membership before asking for confirmation.
 */
package com.veltaren.TweetPatrol.Activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.Toast;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.UserListHolder;
import com.veltaren.TweetPatrol.Fragment.ActionClickListener;
import com.veltaren.TweetPatrol.Fragment.ConfirmDialogFragment;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.view.AcountLinear;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

@SuppressLint("InlinedApi")
public class UserListListActivity extends BaseTweetActivity implements
		ActionClickListener {

	ArrayList<UserListHolder> items;
	/**
	 * Reset to null by the refresh button.
	 */
	ArrayList<Long> cachedUsers = null;
	PullToRefreshListView pullToRefreshList;
	UserListAdapter adapter;
    final static String LISTS_TAG = UserListListActivity.class.getSimpleName();

	private ListView listView;
	long accountId;
	long maxId = -1;
	long cursor = -1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppLog.debug(LISTS_TAG, "onCreate start");
		super.onCreate(savedInstanceState);

		if (isFinishing()) {
			return;
		}

		setContentView(R.layout.user_list_list);

		// Any missing piece ends the activity before the title code reads userRow.
		if (userId == -1 || userRow == null || mode < 0) {
			finish();

			return;
		}

		String title = "";
		String screenName = userRow.profileName;

		// A mode above 3 passes through this switch with an empty title.
		switch (mode) {
		case 0: // lists the user is a member of
			title = getString(R.string.lists_membership, screenName);

			break;
		case 1: // lists the user subscribes to
			title = getString(R.string.lists_subscription, screenName);

			break;
		case 2: // lists the user owns
			title = getString(R.string.lists_owner, screenName);

			break;
		case 3: // choose a list to add the user to
			title = getString(R.string.list_choice, screenName);

			break;
		}

		bindTitleBar(this);

		titleBar.setTitleAndProfileImage(title, userRow.biggerProfileImageURL);

		// The account starts as the user the screen was opened for; in mode 3 the account selector
		// shows this ID.
		accountId = userId;

		AppLog.debug(LISTS_TAG, "mExtraUserRow.screenName=" + userRow.screenName);
		AppLog.debug(LISTS_TAG, "mCurrentAcount=" + accountId);

		AcountLinear acountLinear = (AcountLinear) findViewById(R.id.acount_linear);
		// Only the choose-a-list mode shows the account selector, labelled with list_select_from;
		// in every other mode it is hidden.
		if (mode == 3) {
			acountLinear.setVisibility(View.VISIBLE);

			acountLinear.setSelection(accountId, null, R.string.list_select_from);
			acountLinear.setDialogListener(new UserSelectListener(this));
		} else {
			acountLinear.setVisibility(View.GONE);
		}

		items = new ArrayList(); /** 画面に表示される、リストのアイテムを格納するArrayListクラスの変数 */
		adapter = new UserListAdapter(this, this,
				R.layout.user_list_list_item, items);
		pullToRefreshList = (PullToRefreshListView) findViewById(R.id.listView);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            pullToRefreshList.setPullToRefreshOverScrollEnabled(false);
            pullToRefreshList.setShowIndicator(true);
        }

		pullToRefreshList.setAdapter(adapter);
		pullToRefreshList.setOnRefreshListener(new UserListListRefreshListener(this));
        pullToRefreshList.setOnPullEventListener(new UserListListPullEventListener(this));

		listView = (ListView) pullToRefreshList.getRefreshableView();
		actionButtonFragment.setActionListener(this);
		actionButtonFragment.setButtons(new int[] { R.drawable.ic_menu_up,
				R.drawable.ic_menu_down, R.drawable.ic_menu_refresh,
				R.drawable.ic_menu_home });
	}

	void confirmAddToList(UserListHolder row) {

		// If TweetDataStore already records this user in the chosen list, the 403 error text is
		// shown as a toast and no dialog opens.
		if (TweetDataStore.existsUserListMember(hostActivity,
				row.userList.listId, userRow.userId)) {
			Toast.makeText(hostActivity, R.string.twitter_error_403, Toast.LENGTH_SHORT).show();
		} else {

			Bundle args = new Bundle();

			final String title;
			int negativeId = R.string.no;
			int positiveId = R.string.yes;

			title = getString(R.string.confirm);

			String message = getString(R.string.confirm_add_to_list,
					userRow.profileName, row.userList.listName);

			args.putString("title", title);
			args.putString("message", message);
			args.putInt("negativeId", negativeId);
			args.putInt("positiveId", positiveId);

			ConfirmDialogFragment dialog = new ConfirmDialogFragment();
			dialog.setArguments(args);
			// The callback keeps the chosen list row for the add step.
			dialog.setListener(new ListAddCallback(this, row));
			dialog.show(getSupportFragmentManager(), ConfirmDialogFragment.TAG);
		}
	}

	final void loadList() {
		// Modes 0 and 1 pass the user row and mode to UserListMembershipLoader; modes 2 and 3 both
		// use UserListsLoader; any other mode loads nothing.
		switch (mode) {
		case 0:
		case 1:
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new UserListMembershipLoader(this, this, userRow, mode)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new UserListMembershipLoader(this, this, userRow, mode).execute();
            }
            break;
		case 2:
		case 3:
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                new UserListsLoader(this, this).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new UserListsLoader(this, this).execute();
            }
            break;
		}
	}

	@Override
	public void onActionSelected(int position) {
		super.onActionSelected(position);

		switch (position) {
		case R.drawable.ic_menu_refresh:
			// Refresh drops cachedUsers, resets maxId to -1, empties the rows and sets the list
			// refreshing; unlike the first resume, it adds no placeholder row.
			cachedUsers = null;

			maxId = -1;
			items.clear();
			adapter.notifyDataSetChanged();

			pullToRefreshList.setRefreshing(true);

			break;

		case R.drawable.ic_menu_up:
			listView.setSelection(0);
			break;

		case R.drawable.ic_menu_down:
			listView.setSelection(listView.getCount() - 1);
			break;
		}
	}

	@Override
	public void onResume() {
		AppLog.debug(LISTS_TAG, "onResume() start");

		super.onResume();

		if (firstResume) {
			firstResume = false;

			// A placeholder holder with listId 0 is the only row when the first load starts.
			UserListHolder row = new UserListHolder();

			row.userList.listId = 0;
			items.add(row);

			pullToRefreshList.setRefreshing(true);
		}
	}
}
