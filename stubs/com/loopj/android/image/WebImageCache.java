/*
 * Stand-in for the web image cache of the app's fork of loopj SmartImageView, which no
 * registry serves. getCacheKey(url) is the cache key the app names its files with (task/SaveImageTask saves
 * the images of saved tweets as filesDir/<key>). The cache keeps decoded bitmaps in memory and the
 * downloaded bytes in cacheDir/web_image_cache/<key>, the folder the app trims and clears.
 */
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class WebImageCache {

	static final String DISK_CACHE_DIR = "web_image_cache";

	private static final LruCache<String, Bitmap> memoryCache = new LruCache<String, Bitmap>(
			(int) Math.min(Runtime.getRuntime().maxMemory() / 8, 16L * 1024 * 1024)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};

	/**
	 * The file name the image of the URL is kept under.
	 */
	public static String getCacheKey(String url) {
		return url.replaceAll("[.:/,%?&=]", "+").replaceAll("[+]+", "+");
	}

	static Bitmap getMemory(String key) {
		return memoryCache.get(key);
	}

	static void putMemory(String key, Bitmap bitmap) {
		memoryCache.put(key, bitmap);
	}

	/**
	 * The stored bytes of the URL: first the files SaveImageTask writes, then the disk cache.
	 * null when neither has it.
	 */
	static byte[] readStored(Context context, String url) {
		String key = getCacheKey(url);
		File saved = new File(context.getFilesDir(), key);
		if (saved.isFile()) {
			byte[] data = readFile(saved);
			if (data != null) {
				return data;
			}
		}
		File cached = new File(new File(context.getCacheDir(), DISK_CACHE_DIR), key);
		if (cached.isFile()) {
			return readFile(cached);
		}
		return null;
	}

	static void writeDiskCache(Context context, String url, byte[] data) {
		File dir = new File(context.getCacheDir(), DISK_CACHE_DIR);
		dir.mkdirs();
		File tmp = new File(dir, getCacheKey(url) + ".tmp");
		FileOutputStream out = null;
		try {
			out = new FileOutputStream(tmp);
			out.write(data);
			out.close();
			out = null;
			tmp.renameTo(new File(dir, getCacheKey(url)));
		} catch (IOException e) {
			tmp.delete();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
				}
			}
		}
	}

	static byte[] readFile(File file) {
		InputStream in = null;
		try {
			in = new FileInputStream(file);
			return readAll(in);
		} catch (IOException e) {
			return null;
		} finally {
			if (in != null) {
				try {
					in.close();
				} catch (IOException e) {
				}
			}
		}
	}

	static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[8192];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		return out.toByteArray();
	}
}
