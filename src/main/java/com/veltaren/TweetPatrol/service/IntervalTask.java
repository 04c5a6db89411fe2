/*
 * Runs one periodic service job off the main thread, picked by an integer task type, then asks the
 * service to schedule the next run. Check jobs 2 to 6 gather changed users into the service's
 * shared mChangedUsers collection and save them when the check reports something new. Some of
 * those jobs also notify content observers. Jobs 7 to 10 call update or refresh methods on the
 * service directly.
 */
package com.veltaren.TweetPatrol.service;

import android.content.Context;
import android.os.AsyncTask;

import com.veltaren.TweetPatrol.TweetPatrolApp;
import com.veltaren.TweetPatrol.util.AppLog;

class IntervalTask extends AsyncTask<String, String, Boolean> {
	final TweetPatrolService service;
	private int taskType;

	private IntervalTask self = this;

	public IntervalTask(TweetPatrolService service, Context context, int taskType) {
		this.service = service;
		this.taskType = taskType;
	}

	@Override
	protected Boolean doInBackground(String... exist) {
		AppLog.debug(TweetPatrolService.logTag, "IntervalTask#doInBackground() start");

		try {
			// Cleared before each job so that only users changed by this run are saved.
			service.mChangedUsers.clear();

			switch (this.taskType) {
			case 2:
				if (service.checkNewArrivalsTweets(self)) {
					service.saveChangedUsers();
					service.getContentResolver().notifyChange(TweetPatrolApp.newArrivalsUri, null);
				}
				break;
			case 3:
				if (service.checkNewArrivalsHome(self)) {
					service.saveChangedUsers();
					service.getContentResolver().notifyChange(TweetPatrolApp.newArrivalsUri, null);
				}
				break;
			case 4:
				if (service.checkNewArrivalsMentions(self)) {
					service.saveChangedUsers();
				}
				break;
			case 5:
				if (service.checkNewArrivalsDM(self)) {
					service.saveChangedUsers();
				}
				break;
			case 6:
				if (service.checkNewArrivalsSearch(self)) {
					service.saveChangedUsers();
					service.getContentResolver().notifyChange(TweetPatrolApp.newSearchUri, null);
				}
				break;
			case 7:
				service.updateTrend(self);
				break;
			case 8:
				service.startPhotoCollection(self);
				break;
			case 9:
				service.refreshFollowingUsers();
				break;
			case 10:
				service.refreshList();
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Always true, even after a caught exception or an unmatched task type, so onPostExecute
		// still schedules the next run.
		return true;
	}

	@Override
	protected void onPostExecute(Boolean result) {
		AppLog.debug(TweetPatrolService.logTag, "IntervalTask#onPostExecute() start");

		service.scheduleNextStart();
	}

}
