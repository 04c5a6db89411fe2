/*
 * Runs a stream page on top of StreamFragment, with a search box whose text is sent as the query
 * when the stream is started. onCreateView inflates the list and disables pull-to-refresh. It sets
 * the current user id, the load kind and suggestion page id 2, loads stored suggestions and the
 * last used one into the search box, and sets the start and tweet URIs. configureActionButton
 * stores the action bar and shows play or pause depending on whether UserStreamService runs.
 * onSelectionChanged starts or stops the stream through request activities, offers a suggestion
 * dialog, or opens settings.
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
import com.veltaren.TweetPatrol.SettingActivity.UserStreamSettingActivity;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.TweetPatrolApp;
import com.veltaren.TweetPatrol.service.UserStreamService;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.AppPreferences;
import com.veltaren.TweetPatrol.util.TwitterClients;
import com.veltaren.TweetPatrol.view.TitleBarLinear;
import com.handmark.pulltorefresh.library.PullToRefreshBase.Mode;

public class UserStreamPage extends StreamFragment {

    @Override
    public void onResume() {
        AppLog.debug(TAG, "onResume() start instance of " + this);
        super.onResume();
    }

    @Override
    public void activatePage()
    {
        AppLog.debug(TAG, "onPageActive start instance of " + this);
    	super.activatePage();
    }

    @Override
    public void deactivatePage()
    {
        AppLog.debug(TAG, "onPageInActive start instance of " + this);
    	super.deactivatePage();
    }
    
    /**
     * 選択されたボタンのイベントを処理する
     */
	@Override
	public void onSelectionChanged(int resourceId) {
		// The base class sees each selection first; buttons without a case here get nothing extra.
		super.onSelectionChanged(resourceId);
        switch (resourceId) {
		case R.drawable.ic_media_play: {
			//ストリーム開始Activity
			String query = searchBox.getText().toString();
    		// An empty query does nothing; otherwise focus moves to the footer before the keyboard
    		// is hidden, so the box does not keep focus.
    		if (query.length() != 0) {
    			footerView.requestFocus();
    			hideKeyboard(footerView);
                Intent i = new Intent(activity, StreamStartRequestActivity.class);
                // The stop request at the pause button sends the same service value.
                i.putExtra("service", 1);
                i.putExtra("query", query);
                startActivityForResult(i, 0);
    		}
			break;
		}
		case R.drawable.ic_media_pause: {
			//ストリーム停止activity
            Intent i = new Intent(activity, StreamServiceStopAvtivity.class);
            i.putExtra("service", 1);
            startActivityForResult(i, 0);
			break;
		}
		case R.drawable.ic_menu_paste_holo_dark: {
			//サジェスト選択ダイアログ
			String[] list = TweetDataStore.suggestionStrings(activity, 2, true);
            // null means no suggestions, so a toast is shown instead of the dialog.
            if (list == null) {
                showToast(R.string.non_suggestion);
            } else {
                new AlertDialog.Builder(activity)
                    .setItems(list, new MentionPickListener(this, list))
                    .show();
            }
			break;
		}
		case R.drawable.ic_menu_preferences: {
			//環境設定Activity
	        Intent i = new Intent(activity, UserStreamSettingActivity.class);
	        startActivityForResult(i, 0);
			break;
		}
		}
	}

	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        AppLog.debug(TAG, "onCreateView start instance of " + this);
        // UIを生成する
        View view = inflater.inflate(R.layout.user_stream_list, container, false);
        setupList(view, R.string.user_stream_empty_message);
        // Pull-to-refresh and its indicator are turned off for this page.
        pullList.setMode(Mode.DISABLED);
        pullList.setShowIndicator(false);
        
        userId = TwitterClients.getCurrentUserId();
        
        // kindName is what refreshPage passes to loadWeb.
        kindName = "!STREAM_USER:";//ロードするファイルの種類
        // The same value 2 is passed literally for the suggestion dialog in onSelectionChanged.
        pageId = 2;//サジェスト用ページID
        
        //サジェスト画面配置
        searchBox = (AutoCompleteTextView)view.findViewById(R.id.search);
        //サジェストデータ
        String[] keywords = TweetDataStore.suggestionStrings(activity, pageId, false);
        //サジェストアダプタ生成および登録
        if (keywords != null)
        {
            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<String>(
                    activity, android.R.layout.simple_dropdown_item_1line, keywords);
            searchBox.setInputType(InputType.TYPE_TEXT_FLAG_AUTO_COMPLETE);
            // Suggestions appear after one typed character.
            searchBox.setThreshold(1);
            searchBox.setAdapter(arrayAdapter);
        }
        //再実行ボタン
        View replay = view.findViewById(R.id.replay);
        replay.setOnClickListener(new UserPlayClickListener(this));
        //クリアボタン
        View delete = view.findViewById(R.id.clear);
        delete.setOnClickListener(new UserClearClickListener(this));

        //各種ボタンリソース用意
        ImageView iconPlay = (ImageView)view.findViewById(R.id.play_icon);
        ImageView iconClear = (ImageView)view.findViewById(R.id.clear_icon);

        //カラーテーマ用処理
        if(AppPreferences.getColorTheme(activity) == AppPreferences.THEME_LIGHT) {
        	//背景色
        	replay.setBackgroundResource(R.drawable.actionbar_icon_tap_background_light);
        	delete.setBackgroundResource(R.drawable.actionbar_icon_tap_background_light);
        	//アイコン色
        	iconPlay.setImageResource(R.drawable.ic_media_play_light);
        	iconClear.setImageResource(R.drawable.ic_menu_clear_light);
        }
        
        //フォーカスを初期化
        footerView = view.findViewById(R.id.focus_area);
        // Focus goes to the footer so the search box does not start focused.
        footerView.requestFocus();
        
        //最終サジェスト文字列を復元する
        String string = TweetDataStore.selectLatestSuggestion(activity, pageId);
        searchBox.setText(string);
        
        baseUri = TweetPatrolApp.genericStreamStartUri;//ストリーム開始Uri
        tweetsUri = TweetPatrolApp.userStreamUri;//ポストID更新Uri

        return view;
    }

    @Override
	public void refreshPage() {
    	AppLog.debug(TAG, "onPageRefresh start instance of " + this);
        //データが更新された場合のみ更新する
        if (isResumed() && needsRefresh) {
        	needsRefresh = false; 
            items.clear();
            adapter.refresh();
            loadWeb(kindName, false);
        } else {
            // Otherwise the adapter only redraws the current items.
            adapter.refresh();
        }
        
        //最終サジェスト文字列を復元する
        String string = TweetDataStore.selectLatestSuggestion(activity, pageId);
        // This overwrites any text typed in the box on every refresh.
        searchBox.setText(string);
    }
    
	@Override
	public void refreshPage(boolean isSubService) 
	{
		AppLog.debug(TAG, "setActionButton() start isPlay=" + isSubService);

        // The two button sets differ only in the third icon, play or pause, which
        // onSelectionChanged matches to start or stop.
        if (isSubService) {
        	//ストリーム稼働中表示
            actionButton.setButtons(new int[]{
                    R.drawable.ic_menu_up,
                    R.drawable.ic_menu_down,
                    R.drawable.ic_media_pause,
                    R.drawable.ic_menu_paste_holo_dark,
                    R.drawable.ic_tweet,
                    R.drawable.ic_menu_preferences
            });
        } else {
        	//ストリーム停止時表示
            actionButton.setButtons(new int[]{
                    R.drawable.ic_menu_up,
                    R.drawable.ic_menu_down,
                    R.drawable.ic_media_play,
                    R.drawable.ic_menu_paste_holo_dark,
                    R.drawable.ic_tweet,
                    R.drawable.ic_menu_preferences
            });
        }
        actionButton.setButtonVisible(true, true);
	}
	
    @Override
    public void configureTitleBar(TitleBarLinear titleBar)
    {
        titleBar.setTitleText(R.string.title_user_stream);
    }

	@Override
	public int getPageKind() {
		return 10;
	}

	@Override
	public void configureActionButton(ActionButtonFragment actionButton)
	{
        // Kept here because refreshPage(boolean) uses it, so this must run before that method.
        this.actionButton = actionButton;
        // The service state picks the initial set: pause while running, play otherwise.
        boolean play = TweetDataStore.isServiceRunning(activity, UserStreamService.class);
        refreshPage(play);
	}

    private static final String TAG = UserStreamPage.class.getSimpleName();

}
