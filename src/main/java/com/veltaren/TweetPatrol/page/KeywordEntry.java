package com.veltaren.TweetPatrol.page;

import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.db.KeyWordData;

/**
 * A keyword together with its most recent tweet.
 */
class KeywordEntry {
	KeyWordData keywordData;

	TweetRow latestTweet;

	/**
	 * Kept as the owner, like the other entry and listener types.
	 */
	final KeywordPatrolFragment owner;

	KeywordEntry(KeywordPatrolFragment instance) {
		this.owner = instance;
	}

}
