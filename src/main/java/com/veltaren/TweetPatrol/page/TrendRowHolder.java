/*
 * Holds a row's TrendListLinear so recycled views skip the lookup.
 */
package com.veltaren.TweetPatrol.page;

import com.veltaren.TweetPatrol.view.TrendListLinear;

class TrendRowHolder {
	TrendListLinear trendList;
    TrendRowHolder() {
    }
}
