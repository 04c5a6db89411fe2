/*
 * Saves a tweet for later viewing. In the background it takes the row's tweet data, downloads each
 * profile image URL and each appended item's images into the app's private files directory, and
 * then inserts the appended items and the tweet with their kindKey changed to "!SAVED:". Each
 * image file is named by the image cache key of its URL. A non-200 response writes a placeholder
 * alert icon in the image's place. When the task ends, onPostExecute passes the boolean result to
 * the optional listener.
 */
package com.veltaren.TweetPatrol.task;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.Row.TweetRow;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.db.AppendedData;
import com.veltaren.TweetPatrol.db.TweetData;
import com.veltaren.TweetPatrol.util.AppLog;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class SaveImageTask extends ProgressTask {
	
	private final String tag = SaveImageTask.class.getSimpleName();
	
	private TweetRow tweetRow;
	/**
	 * Optional callback. If it is still null when the task ends, nobody is told the result.
	 */
	private OnTaskFinishedListener listener = null;
    private Context callerContext;
	
	// ============================================
	// LifeCycle
	
	public SaveImageTask(Context context, TweetRow tweetRow, boolean showPrograss) {
		super(context, showPrograss);
		AppLog.debug(tag, "SaveImageTask start");
		this.callerContext = context;
		this.tweetRow = tweetRow;
	}
	
	
	
	// ============================================
	// Task Life cycle
	
	@Override
	protected Boolean doInBackground(Void... unused) {
		AppLog.debug(tag, "doInBackground start");
		// Without a row there is nothing to save, so the task reports false and touches neither
		// files nor the store.
		if (this.tweetRow == null)
			return false;
		
		
		
		TweetData tweetData = tweetRow.putTweetData();
		
		// A missing tweet also ends the task with false, before any download or insert happens.
		if (null == tweetData) {
			
			return false;
		}
		
		if (AppLog.isDebugEnabled())
			AppLog.debug(tag, "TweetData=" + tweetData.toLogString());
		
		// ----------------------------------------
		// getImageFile
		
		saveImageFromUrl(tweetData.profileImageURL);
			
		// The returned paths are ignored, so a null, empty or failed URL does not stop the later
		// downloads or the inserts.
		saveImageFromUrl(tweetData.biggerProfileImageURL);
			
		saveImageFromUrl(tweetData.originalProfileImageURL);
			
		saveImageFromUrl(tweetData.retweetProfileImageURL);
		
		// --------------------------------------------------
		// saveAppendedData
		
		for (AppendedData appendedData : tweetRow.putAppendedDatas()) {
			
			// Each appended item gets the same kindKey marker that the tweet receives below.
			appendedData.kindKey = "!SAVED:";
			
			// user の場合
			if ("user".equals(appendedData.type)) {
				// Only "user" items carry a mini profile image, and only "image_url" items carry a
				// thumbnail and a large image. Other types are inserted without any download.
				saveImageFromUrl(appendedData.userMiniProfileImageUrl);
			}
			
			// image_urlの場合
			if ("image_url".equals(appendedData.type)) {
				saveImageFromUrl(appendedData.thumbnailUrl);
				saveImageFromUrl(appendedData.largeImageUrl);
			}

			// The insert happens whether or not this item's downloads succeeded.
			TweetDataStore.insertAppendedData(callerContext, appendedData);
		}
		
		// kindKey を書き換えて登録
		tweetData.kindKey = "!SAVED:";
		// The tweet is inserted after all its appended items have been inserted.
		TweetDataStore.insertTweetData(callerContext, tweetData);
	
		
		
		if (AppLog.isDebugEnabled()) {
			// Debug-only listing of the files directory, used to check which images were written.
			File mDirectory = callerContext.getFilesDir();
			AppLog.debug(tag, "mActivity.getFilesDir() = " + mDirectory);
			String[] fileName = mDirectory.list();
			for (String file : fileName) {
				AppLog.debug(tag, " /" + file);
			}
		}
		
		return true;		// TODO not guaranteed to return successfully
	}
	
	
	/**
	 * Downloads one URL to getFilesDir()/cacheKey and returns that path. It returns "" for a null
	 * or empty URL and on any IOException. A non-200 response also returns the path, but the file
	 * then holds the placeholder icon.
	 */
	private String saveImageFromUrl(String imageUrl)
	{
		AppLog.debug(tag, "getImageFromWeb() start url= " + imageUrl);
		
		String outFilePath = "";
        
        if (imageUrl == null || imageUrl.equals(""))            
            return outFilePath;
          
        final HttpURLConnection httpConn;
        InputStream is = null;
        OutputStream fos = null;
        
        try {
            URL url = new URL(imageUrl);
            
            // The same URL always yields the same file name, so saving the same URL again replaces
            // the earlier file.
            String fileName = com.loopj.android.image.WebImageCache.getCacheKey(imageUrl);
            AppLog.debug(tag, "fileName=" + fileName);
            
            outFilePath = callerContext.getFilesDir() + "/" + fileName;
            
            
            AppLog.debug(tag, "outPath=" + outFilePath);
            
            File outFile = new File(outFilePath);
            
            // 同名ファイルを削除
            outFile.delete();

            httpConn = (HttpURLConnection) url.openConnection();
            httpConn.setAllowUserInteraction(false);
            httpConn.setInstanceFollowRedirects(true);
            httpConn.setRequestMethod("GET");
            httpConn.connect();
            
            int response = httpConn.getResponseCode();
            AppLog.debug(tag, "httpConn.getResponseCode()=" + response);
            // On any status other than 200, the alert drawable is written to the same path as a
            // quality-100 JPEG.
            if (response != HttpURLConnection.HTTP_OK) {
            	AppLog.error(tag, "response != HttpURLConnection.HTTP_OK!!!");
                
            	Bitmap b = BitmapFactory.decodeResource(callerContext.getResources(), R.drawable.ic_dialog_alert_holo_light);
            	
            	
            	try {
            		// The buffer is sized to the bitmap's raw byte count, which is row bytes times
            		// height.
            		fos = new BufferedOutputStream(
                		new FileOutputStream(outFile), b.getRowBytes() * b.getHeight());
            		b.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            	} catch (FileNotFoundException fne) {
                	fne.printStackTrace();            	
                } finally {
                	// Errors from flush or close are swallowed, and the placeholder path is still
                	// returned.
                	try {
                		if (fos != null) {
                            fos.flush();
                            fos.close();
                        }
                	} catch (IOException ex) {
                	}
                }
            	
                return outFilePath;
            }
            else {
                int conLen = httpConn.getContentLength();
                AppLog.debug(tag, "httpConn.getContentLength()=" + conLen);

                is = httpConn.getInputStream();
                
                // openFileOutput with this name writes into getFilesDir(), so it is the same file
                // as outFilePath.
                fos = callerContext.openFileOutput(fileName, Context.MODE_PRIVATE);
                DataInputStream dis = new DataInputStream(is);
                
                DataOutputStream dos = new DataOutputStream(new BufferedOutputStream(fos));
            
                // The body is copied in 4096-byte chunks until read returns -1 at end of stream.
                byte[] buffer = new byte[4096];
            
                while (true) {
                	int rlen = dis.read(buffer);
                	if (rlen == -1)
                		break;
                	dos.write(buffer, 0, rlen);
                }                

                dis.close();
            
                dos.flush();
                dos.close();
            }

            
        } catch (IOException ex) {
        	// This also catches a malformed URL, because MalformedURLException is an IOException.
        	AppLog.error(tag, "IOException");
            ex.printStackTrace();
            return "";
        }
        return outFilePath;
    }
	
	public void setListener(OnTaskFinishedListener listener) {
		this.listener = listener;
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		AppLog.debug(tag, "onPostExecute start");
		// The superclass handles the end of the task first, and only then is the listener told the
		// result.
		super.onPostExecute(result);
		
		if (listener != null) {
			listener.onFinished(result);
		}
		
	}
}
