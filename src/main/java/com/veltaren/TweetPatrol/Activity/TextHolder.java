/*
 * Holds one TextView reference for a row view, in view-holder style.
 */
package com.veltaren.TweetPatrol.Activity;

import android.widget.TextView;

class TextHolder {
    TextView textView;
}
