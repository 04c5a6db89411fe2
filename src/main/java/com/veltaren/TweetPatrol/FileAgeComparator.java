package com.veltaren.TweetPatrol;

import java.io.File;
import java.util.Comparator;

/**
 * Orders cache files oldest first (by lastModified), so that trimming deletes from the front.
 */
class FileAgeComparator implements Comparator<File> {
	final CacheManager cacheManager;

	FileAgeComparator(CacheManager cacheManager) {
		this.cacheManager = cacheManager;
	}

	@Override
	public int compare(File f1, File f2) {
		long t1 = f1.lastModified();
		long t2 = f2.lastModified();
		return t1 < t2 ? -1 : (t1 == t2 ? 0 : 1);
	}
}
