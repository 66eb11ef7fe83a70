/*
 * Covers phones below ICS, where the fetched settings are written directly into the APN content
 * table. Setup registers the telephony provider, grants the APN write permission, inserts one
 * current row and forces Build.VERSION.SDK_INT to 10 so the app takes its pre-ICS branches;
 * teardown restores the saved value and stops the service. fetchFromPreIcsPrompt drives the start
 * screen, the prompt and UpdateActivity in turn and returns the intent UpdateActivity hands on,
 * which each test gives to ConfigActivity.
 */
package com.selnonia.net10.datasettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Build;
import android.os.Looper;
import android.provider.Settings;
import android.widget.TextView;

import com.selnonia.generic.sqladapter.SettingsDbAdapter;
import com.sun.net.httpserver.HttpsServer;

import example.phone.TelephonyProvider;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

/** Writing the settings straight into the APN table on pre-ICS phones. */
@RunWith(RobolectricTestRunner.class)
public class PreIcsTest {

	/**
	 * Granted in setup and denied by the refusal test, which switches ConfigActivity between
	 * writing the table and offering the assisted guide.
	 */
	private static final String WRITE_APN_SETTINGS = "android.permission.WRITE_APN_SETTINGS";

	private HttpsServer service;
	private ShadowTelephonyManager phone;
	private Application app;
	/**
	 * The real SDK_INT, saved before it is overwritten so teardown can restore it.
	 */
	private int sdk;

	@Before
	public void gingerbreadPhoneWithApnTable() throws Exception {
		service = UpdateActivityTest.startService();
		app = RuntimeEnvironment.getApplication();
		// The written row is checked against this operator: mcc 310, mnc 410 and numeric 310410.
		phone = UpdateActivityTest.gsmPhone("310410", "15552345678");
		Robolectric.setupContentProvider(TelephonyProvider.class, "telephony");
		shadowOf(app).grantPermissions(WRITE_APN_SETTINGS);
		// One existing row marked current. After the write the table still holds a single row, and
		// that row carries the new values.
		ContentValues current = new ContentValues();
		current.put("name", "old");
		current.put("apn", "old.example");
		current.put("current", 1);
		app.getContentResolver().insert(SettingsDbAdapter.APN_TABLE_URI, current);
		sdk = Build.VERSION.SDK_INT;
		// Set after the provider and row are in place and before any activity is built, so every
		// activity in the test sees SDK 10.
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 10);
	}

	@After
	public void restore() {
		ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdk);
		service.stop(0);
	}

	/** Go on the start screen, then Update on the pre-ICS prompt: what UpdateActivity hands on. */
	private static Intent fetchFromPreIcsPrompt() throws InterruptedException {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		// With SDK 10, Go leads to the pre-ICS prompt rather than straight to UpdateActivity, as
		// the next assertion checks.
		start.findViewById(R.id.go_button).performClick();
		Intent prompt = shadowOf(start).getNextStartedActivity();
		assertEquals(ActivityForPreICS.class.getName(), prompt.getComponent().getClassName());
		ActivityForPreICS preIcs = Robolectric.buildActivity(ActivityForPreICS.class, prompt).setup().get();
		preIcs.findViewById(R.id.update_button).performClick();
		UpdateActivity update = Robolectric.buildActivity(UpdateActivity.class,
				shadowOf(preIcs).getNextStartedActivity()).setup().get();
		// Waits for the fetch to finish and returns the next intent UpdateActivity starts.
		return UpdateActivityTest.awaitNext(update);
	}

	@Test
	public void writesTheFetchedSettingsIntoTheApnTable() throws Exception {
		ConfigActivity activity = Robolectric.buildActivity(ConfigActivity.class, fetchFromPreIcsPrompt())
				.setup().get();

		// try-with-resources closes the cursor even when an assertion inside fails.
		try (Cursor rows = app.getContentResolver().query(SettingsDbAdapter.APN_TABLE_URI, null, null, null, null)) {
			assertEquals(1, rows.getCount());
			rows.moveToFirst();
			ContentValues row = SettingsDbAdapter.copyRecordFields(rows);
			assertEquals("NET10", row.get("name"));
			assertEquals("data.carrier.example", row.get("apn"));
			assertEquals("http://mmsc.carrier.example", row.get("mmsc"));
			assertEquals("proxy.carrier.example", row.get("proxy"));
			assertEquals("8080", row.get("port"));
			assertEquals("mmsproxy.carrier.example", row.get("mmsproxy"));
			assertEquals("80", row.get("mmsport"));
			assertEquals("310", row.get("mcc"));
			assertEquals("410", row.get("mnc"));
			assertEquals("310410", row.get("numeric"));
			assertEquals("default,mms,supl", row.get("type"));
		}
		// UpdateActivity's fetch leaves settings.xml in the app's files; after a successful write
		// that file no longer exists.
		assertFalse(activity.getFileStreamPath("settings.xml").exists());
		assertTrue(((TextView) activity.findViewById(R.id.done_text1)).getText().toString().startsWith("Done!"));
		activity.findViewById(R.id.x_button).performClick();
		assertTrue(activity.isFinishing());
	}

	@Test
	public void refusedWriteOffersTheAssistedSettings() throws Exception {
		// Denied before ConfigActivity starts, so it shows the assisted-setup dialog instead of
		// writing the table.
		shadowOf(app).denyPermissions(WRITE_APN_SETTINGS);
		ConfigActivity activity = Robolectric.buildActivity(ConfigActivity.class, fetchFromPreIcsPrompt())
				.setup().get();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.assited_title), shadowOf(dialog).getTitle().toString());

		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Runs the tasks the button click queued on the main looper before the started activity
		// and the notification are checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Settings.ACTION_APN_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		Notification first = shadowOf(app.getSystemService(NotificationManager.class)).getNotification(1);
		assertTrue(first.extras.getString(Notification.EXTRA_TITLE).endsWith("(Update Name:)"));
		assertEquals("NET10", first.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
	}

	@Test
	public void typedNumberGoesToThePreIcsPrompt() {
		phone.setLine1Number("");
		SaveMDN activity = Robolectric.buildActivity(SaveMDN.class).setup().get();
		// Digits are appended one at a time so the field formats and checks the number as it would
		// for keystrokes.
		for (char digit : "5552345678".toCharArray()) {
			((TextView) activity.findViewById(R.id.saveMDN)).append(String.valueOf(digit));
		}
		activity.findViewById(R.id.save).performClick();
		assertEquals(ActivityForPreICS.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}
}
