/*
 * Dispatches a tap on a MenuDialog item by its list position. Each position opens a screen, a
 * follow-up dialog or a background task through the owner's fields and show methods. Position 7
 * and any unknown position fall to the default case and do nothing.
 */
package com.veltaren.TweetPatrol.Fragment;

import android.annotation.SuppressLint;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.veltaren.TweetPatrol.Activity.TwitterOAuthActivity;
import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.SettingActivity.SettingActivity;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.util.AppPreferences;

class MenuItemClickListener implements DialogInterface.OnClickListener {
	final MenuDialog owner;

	MenuItemClickListener(MenuDialog menuDialog) {
		owner = menuDialog;
	}

	@SuppressLint("InlinedApi")
	@Override
	public void onClick(DialogInterface dialog, int which) {
		Intent intent;
		String message;
		Bundle bundle;
		switch (which) {

		case 0: // 設定
			intent = new Intent(owner.getActivity(), SettingActivity.class);
			owner.startActivity(intent);
			break;

		case 1: // アカウント追加
			// The pro version opens OAuth directly in add mode. The free version first shows a
			// notice whose text and follow-up depend on a stored preference.
			if (TweetDataStore.isProVersion()) {
				intent = new Intent(owner.getActivity(), TwitterOAuthActivity.class);
				intent.putExtra("addAcount", true);
				owner.startActivity(intent);
				break;

			} else { // 無料版
				// 複数アカウント使ったかチェック
				String check = AppPreferences.loadString(owner.activity, "multiAcountUsed", "init");
				if (check.equals("limmit")) {
					message = owner.getString(R.string.pro_upgrade2);
					bundle = new Bundle();
					bundle.putString("title", owner.getString(R.string.confirm));
					bundle.putString("message", message);
					bundle.putInt("positiveId", R.string.ok);
					ConfirmDialogFragment confirmDialog = new ConfirmDialogFragment();
					confirmDialog.setArguments(bundle);
					confirmDialog.setListener(new UpgradeConfirmListener(this));
					confirmDialog.show(owner.getFragmentManager(), ConfirmDialogFragment.TAG);
					break;
				} else {
					message = owner.getString(R.string.pro_upgrade4);
					bundle = new Bundle();
					bundle.putString("title", owner.getString(R.string.confirm));
					bundle.putString("message", message);
					bundle.putInt("positiveId", R.string.ok);
					ConfirmDialogFragment confirmDialog = new ConfirmDialogFragment();
					confirmDialog.setArguments(bundle);
					confirmDialog.setListener(new AddAccountConfirmListener(this));
					confirmDialog.show(owner.getFragmentManager(), ConfirmDialogFragment.TAG);
					break;
				}
			}

		// Case 1 breaks inside every branch, so it never falls through into this logout case.
		case 2: // ログアウト
			owner.showAccountChooser();
			break;

		case 3: // 設定インポート・エクスポート
			DialogFragment dialogFragment = new ImportExportDialogFragment();
			dialogFragment.show(owner.getFragmentManager(), "import_export_dialog");
			break;

		case 4: // キャッシュ消去
			owner.showClearCacheConfirm();
			break;

		case 5: // アプリレビュー
			Uri uri = Uri.parse("https://play.google.com/store/apps/details?id=com.veltaren.TweetPatrol");
			Intent reviewIntent = new Intent(Intent.ACTION_VIEW, uri);
			owner.activity.startActivity(reviewIntent);
			break;

		case 6: // 開発者アカウント表示
			// スレッドを開始する
			if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
				// Same executor choice as in AccountSelectListener: the thread pool from Honeycomb
				// on, so the lookup does not queue behind other tasks.
				new ShowUserTask(owner, owner.activity).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else {
				new ShowUserTask(owner, owner.activity).execute();
			}
			break;

		// Only reachable in the free version, whose item array has a ninth entry.
		case 8:
			owner.showProVersion();
			break;

		default:
			break;
		}
	}
}
