/*
 * Caches a row's delete button and UserLinear, so recycled views skip findViewById.
 */
package com.veltaren.TweetPatrol.Activity;

import android.view.View;

import com.veltaren.TweetPatrol.view.UserLinear;

class ViewHolder {
    View deleteButton;
    UserLinear userLinear;
}
