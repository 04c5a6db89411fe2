/*
 * Timeline page that searches tweets by query. Submit, the keyboard action and the suggestion list
 * all go through runSearch, which looks the query up among saved keywords. A saved keyword loads
 * under "!QUERY:<id>". Any other query uses the shared key "!QUERY:", whose old data is dropped
 * when the query changes. The last query is stored in preferences and restored on every refresh.
 * keyWordData, cacheKey and hasKeyWord are shared with the listener classes and SaveKeyWordTask,
 * which write them directly.
 */
package com.veltaren.TweetPatrol.page;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.SearchManager;
import android.app.SearchableInfo;
import android.content.Context;
import android.content.Intent;
import android.content.SearchRecentSuggestionsProvider;
import android.os.Bundle;
import android.provider.SearchRecentSuggestions;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AutoCompleteTextView;
import android.widget.ImageView;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TimeLineActivity.SuggestionAdapter;
import com.veltaren.TweetPatrol.TimeLineActivity.TimeLineLoadTask;
import com.veltaren.TweetPatrol.TimeLineActivity.TimeLineParams;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.TweetPatrolApp;
import com.veltaren.TweetPatrol.Activity.TweetActivity;
import com.veltaren.TweetPatrol.Fragment.ActionButtonFragment;
import com.veltaren.TweetPatrol.Fragment.KeywordOptionDialog;
import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.SettingActivity.SearchSettingActivity;
import com.veltaren.TweetPatrol.db.KeyWordData;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.AppPreferences;
import com.veltaren.TweetPatrol.util.TwitterClients;
import com.veltaren.TweetPatrol.view.TitleBarLinear;

import java.util.ArrayList;

@SuppressLint("InlinedApi")
public class SearchPage extends BaseTimeLineFragment {

    static final String TAG = SearchPage.class.getSimpleName();

    /**
     * The listener classes in this package read and reset this field directly.
     */
    AutoCompleteTextView searchInput;
    /**
     * This mirrors the "lastQuery" preference. It must be non-null before runSearch reaches its
     * unsaved-query branch. restoreLastQuery and ClearClickListener are what set it.
     */
    String lastQuery;
    private View clearButton, submitButton, saveButton, focusArea;
    /**
     * keyWordData is the query in use. hasKeyWord is true only when that data came from the saved
     * keyword store, and the preferences button branches on it.
     */
    KeyWordData keyWordData;
    boolean hasKeyWord;
    SaveKeyWordTask saveTask;
    /**
     * This is set by a tweet-send result and passed as loadWeb's second argument on the next
     * reload, then cleared.
     */
    private boolean pendingRefresh = false;

    /**
     * Records the text currently in the input, not the query argument, as a recent suggestion,
     * then stores the query as the last query. runSearch fills the input with the keyword text
     * before calling this, so the two match for a fresh query. DATABASE_MODE_QUERIES has to match
     * the mode the suggestions provider was set up with.
     */
    private void saveQuery(String query) {
        SearchRecentSuggestions suggestions = new SearchRecentSuggestions(
                activity, "com.veltaren.TweetPatrol.search",
                SearchRecentSuggestionsProvider.DATABASE_MODE_QUERIES);
        suggestions.saveRecentQuery(searchInput.getText().toString(), null);
        AppPreferences.saveString(activity, "lastQuery", query);
        lastQuery = query;
    }

