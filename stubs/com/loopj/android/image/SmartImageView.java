/*
 * Stand-in for the app's fork of loopj SmartImageView, which no registry serves. setImageUrl(url, size),
 * setImageUrl(url, fallbackRes, loadingRes, size[, twitter]) load an image, cancelImage() cancels the
 * load and lets the image go. The image is taken from memory, from the
 * files task/SaveImageTask writes (filesDir/<WebImageCache.getCacheKey(url)>), from the disk cache or from the network,
 * in the background, decoded down to about the size given, and set on the view on the UI thread.
 */
package com.loopj.android.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import twitter4j.Twitter;

public class SmartImageView extends ImageView {

	private static final int CONNECT_TIMEOUT = 5000;
	private static final int READ_TIMEOUT = 10000;

	private static final ExecutorService threadPool = Executors.newFixedThreadPool(4);
	private static final Handler mainHandler = new Handler(Looper.getMainLooper());

	/** the URL this view shows now; a late result for another URL is dropped */
	private String currentUrl;
	private Future<?> pending;

	public SmartImageView(Context context) {
		super(context);
	}

	public SmartImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SmartImageView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** Loads the image of the URL, with no loading or fallback image. */
	public void setImageUrl(String url, ImageSize size) {
		setImageUrl(url, null, null, size, null);
	}

	/** Loads the image of the URL; shows loadingRes meanwhile and fallbackRes if it fails. */
	public void setImageUrl(String url, Integer fallbackRes, Integer loadingRes, ImageSize size) {
		setImageUrl(url, fallbackRes, loadingRes, size, null);
	}

	/**
	 * Loads the image of the URL as above. With a Twitter client, protected direct-message media
	 * (ton.twitter.com) is fetched through it, signed.
	 */
	public void setImageUrl(final String url, final Integer fallbackRes, Integer loadingRes, ImageSize size,
			final Twitter twitter) {
		cancelPending();
		currentUrl = url;

		if (url == null || url.length() == 0) {
			showFallback(fallbackRes);
			return;
		}

		final int width = size != null ? size.width : 0;
		final int height = size != null ? size.height : 0;
		final String memoryKey = WebImageCache.getCacheKey(url) + "@" + width + "x" + height;
		Bitmap cached = WebImageCache.getMemory(memoryKey);
		if (cached != null) {
			setImageBitmap(cached);
			return;
		}

		if (loadingRes != null) {
			setImageResource(loadingRes.intValue());
		} else {
			setImageDrawable(null);
		}

		final Context context = getContext().getApplicationContext();
		pending = threadPool.submit(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					bitmap = load(context, url, width, height, twitter);
				} catch (Exception e) {
					bitmap = null;
				}
				if (bitmap != null) {
					WebImageCache.putMemory(memoryKey, bitmap);
				}
				final Bitmap result = bitmap;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						if (!url.equals(currentUrl)) {
							return;
						}
						pending = null;
						if (result != null) {
							setImageBitmap(result);
						} else {
							showFallback(fallbackRes);
						}
					}
				});
			}
		});
	}

	/** Cancels the pending load of this view and lets its image go. */
	public void cancelImage() {
		cancelPending();
		currentUrl = null;
		setImageDrawable(null);
	}

	private void cancelPending() {
		if (pending != null) {
			pending.cancel(true);
			pending = null;
		}
	}

	private void showFallback(Integer fallbackRes) {
		if (fallbackRes != null) {
			setImageResource(fallbackRes.intValue());
		} else {
			setImageDrawable(null);
		}
	}

	static Bitmap load(Context context, String url, int width, int height, Twitter twitter)
			throws Exception {
		byte[] data = WebImageCache.readStored(context, url);
		if (data == null) {
			if (Thread.currentThread().isInterrupted()) {
				return null;
			}
			if (twitter != null && url.contains("ton.twitter.com")) {
				InputStream in = twitter.getDMImageAsStream(url);
				try {
					data = WebImageCache.readAll(in);
				} finally {
					in.close();
				}
			} else {
				data = download(url);
			}
			if (data == null || data.length == 0) {
				return null;
			}
			WebImageCache.writeDiskCache(context, url, data);
		}
		return decode(data, width, height);
	}

	static byte[] download(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		try {
			conn.setConnectTimeout(CONNECT_TIMEOUT);
			conn.setReadTimeout(READ_TIMEOUT);
			conn.setInstanceFollowRedirects(true);
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return WebImageCache.readAll(in);
			} finally {
				in.close();
			}
		} finally {
			conn.disconnect();
		}
	}

	/** Decodes the bytes, sampled down while both sides stay at least the size asked for. */
	static Bitmap decode(byte[] data, int width, int height) {
		BitmapFactory.Options options = new BitmapFactory.Options();
		if (width > 0 && height > 0) {
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeByteArray(data, 0, data.length, options);
			int sample = 1;
			while (options.outWidth / (sample * 2) >= width
					&& options.outHeight / (sample * 2) >= height) {
				sample *= 2;
			}
			options = new BitmapFactory.Options();
			options.inSampleSize = sample;
		}
		return BitmapFactory.decodeByteArray(data, 0, data.length, options);
	}
}
