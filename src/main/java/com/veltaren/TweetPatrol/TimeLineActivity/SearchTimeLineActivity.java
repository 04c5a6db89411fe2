/*
 * Runs a tweet search screen. onCreate wires the search box, its suggestions, the clear, submit
 * and save buttons and the action bar. applyQuery, also called from onNewIntent, then turns the
 * intent into keyWordData, streamKey and searchMode and sets firstResume. onResume uses searchMode
 * to either load the stream or submit the query once. Saved keywords get their own stream key,
 * "!QUERY:" plus their id, while an unsaved query uses the bare "!QUERY:" key, whose stored tweets
 * are deleted when the query changes.
 */
package com.veltaren.TweetPatrol.TimeLineActivity;

import android.annotation.SuppressLint;
import android.app.AlertDialog.Builder;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.Activity.TweetActivity;
import com.veltaren.TweetPatrol.Fragment.ActionClickListener;
import com.veltaren.TweetPatrol.Fragment.KeywordOptionDialog;
import com.veltaren.TweetPatrol.SettingActivity.SearchSettingActivity;
import com.veltaren.TweetPatrol.db.KeyWordData;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.AppPreferences;
import com.veltaren.TweetPatrol.util.TwitterClients;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

import java.util.ArrayList;

@SuppressLint("InlinedApi")
public class SearchTimeLineActivity extends BaseTimeLineActivity implements ActionClickListener {
	final String TAG = SearchTimeLineActivity.class.getSimpleName();
	/**
	 * Query text taken from the intent's "query" extra; submitted as-is in search mode 3.
	 */
	String query;
	SearchTask searchTask;
	/**
	 * Query being shown: either a saved keyword, or a new unsaved KeyWordData built from the query
	 * text.
	 */
	KeyWordData keyWordData;
	/**
	 * Last query kept in preferences; compared with a new unsaved query to decide whether the old
	 * results must be deleted.
	 */
	String lastQuery;
	/**
	 * True only while keyWordData came from the saved keywords. It decides whether the preferences
	 * button edits that keyword or opens the search settings.
	 */
	boolean hasKeyWord;
	AutoCompleteTextView searchText;
	View focusArea;
	private View clearButton;
	private View submitButton;
	private View saveButton;

	// mode1=ホーム画面のウィジェットや外部アプリからのクエリ指定
	// mode2=onCreate(),onResume()時などSearch画面の何もない状態
	// mode3=QueryのSubmit時
	int searchMode;

