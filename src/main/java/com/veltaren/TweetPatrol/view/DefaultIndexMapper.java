/*
 * Identity implementation of IndexMapper: an index maps to itself and a range maps to its start.
 */
package com.veltaren.TweetPatrol.view;

public class DefaultIndexMapper  implements IndexMapper {
	
	public int mapIndex(int index) {
		return index;
	}

	public int mapIndexRange(int start, int end) {
		return start;
	}

	public boolean isIndexValid(int first, int second) {
		return (first != second && first >= 0) || second >= 0;
	}
	
}
