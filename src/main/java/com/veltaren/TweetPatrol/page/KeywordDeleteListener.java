/*
 * Positive-button handler of the keyword delete dialog. It removes the keyword's stored tweets of
 * kind "!QUERY:" plus its id, then the keyword itself, and finally drops the entry at the captured
 * position from the fragment's list and refreshes the adapter.
 */
package com.veltaren.TweetPatrol.page;

import android.content.DialogInterface;

import com.veltaren.TweetPatrol.TweetDataStore;

/**
 * Deletes a keyword and its stored tweets once the user confirms.
 */
class KeywordDeleteListener implements DialogInterface.OnClickListener {
	final KeywordPatrolFragment owner;

	private final KeywordEntry entry;

	private final int position;

	KeywordDeleteListener(KeywordPatrolFragment instance, KeywordEntry entry, int position) {
		this.owner = instance;
		this.entry = entry;
		this.position = position;
	}

	@Override
	public void onClick(DialogInterface dialog, int which) {
		String kind = "!QUERY:" + String.valueOf(entry.keywordData.id);

		TweetDataStore.deleteTweetDataByKind(owner.activity, kind);

		TweetDataStore.deleteKeyWord(owner.activity, entry.keywordData.id);

		owner.keywords.remove(position);
		owner.adapter.notifyDataSetChanged();
	}

}
