/*
 * Asks for confirmation and then closes one column page, chosen by the "pageKind" intent extra.
 * onCreate sets a translucent theme and refuses kind 4 with a toast. Kinds 8, 9 and 10 get a
 * matching stream service intent and a stream-specific message; other kinds get a generic one.
 * Depending on the "key_page_close_comfirm" preference (default true), it shows a confirm dialog
 * with a checkbox, or a waiting dialog plus a 500 ms delayed task. closePage disables the page in
 * TweetDataStore, sends the service a request with startKind 3 when there is one, and finishes.
 */
package com.veltaren.TweetPatrol.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.Toast;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.service.FilterStreamService;
import com.veltaren.TweetPatrol.service.HomeStreamService;
import com.veltaren.TweetPatrol.service.UserStreamService;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.AppPreferences;

/**
 * カラムページのクローズ処理用Activity
 */
public class PageCloseComfirmActivity extends android.support.v4.app.FragmentActivity {

	private static final String TAG = PageCloseComfirmActivity.class
			.getSimpleName();

	/** 閉じるカラムページ種類 */
	private int pageKind;

	/** クローズ時の確認メッセージ */
	private String confirmMessage;

	/** 待ち時間ダイアログ表示時間 */
	private static final int WAITING_MILLIS = 500;

	/** サービス停止用Intent (Viewの場合はnull) */
	private Intent serviceIntent = null;

	/**
	 * Set to this in onCreate and used as the Context for preferences, the data store and starting
	 * the service.
	 */
	Activity activity;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppLog.debug(TAG, "onCreate start");
		// API Level 14版からホロを利用する
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
			// On API 14+ with a theme that is neither dark nor light, setTheme is not called and
			// the manifest theme stays.
			if (AppPreferences.getColorTheme(this) == AppPreferences.THEME_DARK) {
				setTheme(R.style.Theme_transparent);
			} else if (AppPreferences.getColorTheme(this) == AppPreferences.THEME_LIGHT) {
				setTheme(R.style.Theme_transparent_light);
			}
			
		} else {// 13以下の場合
			// The theme is set before super.onCreate so that it applies to the window the activity
			// creates.
			setTheme(android.R.style.Theme_Translucent_NoTitleBar);
		}

		super.onCreate(savedInstanceState);
		activity = this;

		// ページ種類の取得
		Intent intent = getIntent();
		// A missing extra defaults to 14, which falls to the default branch: generic message, no
		// service intent.
		this.pageKind = intent.getIntExtra("pageKind", 14);
		switch (pageKind) {
		// Kind 4 cannot be closed. The activity finishes before any dialog or data change.
		case 4:
			Toast.makeText(this, R.string.page_close_error,
					android.widget.Toast.LENGTH_SHORT).show();
			finish();
			return;

		// Kinds 8, 9 and 10 each map to their own stream service, whose intent closePage later
		// reuses.
		case 8: {
			this.serviceIntent = new Intent(this, HomeStreamService.class);
			this.confirmMessage = getString(R.string.confirm_stream_close);
			break;
		}
		case 9: {
			this.serviceIntent = new Intent(this, FilterStreamService.class);
			this.confirmMessage = getString(R.string.confirm_stream_close);
			break;
		}
		case 10: {
			this.serviceIntent = new Intent(this, UserStreamService.class);
			this.confirmMessage = getString(R.string.confirm_stream_close);
			break;
		}
		default:
			this.confirmMessage = getString(R.string.confirm_page_close);
			break;
		}

		// 確認ダイアログの表示
		boolean askBeforeClose = AppPreferences.loadBoolean(activity,
				"key_page_close_comfirm", true);
		// Because the default is true, the confirmation is shown unless the user has turned it
		// off.
		if (askBeforeClose) {
			showConfirmDialog();
		} else {
			showWaitingDialog();
		}

	}

	/**
	 * 確認メッセージダイアログの表示
	 */
	private void showConfirmDialog() {
		// 渡すデータ
		final Bundle args = new Bundle();
		// Messages are passed as strings, while the button labels are passed as string resource
		// ids.
		args.putString("title", getString(R.string.confirm));
		args.putString("message", this.confirmMessage);
		args.putInt("negativeId", R.string.no);
		args.putInt("positiveId", R.string.yes);

		// ダイアログの作成
		com.veltaren.TweetPatrol.Fragment.ConfirmCheckboxDialogFragment dialog = new com.veltaren.TweetPatrol.Fragment.ConfirmCheckboxDialogFragment();
		// 渡すデータを設定
		dialog.setArguments(args);
		dialog.setListener(new PageCloseConfirmCallback(this));

		// ダイアログの表示
		dialog.show(getSupportFragmentManager(), com.veltaren.TweetPatrol.Fragment.ConfirmCheckboxDialogFragment.TAG);

	}

	/**
	 * 処理待ちダイアログの表示
	 */
	private void showWaitingDialog() {
		// 渡すデータ
		final Bundle args = new Bundle();
		args.putString("message", getString(R.string.waiting));

		// ダイアログの作成
		com.veltaren.TweetPatrol.Fragment.ProgressDialogFragment dialog = new com.veltaren.TweetPatrol.Fragment.ProgressDialogFragment();
		// 渡すデータを設定
		dialog.setArguments(args);
		dialog.setListener(new PageCloseEmptyCallback(this));

		// ダイアログの表示
		dialog.show(getSupportFragmentManager(), com.veltaren.TweetPatrol.Fragment.ProgressDialogFragment.TAG);

		// waitingTask is a field initializer, so it already exists here even though it is declared
		// further down. The Handler posts to the thread that creates it, which is the UI thread in
		// onCreate.
		new Handler().postDelayed(this.waitingTask, WAITING_MILLIS);

	}
	
	/**
	 * 時間待機後に処理を進めるタスク
	 */
	private final Runnable waitingTask = new PageCloseRunnable(this);
	/**
	 * ページクローズ処理の実行
	 */
	final void closePage() {

		// ページを非表示に切り替える
		TweetDataStore.setColumnPageEnabled(activity, pageKind, false);

		// サービス停止処理を実行
		if (this.serviceIntent != null) {
			// サービスの停止要求パラメータを設定する
			serviceIntent.putExtra("startKind", 3);
			// startKind 3 is the same value PageColumnSettingActivity sends to a stream service
			// whose page is switched to hidden.
			activity.startService(serviceIntent);
		}

		finish();

	}

	@Override
	public void onDestroy() {
		AppLog.debug(TAG, "onDestroy() start");
		super.onDestroy();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is reported as unhandled and is not passed to the default handling; all other keys
		// go to the default handling.
		switch (keyCode) {
		case KeyEvent.KEYCODE_BACK:
			// 「戻る」ボタンが押されてもActivityを終了しない
			return false;
		default:
			return super.onKeyDown(keyCode, event);
		}
	}

}
