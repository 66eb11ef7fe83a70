/*
 * Stand-in for the analytics client's logger: the Tracker stand-in logs every hit, whatever the
 * level.
 */
package com.google.analytics.tracking.android;

public class Logger {

	public enum LogLevel {
		VERBOSE
	}

	/**
	 * The level is ignored here; the real client's logger applies it.
	 */
	public void setLogLevel(LogLevel level) {
	}
}