	/**
	 * Resolves the query in this order: keyword data in the intent; then the intent's query looked
	 * up among saved keywords; then that query as an unsaved search; then the last query, as a
	 * saved keyword or an unsaved search. When an intent is given, its "query" extra replaces
	 * queryText even if the extra is absent. For example, a launch with no extras, where the last
	 * query "cats" is a saved keyword, ends with that keyword, its own stream key, and mode 2
	 * (mode 1 if externalCall).
	 */
	void applyQuery(Intent intent, String queryText) {
		this.query = queryText;
		this.keyWordData = null;
		this.hasKeyWord = false;
		if (intent != null) {
			this.query = intent.getStringExtra("query");
			this.keyWordData = intent.getParcelableExtra("keywordData");
		}
		this.lastQuery = AppPreferences.loadString(this, "lastQuery", "");
		if (this.keyWordData != null) {
			this.hasKeyWord = true;
			this.streamKey = "!QUERY:" + this.keyWordData.id;
			if (this.externalCall) {
				searchMode = 1;
			} else {
				searchMode = 2;
			}
		} else if (this.query != null) {
			this.keyWordData = TweetDataStore.selectKeyWord(this, this.query);
			if (this.keyWordData != null) {
				this.hasKeyWord = true;
				this.streamKey = "!QUERY:" + this.keyWordData.id;
				if (this.externalCall) {
					searchMode = 1;
				} else {
					searchMode = 2;
				}
			} else {
				// A different unsaved query would mix with the old query's results under the
				// shared "!QUERY:" key, so those are deleted and the list is emptied. Repeating
				// the same query keeps its cached rows.
				if (!this.lastQuery.equals(this.query)) {
					TweetDataStore.deleteTweetDataByKind(this, "!QUERY:");
					this.tweetRows.clear();
					this.adapter.notifyDataSetChanged();
				}
				this.keyWordData = new KeyWordData(this.query, this);
				this.streamKey = "!QUERY:";
				if (this.externalCall) {
					searchMode = 1;
				} else {
					searchMode = 2;
				}
			}
		} else {
			this.keyWordData = TweetDataStore.selectKeyWord(this, this.lastQuery);
			if (this.keyWordData != null) {
				this.hasKeyWord = true;
				this.streamKey = "!QUERY:" + this.keyWordData.id;
				if (this.externalCall) {
					searchMode = 1;
				} else {
					searchMode = 2;
				}
			} else {
				this.keyWordData = new KeyWordData(this.lastQuery, this);
				this.streamKey = "!QUERY:";
				if (this.externalCall) {
					searchMode = 1;
				} else {
					searchMode = 2;
				}
			}
		}
		// A search action overrides the mode chosen above, so onResume submits the query instead
		// of only loading the stream.
		if (intent != null && Intent.ACTION_SEARCH.equals(intent.getAction())) {
			searchMode = 3;
		}
		// Every branch above sets keyWordData, so its keyword can be stored as the next lastQuery
		// and shown in the box.
		AppPreferences.saveString(this.hostActivity, "lastQuery", this.keyWordData.keyWord);
		this.hideKeyboard(this.searchText);
		this.searchText.setText(this.keyWordData.keyWord);
		// Makes the next onResume run the load picked by searchMode, including after onNewIntent.
		this.firstResume = true;
		// Jumps back to the top of any rows already in the list.
		if (this.listView != null && this.listView.getCount() > 0) {
			this.listView.setSelection(0);
		}
	}

	/**
	 * Runs a search typed by the user; an empty string does nothing. Otherwise it loads a saved
	 * keyword's own stream, or the shared stream for an unsaved query (cleared first if the query
	 * changed). It then shows the keyword, hides the keyboard and records the query. Loads here
	 * always pass true as loadStream's second argument.
	 */
	void submitQuery(String queryText) {
		this.hasKeyWord = false;
		if (queryText.equals("")) {
		} else {
			this.keyWordData = TweetDataStore.selectKeyWord(this, queryText);
			if (this.keyWordData != null) {
				this.hasKeyWord = true;
				this.streamKey = "!QUERY:" + this.keyWordData.id;
				this.loadStream(this.streamKey, true);
			} else {
				if (!this.lastQuery.equals(queryText)) {
					TweetDataStore.deleteTweetDataByKind(this, "!QUERY:");
					this.tweetRows.clear();
					this.adapter.notifyDataSetChanged();
				}
				this.keyWordData = new KeyWordData(queryText, this);
				this.streamKey = "!QUERY:";
				this.loadStream(this.streamKey, true);
			}
			this.searchText.setText(this.keyWordData.keyWord);
			this.hideKeyboard(this.searchText);
			this.saveQuery(queryText);
		}
	}

	/**
	 * Stores the box text in the recent-suggestion history, and makes queryText the new lastQuery
	 * in both preferences and the field.
	 */
	void saveQuery(String queryText) {
		// 自動補完用に保存
		SearchRecentSuggestions suggestions = new SearchRecentSuggestions(this.hostActivity, "com.veltaren.TweetPatrol.search", 1);
		// Reads the box rather than queryText; submitQuery has just put the keyword text there.
		suggestions.saveRecentQuery(this.searchText.getText().toString(), null);
		AppPreferences.saveString(this.hostActivity, "lastQuery", queryText);
		this.lastQuery = queryText;
	}

