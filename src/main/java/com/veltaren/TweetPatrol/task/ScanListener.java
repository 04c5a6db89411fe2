/*
 * Receives media scanner completion for saved photos, holding its SavePhotoTask; the completion
 * callback itself does nothing.
 */
package com.veltaren.TweetPatrol.task;

import android.media.MediaScannerConnection;
import android.net.Uri;

class ScanListener implements MediaScannerConnection.OnScanCompletedListener
{
    @SuppressWarnings("unused")
    final SavePhotoTask task;
    
    ScanListener(SavePhotoTask savePhotoTask)
    {
        task = savePhotoTask;
    }
    @Override
    public void onScanCompleted(String path, Uri uri)
    {
        
    }
    
}
