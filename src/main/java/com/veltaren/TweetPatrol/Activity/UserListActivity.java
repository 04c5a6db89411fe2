/*
 * Lists Twitter users in a pull-to-refresh list whose source depends on the inherited mode:
 * friends or followers of a user (0, 1), members or subscribers of a list (2–4, where 3 allows
 * removal), retweeters of a tweet (5), blocked users (6) or a profile search (7). onCreate checks
 * that the extra each mode needs is present, finishing otherwise, and then sets the title. The
 * first onResume starts loading. For most modes it does this through resetList, which empties the
 * list, adds a placeholder row and sets the list refreshing. For search it goes through an
 * optional confirm dialog and SearchProfileTask. startLoad picks the loader task for each mode,
 * and modes 3 and 6 offer a confirm dialog for each row.
 */
package com.veltaren.TweetPatrol.Activity;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.widget.ListView;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.Fragment.ActionClickListener;
import com.veltaren.TweetPatrol.Fragment.ConfirmCheckboxDialogFragment;
import com.veltaren.TweetPatrol.Fragment.ConfirmDialogFragment;
import com.veltaren.TweetPatrol.Row.UserRow;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.AppPreferences;
import com.veltaren.TweetPatrol.util.TwitterClients;
import com.veltaren.TweetPatrol.view.OnPatrolChangeListener;
import com.veltaren.TweetPatrol.view.OnRatingChangeListener;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;

