/*
 * Click handler that opens the option dialog for one keyword entry. It passes the entry's
 * keywordData to KeywordOptionDialog in its arguments Bundle. The dialog is shown through the
 * fragment manager of the adapter's owner.
 */
package com.veltaren.TweetPatrol.page;

import android.os.Bundle;

import com.veltaren.TweetPatrol.Fragment.KeywordOptionDialog;
import com.veltaren.TweetPatrol.view.OnDetailClickListener;

class KeywordDialogListener implements OnDetailClickListener {
	final KeywordAdapter adapter;

	KeywordDialogListener(final KeywordAdapter adapter, final KeywordEntry entry) {
		this.adapter = adapter;
		this.keywordHolder = entry;
	}

	private final KeywordEntry keywordHolder;

	@Override
	public void onDetailClick() {
		final Bundle args = new Bundle();
		// The dialog reads the keyword from this "keywordData" argument, so the key must match the
		// one the dialog uses.
		args.putParcelable("keywordData", this.keywordHolder.keywordData);
		final KeywordOptionDialog optionDialog = new KeywordOptionDialog();
		optionDialog.setArguments(args);
		optionDialog.show(this.adapter.owner.getFragmentManager(),
				KeywordOptionDialog.TAG);
	}
}
