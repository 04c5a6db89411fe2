/*
 * Caches a row's UserLinear so a recycled list item skips findViewById.
 */
package com.veltaren.TweetPatrol.page;

import com.veltaren.TweetPatrol.view.UserLinear;

/**
 * ビューホルダー
 */
class RowHolder {
    UserLinear userLinear;
}
