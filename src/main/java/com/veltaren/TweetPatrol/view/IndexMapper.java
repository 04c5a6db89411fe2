/*
 * Contract for translating item indexes and index ranges, and for checking whether a pair of
 * indexes is valid.
 */
package com.veltaren.TweetPatrol.view;

public interface IndexMapper {
	public abstract int mapIndex(int index);
	
	public abstract int mapIndexRange(int start, int end);

	public abstract boolean isIndexValid(int first, int second);
}
