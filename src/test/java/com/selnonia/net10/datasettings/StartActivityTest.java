/*
 * Tests the start screen's checks before a fetch, the number-entry screen and the pre-ICS prompt.
 * Each test asserts which activity a button starts next and which alert a failure shows. Setup
 * gives every test a ready SIM and a line number; a test then breaks one condition, such as the
 * SIM state, the network, airplane mode or the number, and builds a fresh StartActivity for each
 * case.
 */
package com.selnonia.net10.datasettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowTelephonyManager;

/** The start screen, typing the line number and the pre-ICS prompt. */
@RunWith(RobolectricTestRunner.class)
public class StartActivityTest {

	/**
	 * Shadow of the app's TelephonyManager, so tests can change the SIM state and line number
	 * before building an activity.
	 */
	private ShadowTelephonyManager phone;

	@Before
	public void readySim() {
		phone = shadowOf(RuntimeEnvironment.getApplication().getSystemService(TelephonyManager.class));
		phone.setSimState(TelephonyManager.SIM_STATE_READY);
		phone.setLine1Number("15551234567");
	}

	private StartActivity start() {
		return Robolectric.buildActivity(StartActivity.class).setup().get();
	}

	private static String nextStarted(Activity activity) {
		Intent next = shadowOf(activity).getNextStartedActivity();
		// Null when nothing was started, so a test can assert that a button stopped the flow.
		// getNextStartedActivity removes the intent it returns, so the next call sees only later
		// starts.
		return next == null ? null : next.getComponent().getClassName();
	}

