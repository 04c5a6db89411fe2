/*
 * Runs the filter call for FilterStreamService on its own thread, tracking the single keyword held
 * in the service's screenName on the stream built in onCreate.
 */
package com.veltaren.TweetPatrol.service;

import com.veltaren.TweetPatrol.util.AppLog;

import twitter4j.FilterQuery;

/**
 * Filterストリーム用スレッド
 */
class FilterStreamThread extends StoppableThread {
	/**
	 * FilterストリームのService
	 */
	final FilterStreamService filterService;

	FilterStreamThread(FilterStreamService service) {
		super(service);
		filterService =  service;
    }

	/**
	 * ストリーム開始
	 */
	@Override
	public void run() {
		AppLog.debug(FilterStreamService.TAG, "StreamThread#run start");

		try {
			FilterQuery filterQuery = new FilterQuery();
			// Exactly one track term is given, so the stream matches only that keyword.
			filterQuery.track(
					new String[] { filterService.screenName });

			AppLog.debug(FilterStreamService.TAG, "mTwitterStream.filter start");
			filterService.twitterStream.filter(filterQuery);
			AppLog.debug(FilterStreamService.TAG, "mTwitterStream.filter end");
		}
		catch(IllegalStateException e){
			e.printStackTrace();
			requestStop();
		}
	}
}
