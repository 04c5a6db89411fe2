/*
 * Shows the app's option menu as a list dialog and hosts the follow-up dialogs its items open.
 * onCreateDialog caches the activity and app in package-private fields that the item listener, the
 * tasks and the confirm listeners read, then builds the item titles. MenuItemClickListener handles
 * taps by list position, so the array order here and the switch cases there must stay aligned. The
 * show methods pass their settings to new dialog fragments through a Bundle.
 */
package com.veltaren.TweetPatrol.Fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.TweetPatrolApp;
import com.veltaren.TweetPatrol.util.AppLog;

public class MenuDialog extends DialogFragment {
	final public static String TAG = MenuDialog.class.getSimpleName();
	/**
	 * Set in onCreateDialog and stays null until then. Tasks started from the menu use it as their
	 * context after the menu may have closed.
	 */
	Activity activity;
	/**
	 * The application object cast to TweetPatrolApp, set in onCreateDialog.
	 */
	TweetPatrolApp app;
	/**
	 * Notified by LogoutTask after a logout. It may stay null, in which case no one is told.
	 */
	LogoutListener listener = null;

	public void setListener(LogoutListener listener) {
		this.listener = listener;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// getDialog is non-null here because onCreateDialog has already run for a fragment that
		// shows a dialog.
		Dialog dialog = getDialog();
		// setCanceledOnTouchOutside()を呼び出すと、標準では自動的にキャンセルされないように設定されます。
		dialog.setCanceledOnTouchOutside(false);
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {

		activity = getActivity();

		app = (TweetPatrolApp) this.getActivity().getApplication();

		// リストアイテム
		String settingMenuTitle, acountMenuTitle, logoutMenuTitle, importExportTitle, reviewMenuTitle, developerAccountTitle, cahceClearTitle, versionMenuTitle, proVersionTitle;
		settingMenuTitle = this.getString(R.string.menu_settings);
		importExportTitle = this.getString(R.string.menu_import_export);
		cahceClearTitle = this.getString(R.string.menu_cache_remove);
		acountMenuTitle = this.getString(R.string.menu_add_acount);
		logoutMenuTitle = this.getString(R.string.menu_logout);
		reviewMenuTitle = this.getString(R.string.menu_apl_review);
		developerAccountTitle = this.getString(R.string.menu_developer_acount);
		// Starts empty so the version title can still be formatted if the package lookup below
		// fails.
		String version = "";
		try {
			// The package name is a fixed string. If no package by that name is found, the
			// exception is printed and version stays empty.
			PackageInfo packageInfo = getActivity().getPackageManager().getPackageInfo("com.veltaren.TweetPatrol",
					PackageManager.GET_META_DATA);
			version = packageInfo.versionName;
		} catch (NameNotFoundException e) {
			e.printStackTrace();
		}
		// version_info is a format string that takes the version name as its argument.
		versionMenuTitle = this.getString(R.string.version_info, version);
		proVersionTitle = this.getString(R.string.menu_pro_version);

		final CharSequence[] items;
		// Positions 0 to 7 are identical in both arrays. Only the free build has index 8, which
		// MenuItemClickListener maps to showProVersion; index 7, the version line, has no case
		// there.
		if (TweetDataStore.isProVersion()) {
			items = new CharSequence[] { settingMenuTitle, acountMenuTitle, logoutMenuTitle, importExportTitle, cahceClearTitle, reviewMenuTitle,
					developerAccountTitle, versionMenuTitle };
		} else {
			items = new CharSequence[] { settingMenuTitle, acountMenuTitle, logoutMenuTitle, importExportTitle, cahceClearTitle, reviewMenuTitle,
					developerAccountTitle, versionMenuTitle, proVersionTitle };
		}

		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
		alertDialogBuilder.setTitle(R.string.menu_option_menu);
		alertDialogBuilder.setItems(items, new MenuItemClickListener(this));
		// Cancel sits in the positive-button slot with a do-nothing handler, so pressing it just
		// dismisses the menu.
		alertDialogBuilder.setPositiveButton(R.string.cancel, new EmptyClickListener(this));
		return alertDialogBuilder.create();
	}

	// アカウント選択ダイアログ
	final void showAccountChooser() {
		// Used by the logout item. The chosen account flows through AccountSelectListener into a
		// LogoutTask. No ids are passed, so AccountSelectDialog lists all of the app's own
		// accounts.
		AppLog.debug(TAG, "clickLinkageRaw start");

		Bundle bundle = new Bundle();
		bundle.putString("title", this.getString(R.string.title_select_acount));
		bundle.putString("description", this.getString(R.string.logout_description));

		AccountSelectDialog dialog = new AccountSelectDialog();
		dialog.setArguments(bundle);
		dialog.setListener(new AccountSelectListener(this));
		dialog.show(getFragmentManager(), AccountSelectDialog.TAG);
	}

	// キャッシュ消去確認ダイアログ
	final void showClearCacheConfirm() {
		// ConfirmDialogFragment reads the title, message and button string ids from these keys.
		// LogoutConfirmListener clears the image cache only on a true answer.
		Bundle bundle = new Bundle();
		bundle.putString("title", this.getString(R.string.confirm));
		bundle.putString("message", this.getString(R.string.confirm_cache_remove));
		bundle.putInt("negativeId", R.string.no);
		bundle.putInt("positiveId", R.string.yes);

		ConfirmDialogFragment dialog = new ConfirmDialogFragment();
		dialog.setArguments(bundle);
		dialog.setListener(new LogoutConfirmListener(this));
		dialog.show(getFragmentManager(), ConfirmDialogFragment.TAG);
	}

	/**
	 * Sets only a positive id and no listener, so the dialog shows a single OK button and nothing
	 * reacts to the answer. The message is formatted with the pro_version_url string.
	 */
	final void showProVersion() {
		Bundle bundle = new Bundle();
		bundle.putString("title", this.getString(R.string.menu_pro_version));
		bundle.putString("message", this.getString(R.string.pro_version_info, this.getString(R.string.pro_version_url)));
		bundle.putInt("positiveId", R.string.ok);

		ConfirmDialogFragment dialog = new ConfirmDialogFragment();
		dialog.setArguments(bundle);
		dialog.show(getFragmentManager(), ConfirmDialogFragment.TAG);
	}
}
