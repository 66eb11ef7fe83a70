/*
 * Stand-in for the analytics client's hit builder: an event hit is its category, action, label
 * and value, in that order.
 */
package com.google.analytics.tracking.android;

import java.util.LinkedHashMap;
import java.util.Map;

public class MapBuilder {

	private final Map<String, String> hit = new LinkedHashMap<String, String>();

	/**
	 * Plain key names here, unlike the real builder's &ec, &ea, &el and &ev.
	 */
	public static MapBuilder createEvent(String category, String action, String label, Long value) {
		MapBuilder builder = new MapBuilder();
		builder.hit.put("category", category);
		builder.hit.put("action", action);
		builder.hit.put("label", label);
		builder.hit.put("value", value == null ? null : value.toString());
		return builder;
	}

	public Map<String, String> build() {
		return new LinkedHashMap<String, String>(hit);
	}
}