	private static String alert() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Reads the latest dialog shown anywhere in the test, not of one activity, so each check
		// must follow the action that should show it.
		return dialog == null ? null : shadowOf(dialog).getMessage().toString();
	}

	@Test
	public void goWithReadySimAndNumberOpensUpdate() {
		StartActivity activity = start();
		assertTrue(((TextView) activity.findViewById(R.id.text)).getText().toString()
				.contains("Tap Go to start"));
		Button go = activity.findViewById(R.id.go_button);
		assertEquals("Go", go.getText().toString());
		assertNull(alert());

		go.performClick();
		assertEquals(UpdateActivity.class.getName(), nextStarted(activity));
	}

	@Test
	public void noNetworkShowsTheNetworkAlert() {
		// With no active network, the alert appears as soon as the start screen is created, before
		// Go is tapped.
		shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
				.setActiveNetworkInfo(null);
		start();
		assertEquals("Network is not available, Check for the Network Connections", alert());
	}

	@Test
	public void goShowsTheAlertOfEachSimStateAndAirplaneMode() {
		String absent = "Sim Card is absent, Please insert a Net10 Sim Card";
		// Matched to alerts by index: an unknown state shows the insert-SIM dialog, and the other
		// four show the absent-SIM message.
		int[] states = { TelephonyManager.SIM_STATE_ABSENT, TelephonyManager.SIM_STATE_UNKNOWN,
				TelephonyManager.SIM_STATE_PIN_REQUIRED, TelephonyManager.SIM_STATE_PUK_REQUIRED,
				TelephonyManager.SIM_STATE_NETWORK_LOCKED };
		String[] alerts = { absent, RuntimeEnvironment.getApplication().getString(R.string.insert_net10_dialog),
				absent, absent, absent };
		for (int i = 0; i < states.length; i++) {
			phone.setSimState(states[i]);
			StartActivity activity = start();
			activity.findViewById(R.id.go_button).performClick();
			assertEquals(alerts[i], alert());
			// A blocked Go starts no activity.
			assertNull(nextStarted(activity));
		}

		phone.setSimState(TelephonyManager.SIM_STATE_READY);
		// With a ready SIM, airplane mode alone still blocks Go with its own message.
		ShadowSettings.setAirplaneMode(true);
		start().findViewById(R.id.go_button).performClick();
		assertEquals("Please Insert a Net10 Sim Card or Turn on the AirPlane Mode and Re-Run the app", alert());
	}

	@Test
	public void typedNumberGoesOnToUpdate() {
		// An empty number sends Go to the number-entry screen instead of UpdateActivity.
		phone.setLine1Number("");
		StartActivity startActivity = start();
		startActivity.findViewById(R.id.go_button).performClick();
		Intent next = shadowOf(startActivity).getNextStartedActivity();
		assertEquals(SaveMDN.class.getName(), next.getComponent().getClassName());

		SaveMDN activity = Robolectric.buildActivity(SaveMDN.class, next).setup().get();
		EditText number = activity.findViewById(R.id.saveMDN);
		Button ok = activity.findViewById(R.id.save);
		// Before each digit the button is still disabled with the locked background; only after
		// the tenth digit is it enabled with the OK background.
		for (char digit : "5551234567".toCharArray()) {
			assertFalse(ok.isEnabled());
			assertEquals(R.drawable.btn_ok_locked, shadowOf(ok.getBackground()).getCreatedFromResId());
			number.append(String.valueOf(digit));
		}
		// Dashes are inserted after the third and sixth digits while typing, but getMDN returns
		// the digits alone.
		assertEquals("555-123-4567", number.getText().toString());
		assertTrue(ok.isEnabled());
		assertEquals(R.drawable.ok, shadowOf(ok.getBackground()).getCreatedFromResId());

		ok.performClick();
		assertEquals("5551234567", SaveMDN.getMDN());
		assertEquals(UpdateActivity.class.getName(), nextStarted(activity));
	}

	@Test
	public void deletingBackToADashPlaceAddsNoDashAndKeepsOkLocked() {
		phone.setLine1Number("");
		SaveMDN activity = Robolectric.buildActivity(SaveMDN.class).setup().get();
		EditText number = activity.findViewById(R.id.saveMDN);
		number.setText("555-1234");
		// delete(6, 8) removes "34", leaving "555-12"; delete(3, 6) then removes "-12", leaving
		// "555".
		number.getText().delete(6, 8);
		assertEquals("555-12", number.getText().toString());
		number.getText().delete(3, 6);
		assertEquals("555", number.getText().toString());
		// Appending after deleting back to the dash position adds no dash: "555" becomes "5551".
		number.append("1");
		assertEquals("5551", number.getText().toString());
		// The next seven digits gain only the dash before the last four, giving "5551234-5678",
		// which has eleven digits, and OK stays disabled.
		for (char digit : "2345678".toCharArray()) {
			number.append(String.valueOf(digit));
		}
		assertEquals("5551234-5678", number.getText().toString());
		assertFalse(activity.findViewById(R.id.save).isEnabled());
	}

	@Test
	public void missingNumberShowsTheInsertDialogInsteadOfTheForm() {
		// A null number, unlike an empty one, still leads to SaveMDN, but that screen shows the
		// insert-SIM dialog and has no number field.
		phone.setLine1Number(null);
		StartActivity startActivity = start();
		startActivity.findViewById(R.id.go_button).performClick();
		Intent next = shadowOf(startActivity).getNextStartedActivity();
		assertEquals(SaveMDN.class.getName(), next.getComponent().getClassName());

		SaveMDN activity = Robolectric.buildActivity(SaveMDN.class, next).setup().get();
		assertNull(activity.findViewById(R.id.saveMDN));
		assertEquals(activity.getString(R.string.insert_net10_dialog), alert());
	}

	@Test
	public void preIcsPromptOffersUpdateOrNoThanks() {
		ActivityForPreICS activity = Robolectric.buildActivity(ActivityForPreICS.class).setup().get();
		assertTrue(((TextView) activity.findViewById(R.id.update_text)).getText().toString()
				.startsWith("Update your data settings"));
		Button noThanks = activity.findViewById(R.id.no_button);
		assertEquals("No thanks", noThanks.getText().toString());

		// No thanks starts nothing, and Update on the same prompt then starts UpdateActivity.
		noThanks.performClick();
		assertNull(nextStarted(activity));
		activity.findViewById(R.id.update_button).performClick();
		assertEquals(UpdateActivity.class.getName(), nextStarted(activity));
	}
}