	@Override
	protected TimeLineLoadTask createGapTask(int gapTweetNo) {
		TimeLineParams params = new TimeLineParams(this);
		// Every load task carries the current keyWordData and the focus area view.
		params.keyWordData = this.keyWordData;
		params.loadMode = 2;
		params.selectedPosition = gapTweetNo;
		return new SearchLoadTask(this, params, this.focusArea);
	}

	/**
	 * Returns what hideSoftInputFromWindow reports for the given view's window token.
	 */
	public boolean hideKeyboard(View view) {
		AppLog.debug(TAG, "hideKeyBoard start");
		InputMethodManager inputMethodManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
		return inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}

	@Override
	public void onActionSelected(int viewId) {
		// Unlike the other timelines, super is called only for ids not matched here, so these
		// three buttons skip the base behaviour.
		switch (viewId) {
		case R.drawable.ic_menu_preferences:
			// A saved keyword opens its option dialog, whose save listener receives the edits. An
			// unsaved query opens the search settings screen instead.
			if (this.hasKeyWord) {
				Bundle data = new Bundle();
				data.putBoolean("isOption", true);
				data.putParcelable("keywordData", this.keyWordData);
				KeywordOptionDialog dialog = new KeywordOptionDialog();
				dialog.setArguments(data);
				dialog.setSaveListener(new KeywordSaveListener(this));
				dialog.show(this.getSupportFragmentManager(), KeywordOptionDialog.TAG);
			} else {
				Intent intent = new Intent(this.hostActivity, SearchSettingActivity.class);
				this.startActivityForResult(intent, 0);
			}
			break;
		case R.drawable.ic_menu_paste_holo_dark: {
			ArrayList<String> list = TweetDataStore.selectSuggestions(this, null, true);
			// With no stored suggestions nothing is shown; otherwise a list dialog offers them.
			if (list.size() != 0) {
				String[] suggestions = list.toArray(new String[] {});
				new Builder(this).setItems(suggestions, new PasteListListener(this, suggestions)).show();
			}
		}
			break;
		case R.drawable.ic_tweet: {
			Intent intent = new Intent(this, TweetActivity.class);
			// The new tweet starts with the current text of the search box.
			intent.putExtra("initialText", this.searchText.getText().toString());
			this.startActivityForResult(intent, 0);
		}
			break;
		default:
			super.onActionSelected(viewId);
			break;
		}
	}

	@Override
	protected TimeLineLoadTask createNewerTask() {
		TimeLineParams params = new TimeLineParams(this);
		params.keyWordData = this.keyWordData;
		params.loadMode = 0;
		return new SearchLoadTask(this, params, this.focusArea);
	}

