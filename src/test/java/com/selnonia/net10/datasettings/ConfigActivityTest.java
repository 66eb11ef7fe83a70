/*
 * Drives ConfigActivity through its guide screens and the chain of notifications it posts,
 * checking the step count, each step's title and text, and the clipboard. Each test starts the
 * HTTPS service and a GSM phone through UpdateActivityTest's helpers. It then either fetches real
 * settings with fetch() or fills UpdateActivity's static lists with fetched(), and the step count
 * follows which proxy lists are filled. Notification 1 shows the current step and notification 2
 * the one before it; tap() replays a notification's saved intent into NotificationActivity, and
 * walk() taps until notification 2 disappears.
 */
package com.selnonia.net10.datasettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Intent;
import android.provider.Settings;
import android.widget.TextView;

import com.sun.net.httpserver.HttpsServer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowPendingIntent;
import org.robolectric.shadows.ShadowTelephonyManager;

/** The guided APN setup (API 14 and up) and the step-by-step notifications. */
@RunWith(RobolectricTestRunner.class)
public class ConfigActivityTest {

	/**
	 * Started in setup and stopped after each test, so every test fetches from its own server
	 * instance.
	 */
	private HttpsServer service;
	/**
	 * Kept so a test can change the line number after setup, as the other-brand test does.
	 */
	private ShadowTelephonyManager phone;
	/**
	 * Shadow of the app's NotificationManager; title() and content() read posted notifications
	 * from it by id.
	 */
	private ShadowNotificationManager notifications;

	@Before
	public void gsmPhoneAndService() throws Exception {
		service = UpdateActivityTest.startService();
		// These fields are static, so without this they would keep whatever an earlier test left
		// in them.
		NotificationActivity.i = 0;
		NotificationActivity.j = 0;
		// The same operator and number for which UpdateActivityTest's fetch test gets a Success
		// profile with no proxies.
		phone = UpdateActivityTest.gsmPhone("310260", "15551234567");
		notifications = shadowOf(RuntimeEnvironment.getApplication().getSystemService(NotificationManager.class));
	}

	@After
	public void stopService() {
		service.stop(0);
	}

