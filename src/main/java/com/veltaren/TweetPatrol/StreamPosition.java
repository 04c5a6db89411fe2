/*
 * Holds count, tweetId and sequence, starting at 100, Long.MAX_VALUE and -1; describe formats all
 * three for logs.
 */
package com.veltaren.TweetPatrol;

public class StreamPosition {
	public int count;
	public long tweetId;
	public int sequence;

	public StreamPosition() {
		count = 100;
		tweetId = Long.MAX_VALUE;
		sequence = -1;
	}

	public String describe() {
		return "count=" + count + ", tweetId=" + tweetId + ", sequence=" + sequence;
	}
}
