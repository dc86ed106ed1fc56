/*
 * Application subclass that lazily creates one analytics Tracker from R.xml.app_tracker and caches
 * it.
 */
package com.solvevan.timerlooplite;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

/**
 * Application that provides the analytics Tracker for this application.
 * 
 */
public class TimerLoopApplication extends Application {
	private Tracker mTracker;

	/**
	 * synchronized so that concurrent first calls cannot create two trackers.
	 */
	synchronized public Tracker getDefaultTracker() {
		if (mTracker == null) {
			GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			mTracker = analytics.newTracker(R.xml.app_tracker);
		}
		return mTracker;
	}
}
