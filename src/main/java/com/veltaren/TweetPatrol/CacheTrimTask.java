/*
 * Trims the cache only once its direct entries total at least 20,000,000 bytes, deleting in
 * fileAgeComparator order until at least the total minus 5,000,000 bytes is removed. For
 * 23,000,000 bytes it stops after deleting 18,000,000 or more, leaving at most 5,000,000.
 */
package com.veltaren.TweetPatrol;

import android.os.Environment;
import android.os.StatFs;

import com.veltaren.TweetPatrol.util.AppLog;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;

class CacheTrimTask implements Runnable
{
	final CacheManager cacheManager;

	CacheTrimTask(CacheManager cacheManager)
	{
		this.cacheManager = cacheManager;
	}

	public void run()
	{

		final long catchMax = 20000000; // 20M 以上でキャッシュ削除
		final long catchMin = 5000000; // 5Mまで削除

		File[] files = cacheManager.cacheDir.listFiles();
		if (files == null)
			return;

		ArrayList<File> list = new ArrayList<File>();
		for (File f : files)
		{
			list.add(f);
		}

		long totalLength = 0;
		for (int index = 0; index < list.size(); index++)
		{
			File f = list.get(index);
			totalLength += f.length();

			if (AppLog.isDebugEnabled())
				AppLog.debug(CacheManager.TAG, f.getName() + ", " + CacheManager.getLastModifiedString(f) + ", f.length()=" + f.length());
		}

		if (AppLog.isDebugEnabled())
		{

			File path = Environment.getDataDirectory();
			StatFs stat = new StatFs(path.getPath());
			// Integer division gives the block size in thousands of bytes, so a 4096-byte block
			// gives 4, and memSize the data partition's total in millions; both are only logged.
			int size = (stat.getBlockSize() / 1000);
			long memSize = ((stat.getBlockCount() * size) / 1000);

			AppLog.debug(CacheManager.TAG, cacheManager.cacheDir.getPath() + " totalLength=" + totalLength);
			AppLog.debug(CacheManager.TAG, "stat.getBlockCount()=" + stat.getBlockCount());
			AppLog.debug(CacheManager.TAG, "stat.getBlockSize()=" + stat.getBlockSize());
			AppLog.debug(CacheManager.TAG, "size(KB)=" + size);
			AppLog.debug(CacheManager.TAG, "memSize(MB)=" + memSize);
		}

		if (totalLength < catchMax)
			return;

		// If sorting fails, deletion goes on in listFiles order.
		try
		{
			// 更新日時順に並べる

			Collections.sort(list, cacheManager.fileAgeComparator);

		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		long deleteLength = 0;
		for (File f : list)
		{
			long fl = f.length();
			deleteLength += fl;
			// Each file's length counts before the check, so at least one entry is deleted and the
			// loop can pass the target by one file.
			f.delete();

			if (deleteLength >= totalLength - catchMin)
				break;
		}

		if (AppLog.isDebugEnabled())
			AppLog.debug(CacheManager.TAG, cacheManager.cacheDir.getPath() + " deleteLength=" + deleteLength);
	}
}
