/*
 * Appends the choice picked in a dialog, followed by a space, to the tweet input, then moves the
 * cursor to the end. For example, picking "#tag" appends "#tag ".
 */
package com.veltaren.TweetPatrol.Activity;

import android.content.DialogInterface;

/**
 * 枠内の文字列を設定
 * choiceアイテムの値をそのまま追記する＋末尾に空白も追記する
 */
class TweetAppendOptionListener implements DialogInterface.OnClickListener {
	
	final TweetActivity activity;
	private final String[] options;
	
	TweetAppendOptionListener(TweetActivity activity, String[] options) {
		this.activity = activity;
		this.options = options;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		activity.appendText(options[which] + " ");
		// appendText does not move the cursor, so this puts it after the appended text, ready for
		// further typing.
		activity.inputText.setSelection(activity.inputText.length());
	}
}
