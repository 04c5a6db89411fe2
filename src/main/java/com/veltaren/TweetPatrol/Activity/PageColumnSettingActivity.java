/*
 * Lets the user reorder the column pages and choose which are shown, using a sortable list with a
 * "hidden after" divider row. loadData reads every page ordered by pageIndex and inserts one
 * divider row (pageKind 14) before the first disabled page, or at the end if none is disabled. OK
 * saves the list only if page kind 4 sits above the divider. It then gives each real row a
 * consecutive pageIndex and an enabled flag based on its side of the divider, and sends stop
 * requests to stream services whose pages (kinds 8, 9, 10) are now hidden. Cancel writes nothing.
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.Window;
import android.widget.Toast;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.db.ColumnPageData;
import com.veltaren.TweetPatrol.db.ColumnPageDataColumns;
import com.veltaren.TweetPatrol.service.FilterStreamService;
import com.veltaren.TweetPatrol.service.HomeStreamService;
import com.veltaren.TweetPatrol.service.UserStreamService;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.view.SortableListView;

import java.util.ArrayList;

/**
 * 「カラムページ設定」Activity
 */
public class PageColumnSettingActivity extends BaseTweetActivity {

	static String COLUMN_TAG = PageColumnSettingActivity.class.getSimpleName();

	/** リスト表示アイテム */
	protected ArrayList columns;
	
	/** カラムページリストアダプタ */
	protected com.veltaren.TweetPatrol.ColumnPageAdapter adapter;	
	
    /** リスト**/
    SortableListView listView;
    