    void runSearch(String query) {
        // An empty query still clears hasKeyWord, but it leaves the list, cache key and input
        // unchanged.
        hasKeyWord = false;
        if (!query.equals("")) {
            keyWordData = TweetDataStore.selectKeyWord(activity, query);
            if (keyWordData != null) {
                hasKeyWord = true;
                // A saved keyword with id 7 loads under "!QUERY:7" without clearing the list
                // first.
                cacheKey = "!QUERY:" + keyWordData.id;
                loadWeb(cacheKey, true);
            }else {
                // The shared cache and list are wiped only when the query differs from the last
                // one. Searching "cats" right after "cats" reloads onto the existing list.
                if(!lastQuery.equals(query)) {
                    TweetDataStore.deleteTweetDataByKind(activity, "!QUERY:");
                    items.clear();
                    adapter.notifyDataSetChanged();
                }
                // Unsaved queries get a fresh KeyWordData that exists only in memory.
                keyWordData = new KeyWordData(query, activity);
                cacheKey = "!QUERY:";
                loadWeb(cacheKey, true);
            }
            // For a saved keyword, the input shows its stored keyword text.
            searchInput.setText(keyWordData.keyWord);
            hideKeyboard(searchInput);
            saveQuery(query);
        }
    }

    /**
     * Uses the same lookup as runSearch but neither loads nor clears anything. Because it runs on
     * every refresh, keyWordData and cacheKey are replaced with whatever the store holds for the
     * last query. That includes data the option dialog listener set since. After a keyword is
     * saved, the lookup finds it and the key becomes "!QUERY:<id>" again.
     */
    private void restoreLastQuery(){
        hasKeyWord = false;
        lastQuery = AppPreferences.loadString(activity, "lastQuery", "");
        AppLog.debug(TAG,"mLastQuery="+lastQuery);
        keyWordData = TweetDataStore.selectKeyWord(activity , lastQuery);
        if(keyWordData != null) {
            hasKeyWord = true;
            cacheKey = "!QUERY:" + keyWordData.id;
        } else {
            keyWordData = new KeyWordData(lastQuery, activity);
            cacheKey = "!QUERY:";
        }
        searchInput.setText(keyWordData.keyWord);
    }

    @Override
    protected TimeLineLoadTask newLoadTask(int selectedPosition) {
        TimeLineParams params = new TimeLineParams(this);
        // The task holds the keyword object current at creation. Reassigning the field later does
        // not change a running task.
        params.keyWordData = keyWordData;
        // Mode 2 is used only for this positioned load, mode 0 for new arrivals and mode 1 for
        // older tweets.
        params.loadMode = 2;
        params.selectedPosition = selectedPosition;
        return new SearchTweetsTask(this, params, focusArea);
    }

    @Override
    protected TimeLineLoadTask newNewArrivalsTask() {
        TimeLineParams params = new TimeLineParams(this);
        params.keyWordData =keyWordData;
        params.loadMode = 0;
        return new SearchTweetsTask(this, params, focusArea);
    }

    @Override
    protected TimeLineLoadTask newPastTask() {
        TimeLineParams params = new TimeLineParams(this);
        params.keyWordData = keyWordData;
        params.loadMode = 1;
        return new SearchTweetsTask(this, params, focusArea);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState)
    {
        AppLog.debug(TAG,"onActivityCreated start instance of "+this);
        super.onActivityCreated(savedInstanceState);
        registerReloadObserver(TweetPatrolApp.searchUpdateUri);
    }

    @Override
    public void activatePage()
    {
        AppLog.debug(TAG,"onPageActive start instance of "+this);
        super.activatePage();
    }

    @Override
    public void deactivatePage()
    {
        AppLog.debug(TAG,"onPageInActive start instance of "+this);
        super.deactivatePage();
    }

    @Override
    public void onResume()
    {
        AppLog.debug(TAG,"onResume() start instance of "+this);
        super.onResume();
    }

    /**
     * Hides the soft keyboard opened for the given view's window. The view must be attached for
     * its window token to be valid. The return value tells whether it was hidden.
     */
    public boolean hideKeyboard(View view) {
        AppLog.debug(TAG,"hideKeyBoard start");
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        return inputMethodManager.hideSoftInputFromWindow(
                view.getWindowToken(),
                0);
    }

