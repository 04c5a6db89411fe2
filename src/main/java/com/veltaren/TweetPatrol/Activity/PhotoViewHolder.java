/*
 * Caches a grid cell's margin view and thumbnail, so that recycled cells skip findViewById.
 */
package com.veltaren.TweetPatrol.Activity;

import android.view.View;

import com.loopj.android.image.SmartImageView;

class PhotoViewHolder {
    View marginView;
    SmartImageView thumbnail;
}