@SuppressLint("InlinedApi")
public class UserListActivity extends BaseTweetActivity implements
		ActionClickListener {

	ArrayList backupRows;
    OnRatingChangeListener headerView = null;
    OnPatrolChangeListener footerView = null;

	ArrayList items;
	PullToRefreshListView pullToRefreshList;
	UserListRowAdapter adapter;
	/**
	 * Starts as the signed-in user; onCreate replaces it with the user row's ID in mode 6, or with
	 * the list owner's ID in modes 2–4 when that ID is non-zero.
	 */
	long accountId;
	/**
	 * resetList restores -1 whenever the list is reloaded from scratch.
	 */
	long maxId = -1;
	long cursor = -1;
	private ListView listView;
    final static String USER_LIST_TAG = UserListActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		AppLog.debug(USER_LIST_TAG, "onCreate start");

		super.onCreate(savedInstanceState);

		// isFinishing is true here when super.onCreate has already ended the activity, so no views
		// are set up.
		if (isFinishing()) {
			return;
		}

		setContentView(R.layout.user_list);

		bindTitleBar(this);

		accountId = TwitterClients.getCurrentUserId();

		items = new ArrayList(); /** 画面に表示される、リストのアイテムを格納するArrayListクラスの変数 */
		backupRows = new ArrayList();
		adapter = new UserListRowAdapter(this, this,
				R.layout.user_list_item, items);
		pullToRefreshList = (PullToRefreshListView) findViewById(R.id.listView);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            pullToRefreshList.setPullToRefreshOverScrollEnabled(false);
            pullToRefreshList.setShowIndicator(true);
        }

		pullToRefreshList.setAdapter(adapter);
		pullToRefreshList.setOnItemClickListener(new ItemClickListener(this));
		pullToRefreshList.setOnRefreshListener(new UserListRefreshListener(this));
        pullToRefreshList.setOnPullEventListener(new StateChangeListener(this));

		listView = (ListView) pullToRefreshList.getRefreshableView();
		actionButtonFragment.setActionListener(this);

		actionButtonFragment.setButtons(new int[] {
				R.drawable.ic_menu_up, R.drawable.ic_menu_down,
				R.drawable.ic_menu_refresh, R.drawable.ic_menu_home });

		// A negative mode finishes the activity; a value above 7 passes both switches with no
		// check and no title.
		if (mode < 0) {
			finish();
            return;
        } else {
			switch (mode) {
			// Each mode needs one specific extra; if it is missing, the activity ends before the
			// second switch builds a title from it.
			case 0: // friends
			case 1: // followers
				if (userRow == null) {
					finish();
					return;
				} else {
					AppLog.debug(USER_LIST_TAG,
							"mExtraUserRow.screenName=" + userRow.screenName);
				}
				break;
			case 5: // retweeters
				if (tweetRow == null) {
					finish();
					return;
				} else {
					AppLog.debug(USER_LIST_TAG,
							"mExtraTweetRow.screenName="
									+ tweetRow.screenName);
				}
				break;
			case 6: // blocked users
				if (userRow == null) {
					finish();
					return;
				} else {
					AppLog.debug(USER_LIST_TAG,
							"mExtraUserRow.screenName=" + userRow.screenName);
				}

				// In this mode the account ID follows the user row rather than the signed-in user.
				accountId = userRow.userId;
				break;
			case 2: // list members
			case 4: // list subscribers
			case 3: // list members, removable
				if (userList == null) {
					finish();
					return;
				} else {
					// A zero owner ID leaves accountId as the signed-in user.
					if (userList.listOwnerAcountUserId != 0L) {
						accountId = userList.listOwnerAcountUserId;
					}
				}

				break;
			case 7: // profile search
				if (query == null) {
					finish();
					return;
				} else {
					AppLog.debug(USER_LIST_TAG, "MODE_USER_PROFILE_SEARCH start INTENT_EXTRAS_QUERY="
							+ query);
					// Search results page only from the bottom, so pulling from the top is
					// disabled.
					pullToRefreshList.setMode(Mode.PULL_FROM_END);
				}
				break;
			}

			switch (mode) {
			case 0:
				String title = getString(R.string.friends_of,
						userRow.profileName);
				String biggerProfileImageURL = userRow.biggerProfileImageURL;

				titleBar.setTitleAndProfileImage(title, biggerProfileImageURL);

				break;
			case 1:
				String followersTitle = getString(R.string.followers_of,
						userRow.profileName);
				String userImageUrl = userRow.biggerProfileImageURL;

				titleBar.setTitleAndProfileImage(followersTitle, userImageUrl);

				break;
			case 2:
			case 3:
				String membersTitle = getString(R.string.menberships_of,
						userList.listName);

				titleBar.setTitleText(membersTitle);

				break;
			case 4:
				String subscribersTitle = getString(R.string.subscriptions_of,
						userList.listName);

				titleBar.setTitleText(subscribersTitle);

				break;
			case 5:
				// Reuses the title variable declared under case 0; all cases of a switch share one
				// scope, so later cases assign it without declaring it again.
				title = getString(R.string.retweet_of, tweetRow.profileName);

				titleBar.setTitleAndProfileImage(title,
						tweetRow.biggerProfileImageURL);

				break;
			case 6:
				title = getString(R.string.block_of, userRow.profileName);

				titleBar.setTitleAndProfileImage(title,
						userRow.biggerProfileImageURL);

				break;

			case 7:

				title = "検索結果";

				titleBar.setTitleText(title);

				break;
			}
		}
	}

	void showRowConfirmDialog(final int position, final UserRow row) {

		Bundle args = new Bundle();

		final String title;
		int negativeId = R.string.no;
		int positiveId = R.string.yes;

		// Only modes 3 and 6 need confirmation; every other mode returns without showing a dialog.
		switch (mode) {
		case 3: // remove from list
			title = getString(R.string.confirm);

			String message = getString(R.string.confirm_remove_from_list,
					row.profileName);

			args.putString("title", title);
			args.putString("message", message);

			break;
		case 6: // unblock
			title = getString(R.string.confirm);

			String unblockMessage = getString(R.string.confirm_destroy_block,
					row.profileName);

			args.putString("title", title);
			args.putString("message", unblockMessage);

			break;
		default:
			return;
		}

		args.putInt("negativeId", negativeId);
		args.putInt("positiveId", positiveId);

		ConfirmDialogFragment dialog = new ConfirmDialogFragment();
		dialog.setArguments(args);
		// The listener keeps the row and its position so the chosen action can be applied to that
		// row.
		dialog.setListener(new ConfirmDialogListener(this, position, row));
		dialog.show(getSupportFragmentManager(), ConfirmDialogFragment.TAG);
	}

	@Override
	public void onActionSelected(int position) {

		super.onActionSelected(position);

		switch (position) {
		case R.drawable.ic_menu_refresh:
			resetList();

			break;

		case R.drawable.ic_menu_up:
			listView.setSelection(0);
			break;
		case R.drawable.ic_menu_down:
			// Scrolls to the last index, which is the count minus one.
			listView.setSelection(listView.getCount() - 1);
			break;
		}
	}

	/**
	 * Runs SearchProfileTask for the given query, on the thread pool from Honeycomb on.
	 */
	void loadUserProfile(String query) {

		final SearchProfileTask task = new SearchProfileTask(this,
				hostActivity, query);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        } else {
            task.execute();
        }
    }

	@Override
	public void onResume() {

		AppLog.debug(USER_LIST_TAG, "onResume() start");

		super.onResume();

		// firstResume makes the initial load run once, not on every return to the screen.
		if (firstResume) {
			firstResume = false;

			if (mode == 7) {
				// The confirmation appears unless the key_profile_search_comfirm preference was
				// saved as false; with nothing saved the default true shows the dialog first.
				if (AppPreferences.loadBoolean(hostActivity,
						"key_profile_search_comfirm", true)) {
					showProfileSearchConfirm(query);
				} else {
					loadUserProfile(query);
				}
			} else {

				resetList();
			}

		}
	}

	private void showProfileSearchConfirm(String searchQuery) {

		String title = "";
		String message = "";
		int positiveId = 0;

		title = getString(R.string.confirm);
		// The confirmation wording depends on whether the pro version is active.
		if (TweetDataStore.isProVersion()) {
			message = getString(R.string.profile_search_comfirm_pro);
		} else {
			message = getString(R.string.profile_search_comfirm_free);
		}

		positiveId = R.string.ok;

		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("message", message);
		args.putInt("positiveId", positiveId);

		ConfirmCheckboxDialogFragment dialog = new ConfirmCheckboxDialogFragment();
		dialog.setArguments(args);
		// The query is handed to the listener so it is available once the dialog is answered.
		dialog.setListener(new SearchConfirmListener(this, searchQuery));

		dialog.show(getSupportFragmentManager(),
				ConfirmCheckboxDialogFragment.TAG);

	}

	/**
	 * Used for the first load and for the refresh button. It clears the rows, inserts one
	 * placeholder UserRow with userId 0, sets maxId back to -1 and puts the list into its
	 * refreshing state.
	 */
	private void resetList() {
		items.clear();
		adapter.notifyDataSetChanged();

		UserRow placeholderRow = new UserRow();
		placeholderRow.userId = 0;
		items.add(placeholderRow);

		maxId = -1;

		pullToRefreshList.setRefreshing(true);
	}

	/**
	 * In each mode both branches build the same task and differ only in the executor: the thread
	 * pool from Honeycomb on, plain execute before that. Modes outside 0–7 start nothing.
	 */
	final void startLoad() {

		switch (mode) {
		case 0:
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// Modes 0 and 1 load from the user row; the mode passed in tells the loader which
				// of the two to fetch.
				final UserListLoader task = new UserListLoader(this, this,
						userRow, mode);
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				final UserListLoader task = new UserListLoader(this, this,
						userRow, mode);
				task.execute();
			}
            break;

		case 1:
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				final UserListLoader task = new UserListLoader(this, this,
						userRow, mode);
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				final UserListLoader task = new UserListLoader(this, this,
						userRow, mode);
				task.execute();
			}
            break;

		case 5:
			// Retweeter mode clears the current rows before loading by tweet ID.
			items.clear();
			adapter.notifyDataSetChanged();
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				final RetweetDataLoader task = new RetweetDataLoader(this, this,
						tweetRow.tweetId);
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				final RetweetDataLoader task = new RetweetDataLoader(this, this,
						tweetRow.tweetId);
				task.execute();
			}
            break;

		case 3:
		case 2:
		case 4:
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// The list modes load by the list's ID.
				final UserListLoader task = new UserListLoader(this, this,
						userList.listId, mode);
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				final UserListLoader task = new UserListLoader(this, this,
						userList.listId, mode);
				task.execute();
			}
            break;

		case 6:
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
				// Blocked-user mode passes 0L where the list modes pass a list ID.
				final UserListLoader task = new UserListLoader(this, this, 0L,
						mode);
				task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				final UserListLoader task = new UserListLoader(this, this, 0L,
						mode);
				task.execute();
			}
            break;
		case 7:
			AppLog.debug(USER_LIST_TAG, "startLoad() MODE_USER_PROFILE_SEARCH start");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // Search mode loads through LoadExtraUsersTask here, not through
                // SearchProfileTask.
                new LoadExtraUsersTask(this).executeOnExecutor(
                        AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                new LoadExtraUsersTask(this).execute();
            }
            AppLog.debug(USER_LIST_TAG, "startLoad() MODE_USER_PROFILE_SEARCH end");
            break;
		}

	}
}