    @Override
    public int getPageKind()
    {
        return 1;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        AppLog.debug(TAG,"onCreateView start instance of "+this);
        View view = inflater.inflate(R.layout.search_page, container, false);
        setupList(view, 0);
        // The host activity must declare searchable metadata, because getSearchableInfo returns
        // null otherwise and the calls below would fail.
        SearchManager searchManager = (SearchManager)activity.getSystemService(Context.SEARCH_SERVICE);
        SearchableInfo searchableInfo = searchManager.getSearchableInfo(activity.getComponentName());
        AppLog.debug(TAG,"searchableInfo="+searchableInfo);
        searchInput = (AutoCompleteTextView) view.findViewById(R.id.search);
        AppLog.debug(TAG,"mSearch="+searchInput);
        searchInput.setThreshold(searchableInfo.getSuggestThreshold());
        searchInput.setImeOptions(searchableInfo.getImeOptions());
        // This same IME options value is what SearchEditorListener compares incoming action ids
        // against.
        int actionId = searchableInfo.getImeOptions();
        AppLog.debug(TAG,"imeActionId="+actionId);
        int inputType = searchableInfo.getInputType();
        // For a text input the auto-complete flag is cleared and then set again only when a
        // suggestion provider exists. Other input classes keep their type unchanged.
        if ((inputType & InputType.TYPE_MASK_CLASS) == InputType.TYPE_CLASS_TEXT) {
            // テキスト入力ではサジェスト提供元がある場合のみ自動補完フラグを立てる
            inputType &= ~InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE;
            if (searchableInfo.getSuggestAuthority() != null) {
                inputType |= InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE;
            }
        }
        searchInput.setInputType(inputType );
        searchInput.setOnEditorActionListener(new SearchEditorListener(this, actionId));

        // Without a suggestion provider the input shows no suggestion dropdown.
        if (searchableInfo.getSuggestAuthority() != null) {
            SuggestionAdapter adapter = new SuggestionAdapter(activity, searchableInfo);
            searchInput.setAdapter(adapter);
        }

        clearButton = view.findViewById(R.id.clear);
        clearButton.setOnClickListener(new ClearClickListener(this));

        submitButton = view.findViewById(R.id.submit);
        submitButton.setOnClickListener(new SubmitClickListener(this));

        saveButton = view.findViewById(R.id.save);
        saveButton.setOnClickListener(new SaveClickListener(this));

        ImageView searchIcon = (ImageView)view.findViewById(R.id.search_icon);
        ImageView clearIcon = (ImageView)view.findViewById(R.id.clear_icon);
        ImageView saveIcon = (ImageView)view.findViewById(R.id.save_icon);

        // Only the light theme swaps backgrounds and icons; other themes keep the layout's
        // defaults.
        if(AppPreferences.getColorTheme(activity) == AppPreferences.THEME_LIGHT) {
            submitButton.setBackgroundResource(R.drawable.actionbar_icon_tap_background_light);
            clearButton.setBackgroundResource(R.drawable.actionbar_icon_tap_background_light);
            saveButton.setBackgroundResource(R.drawable.actionbar_icon_tap_background_light);

            searchIcon.setImageResource(R.drawable.ic_menu_search_light);
            clearIcon.setImageResource(R.drawable.ic_menu_clear_light);
            saveIcon.setImageResource(R.drawable.ic_menu_save_light);
        }

        focusArea = view.findViewById(R.id.focus_area);
        // Focus starts on this area instead of the search input.
        focusArea.requestFocus();

        userId = TwitterClients.getCurrentUserId();

        return view;
    }

    @Override
    public void refreshPage()
    {
        AppLog.debug(TAG,"onPageRefresh start instance of "+this);
        // Ends any pull-refresh indicator before anything else happens.
        pullList.onRefreshComplete();
        // This runs on every refresh, even when no reload follows, so the input always shows the
        // stored last query.
        restoreLastQuery();
        if(isResumed() && needsRefresh ) {
            // 表示中かつ更新要求ありの場合は再読込
            needsRefresh = false;
            items.clear();
            adapter.reset();
            // After a sent tweet both flags are true, so this becomes loadWeb(cacheKey, true) and
            // pendingRefresh resets to false.
            loadWeb(cacheKey, pendingRefresh);
            pendingRefresh = false;
        }
    }

