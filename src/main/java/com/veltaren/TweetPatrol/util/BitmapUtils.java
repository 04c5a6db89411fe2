/*
 * Bitmap helpers. resizeFromFile decodes a file, applies its EXIF rotation, subsamples it
 * coarsely, then scales it exactly to fit inside width×height while keeping the aspect ratio.
 * resizeBitmap does the same exact fit for a bitmap already in memory. The download helpers fetch
 * through fetchBitmap and then fit the result with resizeBitmap. The remaining methods resolve the
 * image save directory, write a bitmap to the cache directory as JPEG, and read the display size.
 * Resize and download failures return null instead of throwing.
 */
package com.veltaren.TweetPatrol.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.view.WindowManager;

import com.veltaren.TweetPatrol.TweetDataStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BitmapUtils {

	public static final String tag = BitmapUtils.class.getSimpleName();

	public BitmapUtils() {}




	/**
	 * 画像ファイルをリサイズして、ビットマップを返す。<br>
	 * 縦・横幅のどちらにも合うように表示される。
	 *
	 * @param context
	 * @param file_path
	 * @param width
	 * @param height
	 */
	public static Bitmap resizeFromFile(Context context, String file_path, int width, int height) {

		AppLog.debug(tag, "bitmapResize() start path=" + file_path + ", width=" + width + ", height=" + height);

		Bitmap resizeBitmap = null;
		try {
			// The EXIF orientation tag defaults to ORIENTATION_NORMAL when it is absent, which
			// leaves rotate at 0.
			android.media.ExifInterface exifInterface = new android.media.ExifInterface(file_path);
			int orientation = exifInterface.getAttributeInt(
					android.media.ExifInterface.TAG_ORIENTATION,
					android.media.ExifInterface.ORIENTATION_NORMAL);

			int rotate = 0;
			boolean swap = false;

			// For 90 and 270 degrees, swap is set so the source's height is compared with the
			// target width, and its width with the target height.
			switch (orientation) {
			case android.media.ExifInterface.ORIENTATION_ROTATE_90:
				rotate = 90;
				swap = true;
				break;
			case android.media.ExifInterface.ORIENTATION_ROTATE_180:
				rotate = 180;
				break;
			case android.media.ExifInterface.ORIENTATION_ROTATE_270:
				rotate = 270;
				swap = true;
				break;
			default:
				break;
			}

			Matrix matrix = new Matrix();
			if (rotate != 0) {
				matrix.preRotate(rotate);
			}

			// Bitmap からアス比を取得
			BitmapFactory.Options opts = new BitmapFactory.Options();
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(file_path, opts);

			AppLog.debug(tag, "opts.outWidth=" + opts.outWidth);
			AppLog.debug(tag, "opts.outHeight=" + opts.outHeight);

			/*
			 * 大まかにリサイズしてからscaleチェック
			 */
			int denominator;	// 縮小率の分母
			int scaleW, scaleH;	// 縦・横の倍率

			if (swap) {
				// Example: a 4000×3000 file with a 800×600 target gives scaleW 5 and scaleH 5. If
				// the file is rotated 90 degrees, scaleW is 3000/800 = 3 and scaleH is 4000/600 =
				// 6.
				scaleW = (int) Math.floor((float) opts.outHeight / width);
				scaleH = (int) Math.floor((float) opts.outWidth / height);
			} else {
				scaleW = (int) Math.floor((float) opts.outWidth / width);
				scaleH = (int) Math.floor((float) opts.outHeight / height);
			}

			AppLog.debug(tag, "scaleW=" + scaleW);
			AppLog.debug(tag, "scaleH=" + scaleH);


			// inSampleSize は 1 以上の数
			denominator = (scaleW < 1 || scaleH < 1) ? 1 : Math.min(scaleW, scaleH);

			AppLog.debug(tag, "denominator=" + denominator);

			opts.inSampleSize = denominator;
			opts.inJustDecodeBounds = false;
			// Bitmapをリサイズして読込む
			Bitmap originalBitmap = BitmapFactory.decodeFile(file_path, opts);

			int originalWidth = originalBitmap.getWidth();
			int originalHeight = originalBitmap.getHeight();

			AppLog.debug(tag, "getWidth=" + originalWidth);
			AppLog.debug(tag, "getHeight=" + originalHeight);

			// Noリサイズの場合。そのまま
			if ((originalWidth <= width) && (originalHeight <= height)) {
				resizeBitmap = Bitmap.createBitmap(originalBitmap, 0, 0,
						originalBitmap.getWidth(), originalBitmap.getHeight(), matrix, true);

			} else {
				// リサイズで縦横比を固定するための幅・高さリサイズ比を計算
				float rateWidth = 0, rateHight = 0;
				// Example: decoded 1000×750 with a 800×600 target gives rateWidth 0.8 and
				// rateHight 0.8. The rate is 0.8, so the result is 800×600.
				if (swap) {
					rateWidth = ((float) width / originalHeight);
					rateHight = ((float) height / originalWidth);
				} else {
					rateWidth = ((float) width / originalWidth);
					rateHight = ((float) height / originalHeight);
				}

				AppLog.debug(tag, "rateWidth=" + rateWidth);
				AppLog.debug(tag, "rateHight=" + rateHight);

				// 表示領域に合い、縦横比が維持できるリサイズ率を取得
				float rate = Math.min(rateWidth, rateHight);

				AppLog.debug(tag, "rate=" + rate);

				// Matrix に調整された倍率をセット
				matrix.postScale(rate, rate);

				// Bitmapを設定サイズに調整
				resizeBitmap = Bitmap.createBitmap(originalBitmap, 0, 0,
						originalWidth, originalHeight, matrix, true);

				AppLog.debug(tag, "resizeBitmap.getWidth()=" + resizeBitmap.getWidth());
				AppLog.debug(tag, "resizeBitmap.getHeight()=" + resizeBitmap.getHeight());
			}
		} catch (Exception ex) {
			AppLog.debug(tag, "bitmapResize Error : " + ex.getMessage());
		}

		return resizeBitmap;
	}

	/**
	 * Always scales, which means it also enlarges a bitmap smaller than the box. Example: a 120×80
	 * bitmap with a 60×60 box gives rates 0.5 and 0.75, so the rate is 0.5 and the result is
	 * 60×40.
	 */
	public static Bitmap resizeBitmap(Bitmap bitmap, int width, int height) {

		AppLog.debug(tag, "bitmapResizeForBitmap() start  width=" + width + ", height=" + height);

		Bitmap resizeBitmap = null;
		try {

			int originalWidth = bitmap.getWidth();
			int originalHeight = bitmap.getHeight();

			AppLog.debug(tag, "getWidth=" + originalWidth);
			AppLog.debug(tag, "getHeight=" + originalHeight);

			Matrix matrix = new Matrix();

			// リサイズで縦横比を固定するための幅・高さリサイズ比を計算
			float rateWidth = ((float) width / originalWidth);
			float rateHight = ((float) height / originalHeight);

			AppLog.debug(tag, "rateWidth=" + rateWidth);
			AppLog.debug(tag, "rateHight=" + rateHight);

			// 表示領域に合い、縦横比が維持できるリサイズ率を取得
			float rate = Math.min(rateWidth, rateHight);

			AppLog.debug(tag, "rate=" + rate);

			// Matrix に調整された倍率をセット
			matrix.postScale(rate, rate);

			// Bitmapを設定サイズに調整
			resizeBitmap = Bitmap.createBitmap(bitmap, 0, 0,
					originalWidth, originalHeight, matrix, true);

			AppLog.debug(tag, "resizeBitmap.getWidth()=" + resizeBitmap.getWidth());
			AppLog.debug(tag, "resizeBitmap.getHeight()=" + resizeBitmap.getHeight());

		} catch (Exception ex) {
			AppLog.debug(tag, "bitmapResize Error : " + ex.getMessage());
		}

		return resizeBitmap;
	}

	/**
	 * Fits the downloaded image into a fixed 60×60 box. It returns null for a malformed URL or a
	 * failed fetch.
	 */
	public static Bitmap downloadThumbnail(final String imageUrl) {
        Bitmap thumbnail = null;
        try {
            URL url = new URL(imageUrl);
            Bitmap bitmap = fetchBitmap(url);
            if (bitmap != null) {
                thumbnail = resizeBitmap(bitmap, 60, 60);
            }
        } catch (MalformedURLException e) {
        	;
        }
        return thumbnail;
    }

	public static Bitmap downloadBitmap(final String imageUrl, final int width, final int height) {
        Bitmap scaledBitmap = null;
        try {
            URL url = new URL(imageUrl);
            Bitmap bitmap = fetchBitmap(url);
            if (bitmap != null) {
            	scaledBitmap = resizeBitmap(bitmap, width, height);
            }
        } catch (MalformedURLException e) {
            ;
        }
        return scaledBitmap;
	}

    /**
     * Only an HTTP 200 body is decoded. Any exception, or any other status, returns null. The
     * connection is disconnected in finally, after decoding has finished.
     */
    public static Bitmap fetchBitmap(URL url) {
		HttpURLConnection con = null;
		try {
			con = (HttpURLConnection)url.openConnection();
			con.connect();
			final int response = con.getResponseCode();
			if(response == HttpURLConnection.HTTP_OK){
				InputStream is = con.getInputStream();
				Bitmap bitmap = BitmapFactory.decodeStream(is);
				return bitmap;
			}
		} catch (Exception e) {
			;
		} finally {
			if (con != null) {
				con.disconnect();
			}
		}
		return null;
	}


    public static String getImageDirectory(Context context) {

		AppLog.debug(tag, "getImagePath() start");

		// The "key_image_save_path" preference wins. An empty or unset value falls back to the SD
		// card path.
		String path = AppPreferences.loadString(context, "key_image_save_path", "");

		if (path.equals("")) {	// 設定されていなかった場合
			path = TweetDataStore.getSdCardPath(context);
		}
		File dir = new File(path);
		boolean success = true;
		if (!dir.exists()) {
			// mkdir creates only the last path level. A failure is only logged, and the path is
			// still returned.
			success = dir.mkdir();
		}
		if (!success) {
			AppLog.error(tag, "Unable to create directory. path=" + dir.getPath());
		}

		AppLog.debug(tag, "getImagePath() end path= " + path);

		return path;
	}

    public static String saveBitmapToCache(Context context, Bitmap bmp) {

		String filePath = null;

		try {
			String mdir = context.getCacheDir().getAbsolutePath();
			Date mDate = new Date();
			// The name is the current time to the second. Two saves within the same second get the
			// same name, and the second overwrites the first.
			SimpleDateFormat mSimpleDateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss");
			String filename = mSimpleDateFormat.format(mDate) + ".jpg";
			File file = new File(mdir, filename);

				// JPEGで保存
				FileOutputStream fileOutoutStream = new FileOutputStream(file);
				// Writes a quality-100 JPEG. It returns the file's path, or null if anything
				// throws.
				bmp.compress(Bitmap.CompressFormat.JPEG, 100, fileOutoutStream);
				filePath = file.getPath();
				fileOutoutStream.close();

		} catch (Exception e) {
			AppLog.error("Error", "" + e.toString());
		}

		return filePath;
	}

	public static com.loopj.android.image.ImageSize getWindowSize(Context context) {
		int windowWidth = 0;
		int windowHeight = 0;

		// 現時点で表示されているウィンドウのサイズを取得
		WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
		// Both values come from the default display.
		windowWidth = windowManager.getDefaultDisplay().getWidth();
		windowHeight = windowManager.getDefaultDisplay().getHeight();
		AppLog.debug(tag, "Window width=" + windowWidth +
				", height=" + windowHeight);

		// 幅・高さをセット
		com.loopj.android.image.ImageSize windowSize = new com.loopj.android.image.ImageSize();
		windowSize.width = windowWidth;
		windowSize.height = windowHeight;

		return windowSize;
	}
}