	@Override
	protected TimeLineLoadTask createOlderTask() {
		TimeLineParams params = new TimeLineParams(this);
		params.keyWordData = this.keyWordData;
		params.loadMode = 1;
		return new SearchLoadTask(this, params, this.focusArea);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppLog.debug(TAG, "onCreate start");
		super.onCreate(savedInstanceState);
		if (this.isFinishing()) {
			// 既にfinish()されているのでなにもしない
		} else {
			setContentView(R.layout.search);
			bindTitleBar(this);
			this.titleBar.setTitleText(R.string.title_search);
			// Pull-to-refresh is off on this screen, so loads come from submitting and from the
			// resume logic.
			this.pullToRefresh.setMode(Mode.DISABLED);
			// 検索窓関係の設定
			SearchManager searchManager = (SearchManager) this.hostActivity.getSystemService(Context.SEARCH_SERVICE);
			SearchableInfo searchable = searchManager.getSearchableInfo(this.hostActivity.getComponentName());
			this.searchText = (AutoCompleteTextView) this.findViewById(R.id.search);
			this.searchText.setThreshold(searchable.getSuggestThreshold());
			this.searchText.setImeOptions(searchable.getImeOptions());
			int imeOptions = searchable.getImeOptions();
			AppLog.debug(TAG, "imeActionId=" + imeOptions);
			int inputType = searchable.getInputType();
			// テキスト入力の場合、サジェストがあるときだけ自動補完を有効にする
			if ((inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT) {
				inputType &= ~InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE;
				if (searchable.getSuggestAuthority() != null) {
					inputType |= InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE;
				}
			}
			this.searchText.setInputType(inputType);
			// The listener receives the IME options read above.
			searchText.setOnEditorActionListener(new SearchEditorActionListener(this, imeOptions));
			// クエリ履歴関係の設定
			if (searchable.getSuggestAuthority() != null) {
				SuggestionAdapter suggestionAdapter = new SuggestionAdapter(this, searchable);
				this.searchText.setAdapter(suggestionAdapter);
			}
			// ×ボタン
			this.clearButton = this.findViewById(R.id.clear);
			this.clearButton.setOnClickListener(new ClearClickListener(this));
			// Searchボタン
			this.submitButton = this.findViewById(R.id.submit);
			this.submitButton.setOnClickListener(new SubmitClickListener(this));
			// Saveボタン
			this.saveButton = this.findViewById(R.id.save);
			this.saveButton.setOnClickListener(new SaveClickListener(this));
			ImageView searchIcon = (ImageView) this.findViewById(R.id.search_icon);
			ImageView clearIcon = (ImageView) this.findViewById(R.id.clear_icon);
			ImageView saveIcon = (ImageView) this.findViewById(R.id.save_icon);
			// The light theme swaps the button backgrounds and icons; other themes keep the
			// layout's own.
			if (AppPreferences.getColorTheme(this.hostActivity) == AppPreferences.THEME_LIGHT) {
				this.submitButton.setBackgroundResource(R.drawable.actionbar_icon_tap_background_light);
				this.clearButton.setBackgroundResource(R.drawable.actionbar_icon_tap_background_light);
				this.saveButton.setBackgroundResource(R.drawable.actionbar_icon_tap_background_light);
				searchIcon.setImageResource(R.drawable.ic_menu_search_light);
				clearIcon.setImageResource(R.drawable.ic_menu_clear_light);
				saveIcon.setImageResource(R.drawable.ic_menu_save_light);
			}
			this.focusArea = this.findViewById(R.id.focus_area);
			// Puts focus on this view rather than on the search box.
			this.focusArea.requestFocus();
			// 掲示されているタイムラインの設定
			this.currentUserId = TwitterClients.getCurrentUserId();
			this.actionButtonFragment.setButtons(new int[] { R.drawable.ic_menu_up,
					R.drawable.ic_menu_down, R.drawable.ic_menu_paste_holo_dark,
					R.drawable.ic_tweet, R.drawable.ic_menu_preferences, R.drawable.ic_menu_refresh,
					R.drawable.ic_menu_home });
			// Must run after searchText is found, since applyQuery hides the keyboard for it and
			// writes the keyword into it.
			this.applyQuery(this.getIntent(), null);
		}
	}

	@Override
	protected void onNewIntent(Intent intent) {
		AppLog.debug(TAG, "onNewIntent() start");
		super.onNewIntent(intent);
		// Re-resolves the query for the new intent; applyQuery sets firstResume, so the onResume
		// that follows loads again.
		this.applyQuery(intent, null);
	}

	@Override
	public void onResume() {
		AppLog.debug(TAG, "onResume() start");
		super.onResume();
		if (this.firstResume) {
			this.firstResume = false;
			// Modes 1 and 2 load the stream with true or false as the second argument, matching
			// externalCall. Mode 3 submits the intent's query. searchMode 0, before any applyQuery
			// call, does nothing.
			switch (searchMode) {
			case 1:
				this.loadStream(this.streamKey, true);
				break;
			case 2:
				this.loadStream(this.streamKey, false);
				break;
			case 3:
				this.submitQuery(this.query);
				break;
			default:
				break;
			}
		}
	}
}