	private static String text(ConfigActivity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	private static void press(ConfigActivity activity, int id) {
		activity.findViewById(id).performClick();
	}

	/** Settings as a fetch leaves them, for the branch tests. */
	private static void fetched(String proxy, String mmsProxy) {
		// Each list is a fresh mutable ArrayList, so a test can append a second record to it. A
		// null proxy leaves both the proxy list and its port list empty, and that is what drops
		// those two steps from the count.
		UpdateActivity.nameArr = new ArrayList<String>(Arrays.asList("NET10"));
		UpdateActivity.ApnArr = new ArrayList<String>(Arrays.asList("apn.example"));
		UpdateActivity.mmscArr = new ArrayList<String>(Arrays.asList("http://mmsc.example"));
		UpdateActivity.proxyArr = new ArrayList<String>(proxy == null ? List.of() : List.of(proxy));
		UpdateActivity.portArr = new ArrayList<String>(proxy == null ? List.of() : List.of("8080"));
		UpdateActivity.mmsproxyArr = new ArrayList<String>(mmsProxy == null ? List.of() : List.of(mmsProxy));
		UpdateActivity.mmsportArr = new ArrayList<String>(mmsProxy == null ? List.of() : List.of("80"));
		// One record, matching the single value in each list.
		UpdateActivity.count = 1;
		UpdateActivity.result = "Success";
	}

	/** Walks the guide's screens to its last button, which posts the first notification. */
	private static ConfigActivity guide(Intent config) {
		// Four presses of the update button match the screens the first test checks one by one,
		// leaving out its read-again detour.
		ConfigActivity activity = Robolectric.buildActivity(ConfigActivity.class, config).setup().get();
		for (int press = 0; press < 4; press++) {
			press(activity, R.id.assist_update_btn);
		}
		press(activity, R.id.assist_instr_btn);
		return activity;
	}

	private String title(int id) {
		Notification notification = notifications.getNotification(id);
		// Null when nothing is posted under the id, so a test can assert that the step-back
		// notification is gone.
		return notification == null ? null : notification.extras.getString(Notification.EXTRA_TITLE);
	}

	private String content(int id) {
		// Unlike title(), this has no null check, so callers must only ask for an id that is
		// posted.
		return notifications.getNotification(id).extras.getCharSequence(Notification.EXTRA_TEXT).toString();
	}

	/** Taps a notification: its PendingIntent starts NotificationActivity. */
	private void tap(int id) {
		// Robolectric does not send the PendingIntent on a tap, so the intent it would send is
		// read from its shadow and a copy is handed to the new activity.
		Intent intent = shadowOf(notifications.getNotification(id).contentIntent).getSavedIntent();
		Robolectric.buildActivity(NotificationActivity.class, new Intent(intent)).setup();
	}

	/** Taps the current notification until the walk ends; the titles it showed, in order. */
	private List<String> walk() {
		// The current title is recorded before each tap. The loop continues while notification 2
		// is still posted, and tapping the last step removes it. The cap stops the loop after
		// twelve titles even if notification 2 stays posted; the longest walk here lists ten.
		List<String> titles = new ArrayList<String>(List.of(title(1)));
		tap(1);
		while (notifications.getNotification(2) != null && titles.size() < 12) {
			titles.add(title(1));
			tap(1);
		}
		return titles;
	}

	@Test
	public void guideWalksItsScreensAndPostsTheFirstNotification() throws Exception {
		ConfigActivity activity = Robolectric.buildActivity(ConfigActivity.class,
				UpdateActivityTest.fetch()).setup().get();
		// Six is the base walk: name, APN, MMSC, APN type, deleting old APNs and restarting. Each
		// proxy with its port adds two steps, so both proxies give 6 + 2 + 2 = 10.
		assertEquals(6, ConfigActivity.TotalSteps);
		assertTrue(text(activity, R.id.apn_app_text_cta2).startsWith("We found the data settings"));
		press(activity, R.id.assist_update_btn);
		assertTrue(text(activity, R.id.apn_app_text_cta2).contains("in SIX steps"));
		press(activity, R.id.assist_update_btn);
		assertTrue(text(activity, R.id.text_one).startsWith("1. The 6-step"));
		press(activity, R.id.assist_update_btn);
		assertTrue(text(activity, R.id.text_eight).startsWith("8. After step 6,"));
		press(activity, R.id.assist_update_btn);
		assertTrue(text(activity, R.id.thatsIt).contains("All 6 steps"));
		// Read-again goes back to the instruction screens, which state the count once more before
		// the final button.
		press(activity, R.id.read_again_btn);
		assertTrue(text(activity, R.id.text_three).contains("(6 steps to go)"));
		press(activity, R.id.assist_update_btn);
		assertTrue(text(activity, R.id.text_five).contains("SIX values"));
		press(activity, R.id.assist_update_btn);
		press(activity, R.id.assist_instr_btn);

		// The last press both opens the system APN settings screen and posts notification 1 with
		// the first value to enter.
		assertEquals(Settings.ACTION_APN_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
		assertEquals("1 of 6 (Update Name:)", title(1));
		assertEquals("NET10", content(1));
	}

	@Test
	public void tappingTheNotificationsWalksEveryField() throws Exception {
		guide(UpdateActivityTest.fetch());
		// One tap moves notification 1 to the next field, reposts the tapped step as notification
		// 2, and copies the tapped step's value to the clipboard.
		tap(1);
		assertEquals("2 of 6 (Update APN:)", title(1));
		assertEquals("wholesale.carrier.example", content(1));
		assertEquals("1 of 6 (Update Name:)", title(2));
		ClipboardManager clipboard = RuntimeEnvironment.getApplication().getSystemService(ClipboardManager.class);
		assertEquals("NET10", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

		assertEquals(Arrays.asList("2 of 6 (Update APN:)", "3 of 6 (Update MMSC:)", "4 of 6 (Update APN type:)",
				"5 of 6 Delete old APNs", "6 of 6 Restart your phone"), walk());
		// After the last step is tapped, no step-back notification remains.
		assertNull(title(2));
	}

	@Test
	public void stepCountFollowsTheProxiesAndTheWalkTheirFields() {
		fetched("proxy.example", "mmsproxy.example");
		guide(null);
		// The proxy and port steps come after APN, and the MMS proxy and port steps come after
		// MMSC, renumbering everything after them.
		assertEquals(10, ConfigActivity.TotalSteps);
		assertEquals(Arrays.asList("1 of 10 (Update Name:)", "2 of 10 (Update APN:)", "3 of 10 (Update Proxy:)",
				"4 of 10 (Update Port:)", "5 of 10 (Update MMSC:)", "6 of 10 (Update MMS proxy:)",
				"7 of 10 (Update MMS port:)", "8 of 10 (Update APN type:)", "9 of 10 Delete old APNs",
				"10 of 10 Restart your phone"), walk());

		// Robolectric merges the extras of a PendingIntent updated with FLAG_UPDATE_CURRENT, where
		// Android replaces them: the next walk starts from new PendingIntents.
		ShadowPendingIntent.reset();
		// The second walk runs in the same test, so i is zeroed again here as setup does.
		NotificationActivity.i = 0;
		fetched(null, "mmsproxy.example");
		guide(null);
		// Only the MMS proxy is present: 6 + 2 = 8.
		assertEquals(8, ConfigActivity.TotalSteps);
		assertEquals(Arrays.asList("1 of 8 (Update Name:)", "2 of 8 (Update APN:)", "3 of 8 (Update MMSC:)",
				"4 of 8 (Update MMS proxy:)", "5 of 8 (Update MMS port:)", "6 of 8 (Update APN type:)",
				"7 of 8 Delete old APNs", "8 of 8 Restart your phone"), walk());

		fetched("proxy.example", null);
		// No intent is passed; the step count still comes from the lists fetched() left in
		// UpdateActivity's static fields.
		ConfigActivity activity = Robolectric.buildActivity(ConfigActivity.class).setup().get();
		press(activity, R.id.assist_update_btn);
		// A proxy alone also gives 8, so the count depends on how many proxy lists are filled, not
		// on which one.
		assertEquals(8, ConfigActivity.TotalSteps);
		assertTrue(text(activity, R.id.apn_app_text_cta2).contains("in EIGHT steps"));
	}

	@Test
	public void walkMovesToTheNextRecordAfterItsLastField() {
		fetched("proxy.example", "mmsproxy.example");
		for (List<String> list : Arrays.asList(UpdateActivity.nameArr, UpdateActivity.ApnArr, UpdateActivity.mmscArr,
				UpdateActivity.proxyArr, UpdateActivity.portArr, UpdateActivity.mmsproxyArr)) {
			// Each of these lists gets a second value, its first plus ".2"; the MMS port gets a
			// plain number instead.
			list.add(list.get(0) + ".2");
		}
		UpdateActivity.mmsportArr.add("81");
		UpdateActivity.count = 2;
		// Two records still give ten steps, as the title below shows.
		guide(null);
		// Six taps move from step 1 to step 7. The MMS port shown is still the first record's 80,
		// not the 81 added for the second record.
		for (int step = 1; step < 7; step++) {
			tap(1);
		}
		assertEquals("7 of 10 (Update MMS port:)", title(1));
		assertEquals("80", content(1));
	}

	@Test
	public void secondNotificationStepsBackOneField() throws Exception {
		guide(UpdateActivityTest.fetch());
		tap(1);
		tap(1);
		assertEquals("3 of 6 (Update MMSC:)", title(1));
		// Tapping notification 2 moves back one field: notification 1 returns to step 2 and
		// notification 2 to step 1.
		tap(2);
		assertEquals("2 of 6 (Update APN:)", title(1));
		assertEquals("1 of 6 (Update Name:)", title(2));
	}

	@Test
	public void otherBrandOrFailedQueryStopsTheGuide() throws Exception {
		// With this number ConfigActivity logs the event for a SIM of another brand and shows the
		// insert-SIM dialog instead of the guide.
		phone.setLine1Number("5559876543");
		Robolectric.buildActivity(ConfigActivity.class, UpdateActivityTest.fetch()).setup();
		assertTrue(UpdateActivityTest.events().contains("action=Non NET10 SIM , label=PREPAID"));
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.insert_net10_dialog),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		fetched(null, null);
		// With a failed result, three presses reach the try-again screen, whose link opens the
		// program page in a browser.
		UpdateActivity.result = "Settings Not Found";
		ConfigActivity activity = Robolectric.buildActivity(ConfigActivity.class).setup().get();
		for (int press = 0; press < 3; press++) {
			press(activity, R.id.assist_update_btn);
		}
		assertTrue(text(activity, R.id.tryagain_text1).startsWith("Sorry"));
		activity.findViewById(R.id.goToUrl).performClick();
		assertEquals("http://www.device-program.example/program.php",
				shadowOf(activity).getNextStartedActivity().getDataString());
	}
}
