/*
 * Boots the app's launcher activity in Robolectric with the telephony provider registered, and
 * prints the visible text, any showing dialog, the licence-check log lines and whether the
 * activity finished, without asserting anything.
 */
package com.selnonia.net10.datasettings;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import example.phone.TelephonyProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Starts the app as a phone's launcher does, in Robolectric, and prints what the screen shows.
 * Run with: mvn -q test -Dtest=Launch
 */
@RunWith(RobolectricTestRunner.class)
public class Launch {

	@Test
	public void launch() throws ClassNotFoundException {
		// Registered under the "telephony" authority before any activity starts, so content
		// queries made during setup reach it.
		Robolectric.setupContentProvider(TelephonyProvider.class, "telephony");
		Context context = RuntimeEnvironment.getApplication();
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
		// The activity class is resolved from the package's launch intent rather than named here;
		// Class.forName throws if that class is missing.
		Class<? extends Activity> launched = Class.forName(intent.getComponent().getClassName())
				.asSubclass(Activity.class);
		Activity activity = Robolectric.buildActivity(launched, intent).setup().get();
		System.out.println("Started " + activity.getClass().getSimpleName());
		print(activity.getWindow().getDecorView());
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Only a dialog still showing is reported; a dismissed one left as the latest is skipped.
		if (dialog != null && dialog.isShowing()) {
			System.out.println("Dialog: " + shadowOf(dialog).getMessage());
		}
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Kiwi")) {
			System.out.println("Licence check: " + item.msg);
		}
		System.out.println(activity.isFinishing() ? "The activity is finished" : "The activity is running");
	}

	private static void print(View view) {
		// Depth-first walk over the view tree in child order. Visibility is checked only on
		// leaves, so the children of a hidden group are still printed if they are themselves
		// visible.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		} else if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
			String kind = view instanceof Button ? "Button" : "Text";
			System.out.println(kind + ": " + ((TextView) view).getText());
		}
	}
}
