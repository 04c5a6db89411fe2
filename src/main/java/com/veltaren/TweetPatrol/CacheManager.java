/*
 * Owns one cache directory: clearCache deletes its entries and shows a toast, while
 * trimInBackground hands the size-based trim to CacheTrimTask on a new thread, which reads
 * cacheDir and fileAgeComparator from here.
 */
package com.veltaren.TweetPatrol;

import android.content.Context;
import android.widget.Toast;

import com.veltaren.TweetPatrol.util.AppLog;

import java.io.File;
import java.util.Calendar;
import java.util.Comparator;

public class CacheManager
{
	static final String TAG = CacheManager.class.getSimpleName();

	File cacheDir;

	public CacheManager(File cacheDir)
	{
		this.cacheDir = cacheDir;
	}

	static String getLastModifiedString(File f)
	{
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(f.lastModified());

		// Formats the modification time in the device locale for the trim task's debug logs.
		return cal.getTime().toLocaleString();
	}

	public void trimInBackground()
	{
		Thread thread = new Thread(new CacheTrimTask(this));
		thread.start();
	}

	Comparator fileAgeComparator = new FileAgeComparator(this);

	public void clearCache(Context context)
	{

		File[] files = cacheDir.listFiles();
		// Null means the directory is missing or unreadable; no toast is shown then.
		if (files == null)
			return;

		for (File f : files)
		{
			if (AppLog.isDebugEnabled())
				AppLog.debug(TAG, "delete cache path = " + f.getPath());
			f.delete();
		}

		Toast.makeText(context, R.string.cache_removed, Toast.LENGTH_SHORT).show();
	}
}
