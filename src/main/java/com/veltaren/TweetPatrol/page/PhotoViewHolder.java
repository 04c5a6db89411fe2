/*
 * Caches a row's margin view and thumbnail so PhotoAdapter skips findViewById on recycled rows.
 */
package com.veltaren.TweetPatrol.page;

import android.view.View;

import com.loopj.android.image.SmartImageView;

class PhotoViewHolder {
    View margin;
    SmartImageView thumbnail;
}
