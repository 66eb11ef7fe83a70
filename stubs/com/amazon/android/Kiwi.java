/*
 * Stand-in for the app store's licence (DRM) check, which can't be had here. No store is on this
 * machine, so every licence request is refused: onCreate with a check asked for logs the refusal
 * and finishes the activity. No key, setting or flag lets it pass.
 */
package com.amazon.android;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;

public final class Kiwi {

	private static final String TAG = "Kiwi";

	private Kiwi() {
	}

	public static void onCreate(Activity activity, boolean checkLicense) {
		if (checkLicense) {
			Log.w(TAG, "No licence for " + activity.getClass().getName()
					+ ": the app store is not available; finishing");
			activity.finish();
		}
	}

	public static boolean onActivityResult(Activity activity, int requestCode, int resultCode,
			Intent data) {
		return false;
	}

	public static Dialog onCreateDialog(Activity activity, int id) {
		return null;
	}

	public static void onDestroy(Activity activity) {
	}

	public static void onPause(Activity activity) {
	}

	public static void onResume(Activity activity) {
	}

	public static void onStart(Activity activity) {
	}

	public static void onStop(Activity activity) {
	}
}