    @Override
    public void configureActionButton(ActionButtonFragment buttonFragment) {
        // There are six buttons. Paste, tweet and preferences are handled here, and up, down and
        // refresh go to the base class.
        int[] images = new int[]{
                R.drawable.ic_menu_up,
                R.drawable.ic_menu_down,
                R.drawable.ic_menu_paste_holo_dark,
                R.drawable.ic_tweet,
                R.drawable.ic_menu_preferences,
                R.drawable.ic_menu_refresh};
        buttonFragment.setButtons(images);
        buttonFragment.setButtonVisible(true, true);
    }

    @Override
    public void configureTitleBar(TitleBarLinear titleBar) {
        titleBar.setTitleText(R.string.title_search);
    }

    @Override
    public void onSelectionChanged(int imageResId) {
        switch (imageResId) {
            case R.drawable.ic_menu_paste_holo_dark:
                // The break on an empty list leaves the switch without reaching the default
                // branch, so the tap does nothing at all.
                ArrayList< String> suggestions = TweetDataStore.selectSuggestions(activity, null, true);
                if(suggestions.size() == 0){
                    break;
                }
                String[] suggestionArray = suggestions.toArray(new String[]{});
                new AlertDialog.Builder(activity)
                        .setItems(suggestionArray, new SuggestionClickListener(this, suggestionArray))
                        .show();
                return;
            case R.drawable.ic_tweet:
                // The composer starts with the search text, and its result comes back to
                // onActivityResult with request code 0.
                Intent intent = new Intent(activity, TweetActivity.class);
                intent.putExtra("initialText", searchInput.getText().toString());
                startActivityForResult(intent, 0);
                return;
            case R.drawable.ic_menu_preferences:
                // A saved keyword opens its option dialog, and the edited data returns through
                // KeyWordSelectListener. Unsaved queries open the search settings screen instead.
                if (hasKeyWord) {
                    Bundle bundle = new Bundle();
                    bundle.putBoolean("isOption", true);
                    bundle.putParcelable("keywordData", keyWordData);
                    KeywordOptionDialog dialog = new KeywordOptionDialog();
                    dialog.setArguments(bundle);
                    dialog.setSaveListener(new KeyWordSelectListener(this));
                    dialog.show(getFragmentManager(), KeywordOptionDialog.TAG);
                    return;
                }
                startActivityForResult(new Intent(activity, SearchSettingActivity.class), 0);
                return;
            default:
                super.onSelectionChanged(imageResId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AppLog.debug(TAG,"onActivityResult() start instance of "+this);
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 0 covers both the tweet composer and the search settings screen. Result
        // codes not listed below are ignored.
        if (requestCode == 0) {
            switch (resultCode) {
                case 5:
                case 6:
                    AppLog.debug(TAG,"resultCode = RESULT_CREATE_FAVORITE");
                    needsRefresh = true;
                    break;
                case 4:
                    AppLog.debug(TAG, "resultCode = RESULT_REMOVE_FAVORITE");
                    // The result intent must carry "tweet_row". A refresh is flagged only if that
                    // tweet is in the current list, and the loop stops at the first match.
                    TweetRow row = (TweetRow) data.getSerializableExtra("tweet_row");
                    AppLog.debug(TAG,"row.tweet = "+row.tweet);
                    for (int i = 0; i < items.size(); i++) {
                        if (row.tweetId == ((TweetRow) items.get(i)).tweetId) {
                            AppLog.debug(TAG, "hit!!");
                            needsRefresh = true;
                            break;
                        }
                    }
                    break;
                case 3:
                    AppLog.debug(TAG,"resultCode = RESULT_TWEET_SEND");
                    // pendingRefresh makes the next reload pass true to loadWeb.
                    needsRefresh = true;
                    pendingRefresh = true;
                    break;
            }

        }
    }
}
