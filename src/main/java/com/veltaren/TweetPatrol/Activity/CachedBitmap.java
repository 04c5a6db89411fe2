/*
 * Holds one image entry for an owner: its URL, an optional bitmap and a loaded flag. Both
 * constructors set loaded to true, and the package-visible one leaves the bitmap null.
 */
package com.veltaren.TweetPatrol.Activity;

import android.graphics.Bitmap;

class CachedBitmap {

    final ImageOwner owner;
    Bitmap bitmap;
    boolean loaded;
    String url;

    CachedBitmap(ImageOwner owner, String url) {

        this.owner = owner;
        this.url = url;
        bitmap = null;
        loaded = true;
    }

    private CachedBitmap(ImageOwner owner, String url, Bitmap bitMap) {
        this.owner = owner;
        this.url = url;
        bitmap = bitMap;
        loaded = true;
    }

}
