/*
 * Watches for content changes on behalf of a BaseTweetActivity and only sets its firstResume flag,
 * so the owner refreshes on its next resume instead of reloading at once. Passing null to super
 * gives no Handler, so onChange is not posted to a handler thread.
 */
package com.veltaren.TweetPatrol.Activity;

import android.database.ContentObserver;

import com.veltaren.TweetPatrol.util.AppLog;

/**
 * DBの書き込みを監視
 * 監視対象があった場合はフラグを更新
 */
class MyContentObserver extends ContentObserver {
	
	final BaseTweetActivity owner;
	
	// コンストラクタ
	public MyContentObserver(BaseTweetActivity owner) {
		super(null);
		this.owner = owner;
	}
	
	// 変更があった場合呼び出される
	@Override
	public void onChange(boolean selfChange) {
		AppLog.debug(owner.TAG,
				"MyContentObserver#onChange start selfChange=" +
						selfChange + ", my class=" +
						owner.hostActivity.getClass().getSimpleName());
		
		super.onChange(selfChange);
		
		// DB内容が変更された場合にのみ更新を行うためフラグを立てておく。
		owner.firstResume = true;
	}
}