	/**
	 * データ読み込み
	 */
	private void loadData() {
		// The list is rebuilt on each resume; clear() keeps rows from being duplicated.
		AppLog.debug(COLUMN_TAG, "dataLoad start");
		columns.clear();
		// appendHidden stays true until the divider is added, so exactly one divider is inserted.
		// For example, enabled A and B with disabled C gives A, B, divider, C.
		boolean appendHidden = true;
		Cursor cursor = getContentResolver().query(
				ColumnPageDataColumns.contentUri,
				ColumnPageDataColumns.projection, null, null,
				"pageIndex");
		try {
			cursor.moveToFirst();
			do {
				ColumnPageData oneRow = new ColumnPageData(cursor);
				if (!oneRow.isPageEnabled() && appendHidden) {
					appendHidden = false;
					addHiddenItem();
				}
				columns.add(oneRow);
			} while (cursor.moveToNext());
			// If no row was disabled, the divider goes last, so every page is shown.
			if (appendHidden) {
				appendHidden = false;
				addHiddenItem();
			}
			if (AppLog.isDebugEnabled()) {
				for (Object rowObj : columns) {
					ColumnPageData row = (ColumnPageData) rowObj;
					AppLog.debug(COLUMN_TAG, "mModeListRow-> " + row.toDebugString());
				}
			}
		} catch (Exception e) {
			// Any exception is only printed. The adapter below is still notified with whatever
			// rows were added before it.
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		adapter.notifyDataSetChanged();
	}
	
    /**
     * 「非表示」のアイテムを追加する
     */
    private void addHiddenItem() {
    	ColumnPageData item = new ColumnPageData();
    	// 14 marks the divider row; onActionSelected tests the same value.
    	item.pageKind = 14;
    	item.pageTitle = getString(R.string.hidden_after);
    	columns.add(item);
    	
    }
    
	@Override
	public void onActionSelected(int icon) {
		super.onActionSelected(icon);

		switch (icon) {
		case R.drawable.ic_menu_ok:
			// 「OK」をタップした場合の処理
			// 主ページが非表示になっていないことをチェック
			for (int i = 0; i < columns.size(); i++) {
				// A new ColumnPageData is built from each list item, and the changes in the second
				// loop are made on that new object.
				ColumnPageData oneRow = new ColumnPageData(
						(ColumnPageData) columns.get(i));
				// 主ページがみつかった場合
				if (oneRow.pageKind == 4) {
					break;
				}
				// 見つからずに非表示を示す行が来た場合
				else if (oneRow.pageKind == 14) {
					Toast.makeText(this, getString(R.string.hidden_setting_error),
							Toast.LENGTH_SHORT).show();
					return;
				}
			}

			// 非表示データをチェックし、コラムごとにデータを更新
			boolean isShowing = true;
			// showIndex counts only real rows, so the divider takes no index. A, B, divider, C is
			// saved as A=0 and B=1 (shown) and C=2 (hidden).
			int showIndex = 0;
			for (int i = 0; i < columns.size(); i++) {
				ColumnPageData oneRow = new ColumnPageData(
						(ColumnPageData) columns.get(i));
				if (oneRow.pageKind == 14) {
					isShowing = false;
				} else {
					oneRow.pageIndex = showIndex;
					showIndex++;
					// Every real row is written, whether or not its position or visibility
					// changed.
					oneRow.setPageEnabled(isShowing);
					// Update
					TweetDataStore.updateColumnPage(hostActivity, oneRow);
					// サービス用カラムページが非表示に変更された場合の処理
					// サービスが起動中の場合は停止する
					if (oneRow.pageKind == 8
							&& !oneRow.isPageEnabled()) {
						// サービスの起動を開始
						Intent intent = new Intent(this,
								HomeStreamService.class);
						// パラメータとして起動種別を指定する
						intent.putExtra("startKind", 3);
						// startKind 3 is the value PageCloseComfirmActivity also sends when
						// closing a stream page. It is sent for every hidden stream row, including
						// rows that were already hidden.
						startService(intent);
					}

					if (oneRow.pageKind == 10
							&& !oneRow.isPageEnabled()) {
						// サービスの起動を開始
						Intent intent = new Intent(this,
								UserStreamService.class);
						// パラメータとして起動種別を指定する
						intent.putExtra("startKind", 3);
						startService(intent);
					}

					if (oneRow.pageKind == 9
							&& !oneRow.isPageEnabled()) {
						// サービスの起動を開始
						Intent intent = new Intent(this,
								FilterStreamService.class);
						// パラメータとして起動種別を指定する
						intent.putExtra("startKind", 3);
						startService(intent);
					}

				}
			}

			// The activity finishes only after every row has been written and every stop request
			// sent.
			finish();
			break;
		// Cancel leaves the store untouched, because rows are written only in the OK branch.
		case R.drawable.ic_menu_close_clear_cancel:
			// 途中で終了する場合の処理
			// 変更を保存せずにそのまま戻る
			finish();
			break;
		default:
			break;
		}

	}		

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		AppLog.debug(COLUMN_TAG, "onActivityResult start resultCode="
				+ resultCode);
		// The result is only logged and passed on to the base class.
		super.onActivityResult(requestCode, resultCode, intent);

	}

	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		AppLog.debug(COLUMN_TAG, "onCreate start");
		super.onCreate(savedInstanceState);
		// If the activity is already finishing after the base setup, no list, adapter or UI is
		// built.
		if (!isFinishing()) {
			// 変数のインスタンス化
			 columns  = new ArrayList();
			// ListView用Adapterの生成
			adapter = new com.veltaren.TweetPatrol.ColumnPageAdapter(
					PageColumnSettingActivity.this,
					R.layout.page_column_row, columns);

			/**
			 * UI構築を先にしておく
			 */
			// タイトルを非表示にする
			requestWindowFeature (Window.FEATURE_NO_TITLE);
			// ユーザーページレイアウト設定
			setContentView(R.layout.page_column_setting);
			// タイトルバーの設定
			bindTitleBar(this);
			// タイトル文字列の設定
			String title = getString(R.string.menu_top_page);
			titleBar.setTitleText(title);
			// アクションボタン読み込み
			actionButtonFragment.setActionListener(this);

			// 設定するアクションボタンをセット
			actionButtonFragment.setButtons(new int[] {
					R.drawable.ic_menu_close_clear_cancel, // キャンセル
					R.drawable.ic_menu_ok // 設定を保存
					});


			// リストの設定
			listView = (SortableListView)findViewById(R.id.listView);

			listView.setDragListener(new PageColumnDragListener(this));
			listView.setSortable(false);
			listView.setAdapter(adapter);
			listView.setSortable(true);
			listView.setDragDirectionX(false);
				

		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	

	@Override
	public void onResume() {
		AppLog.debug(COLUMN_TAG, "onResume start");
		// An order dragged but not saved with OK is replaced by the stored order whenever the
		// activity resumes.
		super.onResume();
		// 表示データの取得
		loadData();

	}


	
	
}
