/*
 * Stand-in for the analytics client's logger: it only keeps the level it is given.
 */
package com.google.analytics.tracking.android;

public class Logger {

	public enum LogLevel {
		VERBOSE
	}

	private LogLevel level;

	public void setLogLevel(LogLevel level) {
		this.level = level;
	}
}
