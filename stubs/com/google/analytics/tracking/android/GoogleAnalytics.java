/*
 * Stand-in for the analytics service's client, which can't be had here: it hands out a logger and
 * trackers whose hits are only written to the log. Nothing leaves the machine.
 */
package com.google.analytics.tracking.android;

import android.content.Context;

public class GoogleAnalytics {

	private static GoogleAnalytics instance;

	private final Logger logger = new Logger();

	public static synchronized GoogleAnalytics getInstance(Context context) {
		if (instance == null) {
			instance = new GoogleAnalytics();
		}
		return instance;
	}

	public Logger getLogger() {
		return logger;
	}

	public Tracker getTracker(String trackingId) {
		return new Tracker(trackingId);
	}
}
