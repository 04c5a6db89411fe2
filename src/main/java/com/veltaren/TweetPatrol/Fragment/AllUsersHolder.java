package com.veltaren.TweetPatrol.Fragment;

import android.widget.TextView;

import com.loopj.android.image.SmartImageView;

/**
 * same as UserRowHolder
 */
class AllUsersHolder {
    /**
     * Views of one row, looked up once and kept in its tag.
     */
    SmartImageView    image;
    TextView      nameText;
}
