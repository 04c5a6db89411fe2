/*
 * Downloads a list of photos over HTTP and saves them into the app's image directory, optionally
 * in a subfolder per screen name. Each image is first streamed into a private app file, then
 * copied to its destination and passed to the media scanner. Existing files are skipped. A non-OK
 * response saves an alert icon instead, and at most 20 files are written per run. The Boolean
 * result drives a success or failure toast when progress is shown.
 */
package com.veltaren.TweetPatrol.task;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Bitmap.CompressFormat;
import android.graphics.BitmapFactory;
import android.media.MediaScannerConnection;
import android.widget.Toast;

import com.veltaren.TweetPatrol.R;
import com.veltaren.TweetPatrol.TweetDataStore;
import com.veltaren.TweetPatrol.db.PhotoData;
import com.veltaren.TweetPatrol.util.AppLog;
import com.veltaren.TweetPatrol.util.AppPreferences;
import com.veltaren.TweetPatrol.util.BitmapUtils;

import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;

public class SavePhotoTask extends ProgressTask {

    private final String TAG = SavePhotoTask.class.getSimpleName();
    private Context callerContext;
    private ArrayList<PhotoData> photos;
    private boolean groupByUser;

    public SavePhotoTask(Context context, ArrayList<PhotoData> photos, boolean showProgress, boolean groupByUser) {
        super(context, showProgress);
        AppLog.debug(TAG, "SavePhotoTask start");
        this.callerContext = context;
        this.photos = photos;
        this.groupByUser = groupByUser;
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        AppLog.debug(TAG, "doInBackground start");
        // An empty list counts as failure, so a failure toast appears if progress is shown.
        if (photos.size() == 0) {
            return false;
        }

        int count = 0;
        for (PhotoData data : photos) {
            AppLog.debug(TAG, "photo url= " + data.largeImageUrl);
            try {
                URL url = new URL(data.largeImageUrl);
                String fileName = getFileName(url);
                // The preference defaults to true, so names normally come from the tweet rather
                // than the URL. For tweetId 123 and sequence 2 the name is "1232", which then
                // becomes "1232.jpg".
                if (AppPreferences.loadBoolean(callerContext, "key_image_file_name", true)) {
                    fileName = String.valueOf(data.tweetId)+String.valueOf(data.sequence);
                }
                AppLog.debug(TAG, "fileName=" + fileName);
                String outFileName = fileName;
                // A ".jpg" extension is added only when the name has no dot. The private temporary
                // file still uses fileName without the extension.
                if (fileName.indexOf(".") < 0) {
                    outFileName = fileName + ".jpg";
                }
                String imageFileDir = BitmapUtils.getImageDirectory(callerContext) + "/";
                String outFileDir = imageFileDir+"/";
                if (groupByUser) {
                    outFileDir = imageFileDir + data.screenName + "/";
                }
                String outPath = outFileDir + outFileName;
                File outDir = new File(outFileDir);
                // Only the last directory level is created. A failure aborts the whole batch with
                // false, even if earlier photos were saved.
                if (!outDir.exists()) {
                    if (!outDir.mkdir()) {
                        AppLog.error(TAG, "Unable to create directory. path=" + outDir.getPath());
                        return false;
                    }
                }
                File outFile = new File(outPath);
                // An existing file is skipped without adding to the count, so earlier saves are
                // not overwritten or counted again.
                if (outFile.exists()) {
                    AppLog.debug(TAG, "File exist!!");
                    continue;
                }

                if (AppLog.isDebugEnabled()) {
                    AppLog.debug(TAG, "mPhotoData.screenName= " + data.screenName);
                    AppLog.debug(TAG, "mPhotoData.thumbnailUrl= " + data.thumbnailUrl);
                    AppLog.debug(TAG, "mPhotoData.largeImageUrl= " + data.largeImageUrl);
                    AppLog.debug(TAG, "mPhotoData.tweetId= " + data.tweetId);
                }
                HttpURLConnection httpConn = (HttpURLConnection) url.openConnection();
                httpConn.setAllowUserInteraction(false);
                httpConn.setInstanceFollowRedirects(true);
                httpConn.setRequestMethod("GET");
                httpConn.connect();

                int response = httpConn.getResponseCode();
                AppLog.debug(TAG, "httpConn.getResponseCode()=" + response);
                // Any status other than 200 writes the alert drawable as a JPEG at the destination
                // path. A later run then sees that file and skips the photo.
                if (response != HttpURLConnection.HTTP_OK) {
                    AppLog.error(TAG, "response != HttpURLConnection.HTTP_OK!!!");
                    // Save an alert image in place of the photo
                    Resources res = callerContext.getResources();
                    Bitmap bitmap = BitmapFactory.decodeResource(res, R.drawable.ic_dialog_alert_holo_light);
                    BufferedOutputStream outStream = null;
                    try {
                        outStream = new BufferedOutputStream(new FileOutputStream(outFile), bitmap.getRowBytes()
                                * bitmap.getHeight());
                        bitmap.compress(CompressFormat.JPEG, 100, outStream);
                    } catch (FileNotFoundException e) {
                    	e.printStackTrace();
                    } finally {
                        try {
                            if (outStream != null) {
                                outStream.flush();
                                outStream.close();
                            }
                        } catch (IOException e) {
                            // nothing to do here, do not overwrite the saved exception
                        }
                    }
                    // Alert images count toward the 20-file limit like real downloads.
                    count++;
                    // Once 20 files are written the loop stops, and any remaining photos are left
                    // unsaved with the result still true.
                    if (count == 20) {
                        break;
                    }
                    continue; // next photo
                }
                int contentLength = httpConn.getContentLength();
                AppLog.debug(TAG, "httpConn.getContentLength()=" + contentLength);
                InputStream inStream = httpConn.getInputStream();
                // The download lands in app-private storage first and is copied to outPath below,
                // then the private file is deleted.
                FileOutputStream stream = callerContext.openFileOutput(fileName, Context.MODE_PRIVATE);
                DataInputStream diStream = new DataInputStream(inStream);
                DataOutputStream doStream = new DataOutputStream(new BufferedOutputStream(stream));
                // The body is copied in 4096-byte chunks until read returns -1.
                byte[] buffer = new byte[4096];
                while (true) {
                    int byteRead = diStream.read(buffer);
                    if (-1 == byteRead) {
                        break;
                    }
                    doStream.write(buffer, 0, byteRead);
                }
                diStream.close();
                doStream.flush();
                doStream.close();
                String srcPath = callerContext.getFilesDir() + "/" + fileName;
                AppLog.debug(TAG, "srcPath=" + srcPath);
                AppLog.debug(TAG, "outPath=" + outPath);
                TweetDataStore.copyFile(srcPath, outPath);
                File file = new File(srcPath);
                file.delete();

                String[] paths = { outPath };
                String[] mimeTypes = { "image/jpeg" };
                // The saved file is registered with the media scanner as JPEG.
                MediaScannerConnection.scanFile(callerContext, paths, mimeTypes, new ScanListener(this));

                count++;
                if (count == 20) {
                    break;
                }
            } catch (IOException e) {
                AppLog.error(TAG, "IOException");
                e.printStackTrace();
                return false;
            }
        }

        return true;
    }

    /**
     * The text after the last slash is used, with any query string cut off. For
     * "/media/abc.jpg?x=1" this gives "abc.jpg".
     */
    protected String getFileName(URL url) {
        String[] files = url.getFile().split("/");
        String fileName = files[files.length - 1];
        if (fileName.indexOf("?") > -1) {
            fileName = fileName.substring(0, fileName.indexOf("?"));
        }
        return fileName;
    }

    @Override
    protected void onPostExecute(Boolean result) {
        AppLog.debug(TAG, "onPostExecute start");
        super.onPostExecute(result);
        // Toasts appear only when progress was shown; silent runs give no feedback.
        if (showProgress) {
            if (result) {
                Toast.makeText(callerContext, R.string.saved, Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(callerContext, R.string.save_failure, Toast.LENGTH_SHORT).show();
            }
        }
    }
}
