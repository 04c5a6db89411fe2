/*
 * Page that lists the saved search keywords with their newest tweets and handles the action
 * buttons for scrolling, tweeting and adding keywords. refreshPage starts a KeywordDataLoader,
 * which fills the shared keywords list that KeywordAdapter displays. Reload observers for the
 * keyword table and the new-search URI are registered once the activity exists.
 * confirmDeleteKeyword shows a yes/no dialog whose yes button hands the entry and its position to
 * KeywordDeleteListener.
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
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.veltaren.TweetPatrol.Activity.TweetActivity;
import com.veltaren.TweetPatrol.Fragment.ActionButtonFragment;
import com.veltaren.TweetPatrol.Fragment.KeywordOptionDialog;
import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.TweetPatrolApp;
import com.veltaren.TweetPatrol.db.KeyWordData;
import com.veltaren.TweetPatrol.db.KeyWordDataColumns;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.view.TitleBarLinear;

import java.util.ArrayList;

@SuppressLint("InlinedApi")
public class KeywordPatrolFragment extends BasePageFragment {
	static final String TAG = KeywordPatrolFragment.class.getSimpleName();

	KeywordAdapter adapter;

	ArrayList keywords;

	private ListView listView;

	TextView emptyText;

	/**
	 * The entry is looked up now and passed to the listener with its position, so yes deletes the
	 * row that was shown; no has a null listener and just closes the dialog.
	 */
	void confirmDeleteKeyword(int position) {
		KeywordEntry entry = (KeywordEntry) keywords.get(position);

		String title = getResources().getString(R.string.confirm);
		String message = getResources().getString(R.string.keyword_delete_confirm);

		AlertDialog.Builder bld = new AlertDialog.Builder(activity);
		bld.setTitle(title);
		bld.setMessage(message);
		bld.setNegativeButton(getResources().getString(R.string.no), null);
		bld.setPositiveButton(getResources().getString(R.string.yes), new KeywordDeleteListener(this, entry, position));

		bld.show();
	}

	@Override
	public void activatePage() {
		AppLog.debug(TAG, "onPageActive start " + "instance of " + this.toString());

		super.activatePage();
	}

	@Override
	public void configureActionButton(ActionButtonFragment buttons) {
		// Four buttons in order: up, down, add and tweet; onSelectionChanged handles each icon.
		buttons.setButtons(new int[] { R.drawable.ic_menu_up, R.drawable.ic_menu_down, R.drawable.ic_menu_add, R.drawable.ic_tweet });
		buttons.setButtonVisible(true, true);
	}
	
	@Override
	public void configureTitleBar(TitleBarLinear bar) {
		bar.setTitleText(R.string.title_keyword_patrol);
	}	

	@Override
	public void deactivatePage() {
		AppLog.debug(TAG, "onPageInActive start " + "instance of " + this.toString());

		super.deactivatePage();
	}

	@Override
	public void onSelectionChanged(int resId) {

		switch (resId) {
		case R.drawable.ic_menu_up:
			// Up jumps to the first row and down to the last, which is getCount() - 1.
			listView.setSelection(0);

			break;

		case R.drawable.ic_menu_down:
			listView.setSelection(listView.getCount() - 1);

			break;

		case R.drawable.ic_tweet:
			startActivity(new Intent(activity, TweetActivity.class));
			break;

		case R.drawable.ic_menu_add:
			// Non-pro versions are limited to two keywords
			if (TweetDataStore.isProVersion() || keywords.size() < 2) {
				// A new keyword starts with an empty keyword string and is handed to the option
				// dialog under "keywordData".
				KeyWordData keywordData = new KeyWordData("", activity);

				Bundle args = new Bundle();
				args.putParcelable("keywordData", keywordData);

				KeywordOptionDialog dialog = new KeywordOptionDialog();
				dialog.setArguments(args);

				dialog.show(getFragmentManager(), KeywordOptionDialog.TAG);

			} else {
				Toast.makeText(activity, R.string.keyword_limmit, Toast.LENGTH_LONG).show();
			}
			break;
		}
	}

	@Override
	public void refreshPage() {
		AppLog.debug(TAG, "onPageRefresh start " + "instance of " + this.toString());

		// Loads only when the page is resumed and a refresh is pending; the flag is cleared before
		// the task starts, so repeated calls do not start more loaders.
		if (this.isResumed()) {
			if (needsRefresh) {
				needsRefresh = false;

				// From Honeycomb on, execute runs tasks one at a time on a serial executor, so the
				// thread pool executor lets this load run without waiting behind other tasks.
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
					// HoneyComb
					new KeywordDataLoader(this, activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[0]);
				} else {
					new KeywordDataLoader(this, activity).execute(new Void[0]);
				}
			}
		}
	}

	@Override
	public int getPageKind() {
		return 12;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		AppLog.debug(TAG, "onActivityCreated start " + "instance of " + this.toString());

		super.onActivityCreated(savedInstanceState);

		registerReloadObserver(KeyWordDataColumns.contentUri);
		registerReloadObserver(TweetPatrolApp.newSearchUri);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		AppLog.debug(TAG, "onCreateView start " + "instance of " + this.toString());

		View view = inflater.inflate(R.layout.group_list, container, false);

		// The list is created before the adapter and stays the same object, because the adapter,
		// the loader and the delete listener all read or change this instance.
		keywords = new ArrayList();
		adapter = new KeywordAdapter(this, activity, R.layout.keyword_list_item, keywords);

		listView = (ListView) view.findViewById(R.id.listView);
		listView.setAdapter(adapter);

		emptyText = (TextView) view.findViewById(R.id.discription);
		emptyText.setText(R.string.create_keyword_message);

		return view;
	}

	@Override
	public void onResume() {
		AppLog.debug(TAG, "onResume() start " + "instance of " + this.toString());

		super.onResume();
	}
}
