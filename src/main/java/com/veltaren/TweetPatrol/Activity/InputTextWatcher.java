/*
 * Refreshes the tweet screen's remaining-character count after every edit. Only afterTextChanged
 * does any work, so the count is read once the Editable already holds the new text.
 */
package com.veltaren.TweetPatrol.Activity;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * 入力文字数が変わるたびに残り文字数を更新する
 */
class InputTextWatcher implements TextWatcher {

	final TweetActivity activity;

	InputTextWatcher(TweetActivity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		activity.updateRemainingCount();
	}
}
