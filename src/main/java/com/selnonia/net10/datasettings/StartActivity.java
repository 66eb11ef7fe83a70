/*
 * Serves as the first screen. It checks the SIM state, the line number, the network and airplane
 * mode, then on Go sends the user to SaveMDN, ActivityForPreICS or UpdateActivity. onCreate stores
 * each check in a field and sets up the static analytics instance and tracker that other
 * activities reach through getTracker. onClick only reads those fields, so the SIM and airplane
 * state are as they were at creation. Every failure path shows an alert whose OK closes the
 * activity, and each lifecycle callback is forwarded to Kiwi after the platform's own handling.
 */
package com.selnonia.net10.datasettings;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.amazon.android.Kiwi;
import com.google.analytics.tracking.android.GoogleAnalytics;
import com.google.analytics.tracking.android.Logger;
import com.google.analytics.tracking.android.MapBuilder;
import com.google.analytics.tracking.android.Tracker;

public class StartActivity extends Activity implements View.OnClickListener {

	Button goButton;
	TextView text;
	TelephonyManager tm;
	boolean isAirPlaneMode;
	int simState;
	boolean isMDNPresent = false;
	TextView mUpdatetext;
	/**
	 * Static so other activities, such as SaveMDN through getTracker, share one tracker; both
	 * fields stay null until this onCreate has run.
	 */
	public static Tracker mtracker;
	public static GoogleAnalytics mGa;
	Context c;
	boolean NetworkConnection = false;
	AlertDialog mConfirmAlert = null;
	int version;

	/** Called when the activity is first created. */
	private void onCreateStartActivity(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.start);
		version = Build.VERSION.SDK_INT;
		tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
		// Captured once here; onClick uses this snapshot rather than reading the SIM state again.
		simState = tm.getSimState();
		mGa = GoogleAnalytics.getInstance(getApplicationContext());
		mGa.getLogger().setLogLevel(Logger.LogLevel.VERBOSE);
		mtracker = mGa.getTracker("UA-XXXXXXXX-X");
		System.out.println("Sim State" + simState);

		// isMDNPresent is true exactly when the device reports no line number, or an empty one. It
		// sends the user to SaveMDN to type one in.
		if (tm.getLine1Number() == null || tm.getLine1Number().equals("")) {
			isMDNPresent = true;
			mtracker.send(MapBuilder.createEvent("StartActivity", "MDN ",
					"NULL", null).build());
		}

		goButton = (Button) findViewById(R.id.go_button);
		text = (TextView) findViewById(R.id.text);
		Spanned styledText = Html
				.fromHtml(String.format(getString(R.string.start_text)));
		text.setText(styledText);
		// A missing network shows the closing alert, but setup still continues below, so the Go
		// button gets its listener anyway.
		NetworkConnection = CheckNetworkAvailability
				.CheckforNetworkAvailability(this);

		if (!NetworkConnection) {
			showAlert("Network is not available, Check for the Network Connections");
		}

		// Also read only once, at creation.
		isAirPlaneMode = isAirplaneModeOn(this);

		goButton.setOnClickListener(this);
	}

	/**
	 * Returns the static field, so any instance, even one built with new, gives the tracker set by
	 * the last onCreate.
	 */
	public Tracker getTracker() {

		return mtracker;
	}

	@Override
	public void onClick(View v) {
		if (v == goButton) {
			// The checks run in order and the first match wins: absent, unknown, airplane mode,
			// then locked states. Only SIM_STATE_READY reaches navigation; any other state does
			// nothing.
			if (simState == TelephonyManager.SIM_STATE_ABSENT) {
				showAlert("Sim Card is absent, Please insert a Net10 Sim Card");
			} else if (simState == TelephonyManager.SIM_STATE_UNKNOWN) {
				showAlert(getString(R.string.insert_net10_dialog));
			} else if (isAirPlaneMode) {
				showAlert("Please Insert a Net10 Sim Card or Turn on the AirPlane Mode and Re-Run the app");
			}

			else if ((simState == TelephonyManager.SIM_STATE_PIN_REQUIRED)
					|| (simState == TelephonyManager.SIM_STATE_NETWORK_LOCKED)
					|| (simState == TelephonyManager.SIM_STATE_PUK_REQUIRED)
					|| (simState == TelephonyManager.SIM_STATE_UNKNOWN)) {
				showAlert("Sim Card is absent, Please insert a Net10 Sim Card");
			} else if (simState == TelephonyManager.SIM_STATE_READY) {
				// Both branches apply the same rule: a missing line number goes to SaveMDN.
				// Otherwise SDK levels below 14 go to ActivityForPreICS and the rest go to
				// UpdateActivity. Each finish() removes this screen from the back stack.
				if (version < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					if (isMDNPresent) {
						Intent intent = new Intent(StartActivity.this,
								SaveMDN.class);
						startActivity(intent);
						finish();
					} else {
						Intent intent = new Intent(StartActivity.this,
								ActivityForPreICS.class);
						startActivity(intent);
						finish();
					}

				} else {

					if (isMDNPresent) {
						Intent intent = new Intent(StartActivity.this,
								SaveMDN.class);
						startActivity(intent);
						finish();
					} else {
						Intent intent = new Intent(StartActivity.this,
								UpdateActivity.class);
						startActivity(intent);
						finish();
					}

				}
			}
		}
	}

	public static boolean isAirplaneModeOn(Context context) {
		// Any nonzero value means on; 0 is the default when the setting is absent.
		return Settings.System.getInt(context.getContentResolver(),
				Settings.System.AIRPLANE_MODE_ON, 0) != 0;

	}

	/* Shows an alert that closes the activity when confirmed */

	private void showAlert(String message) {

		// The dialog has only an OK button, and it finishes this activity, so every alert ends the
		// screen.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
				});
		mConfirmAlert = builder.create();
		mConfirmAlert.show();

	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Kiwi handles each result first; the platform handler runs only when Kiwi returns false.
		if (!Kiwi.onActivityResult(this, requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// onCreateStartActivity calls super.onCreate itself, so Kiwi.onCreate runs after the
		// layout, tracker and checks are set.
		onCreateStartActivity(savedInstanceState);
		Kiwi.onCreate(this, true);

	}

	@Override
	public Dialog onCreateDialog(int id) {

		// Kiwi is offered each dialog id first; null falls back to the platform default.
		Dialog dialog = Kiwi.onCreateDialog(this, id);
		return dialog != null ? dialog : super.onCreateDialog(id);
	}

	@Override
	public Dialog onCreateDialog(int id, Bundle bundle) {

		Dialog dialog = Kiwi.onCreateDialog(this, id);
		return dialog != null ? dialog : super.onCreateDialog(id, bundle);
	}

	@Override
	public void onDestroy() {

		super.onDestroy();
		Kiwi.onDestroy(this);
	}

	@Override
	public void onPause() {

		super.onPause();
		Kiwi.onPause(this);
	}

	@Override
	public void onResume() {

		super.onResume();
		Kiwi.onResume(this);
	}

	@Override
	public void onStart() {

		super.onStart();
		Kiwi.onStart(this);
	}

	@Override
	public void onStop() {

		super.onStop();
		Kiwi.onStop(this);
	}
}
