/*
 * Tests the HTTPS fetch of settings and the XML parser, and holds the static helpers the other
 * test classes reuse: starting the service, preparing a GSM phone, fetching through the start
 * screen, waiting for the next activity and reading the logged Tracker events. The fetch finishes
 * asynchronously, so awaitNext idles the main looper and polls until UpdateActivity starts its
 * next activity. UpdateActivity and XmlParserHandler keep their results in static fields, so
 * startService blanks their action strings and clearParser empties the parser's lists before a
 * direct parse.
 */
package com.selnonia.net10.datasettings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.widget.TextView;

import com.selnonia.generic.sqladapter.XmlParserHandler;
import com.sun.net.httpserver.HttpsServer;

import example.carrier.SettingsService;

import java.io.FileOutputStream;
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
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowTelephonyManager;

/** Fetching the settings from the replacement web service, and the parser's rules. */
@RunWith(RobolectricTestRunner.class)
public class UpdateActivityTest {

	private HttpsServer service;
	private ShadowTelephonyManager phone;

	@Before
	public void gsmPhoneAndService() throws Exception {
		// Setup starts the service and prepares a phone with a ready SIM; a test can then change
		// the operator or number before fetching.
		service = startService();
		phone = gsmPhone("310260", "15551234567");
	}

	@After
	public void stopService() {
		service.stop(0);
	}

	/** Starts the replacement service; a busy page's action of an earlier fetch is forgotten. */
	static HttpsServer startService() throws Exception {
		UpdateActivity.action = "";
		XmlParserHandler.action = "";
		// The keystore path and password come from system properties; if the password property is
		// missing, toCharArray throws a NullPointerException.
		return SettingsService.start(System.getProperty("service.keystore"),
				System.getProperty("service.storepass").toCharArray());
	}

	/** A GSM phone with a ready SIM of the operator and the line number. */
	static ShadowTelephonyManager gsmPhone(String operator, String number) {
		ShadowTelephonyManager phone = shadowOf(RuntimeEnvironment.getApplication()
				.getSystemService(TelephonyManager.class));
		phone.setSimState(TelephonyManager.SIM_STATE_READY);
		phone.setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
		phone.setSimOperator(operator);
		phone.setLine1Number(number);
		return phone;
	}

	/** Goes from the start screen's Go to UpdateActivity. */
	private static UpdateActivity update() {
		StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
		start.findViewById(R.id.go_button).performClick();
		return Robolectric.buildActivity(UpdateActivity.class, shadowOf(start).getNextStartedActivity())
				.setup().get();
	}

	/** Goes from the start screen's Go to UpdateActivity and waits until it hands on. */
	static Intent fetch() throws InterruptedException {
		return awaitNext(update());
	}

	static Intent awaitNext(Activity activity) throws InterruptedException {
		// Waits at most 200 rounds of 50 ms, about ten seconds, before failing. Each round first
		// idles the main looper so that callbacks posted there run and can start the next
		// activity.
		for (int i = 0; i < 200; i++) {
			shadowOf(Looper.getMainLooper()).idle();
			Intent next = shadowOf(activity).getNextStartedActivity();
			if (next != null) {
				return next;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("nothing started by " + activity);
	}

	static String events() {
		StringBuilder events = new StringBuilder();
		// Joins every message logged under the Tracker tag, one per line, so tests can search for
		// an event's action and label text.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Tracker")) {
			events.append(item.msg).append('\n');
		}
		return events.toString();
	}

	/** The parser's lists are static: empties them, as UpdateActivity does before a fetch. */
	private static void clearParser() {
		for (List<String> list : Arrays.asList(XmlParserHandler.nameArr, XmlParserHandler.ApnArr,
				XmlParserHandler.proxyArr, XmlParserHandler.portArr, XmlParserHandler.mmscArr,
				XmlParserHandler.mmsproxyArr, XmlParserHandler.mmsportArr)) {
			// Count is reset along with the lists, since the parser keeps it statically too.
			list.clear();
		}
		XmlParserHandler.count = 0;
	}

	private static String tryAgainText(Intent config) {
		ConfigActivity activity = Robolectric.buildActivity(ConfigActivity.class, config).setup().get();
		return ((TextView) activity.findViewById(R.id.tryagain_text1)).getText().toString();
	}

	@Test
	public void fetchesTheSettingsAndOpensConfig() throws Exception {
		UpdateActivity activity = update();
		assertNotNull(activity.findViewById(R.id.updating_image));
		activity.onWindowFocusChanged(true);
		assertTrue(activity.mTextAnimation.isRunning());

		Intent config = awaitNext(activity);
		assertEquals(ConfigActivity.class.getName(), config.getComponent().getClassName());
		// The service's reply is saved as settings.xml in the app's files, and the parsed results
		// are read back through the activity's getters.
		assertTrue(activity.getFileStreamPath("settings.xml").exists());
		assertEquals("Success", activity.getResult());
		assertEquals(Arrays.asList("NET10"), activity.getnameArr());
		assertEquals(Arrays.asList("wholesale.carrier.example"), activity.getApnArr());
		assertEquals(Arrays.asList("http://mms.carrier.example/mms/wapenc"), activity.getMMSCArr());
		assertEquals(1, activity.getCount());

		ConfigActivity configActivity = Robolectric.buildActivity(ConfigActivity.class, config).setup().get();
		assertNotNull(configActivity.findViewById(R.id.assist_update_btn));
	}

	@Test
	public void typedNumberIsFetchedToo() throws Exception {
		phone.setLine1Number("");
		phone.setSimOperator("310410");
		// The line number is empty, so the typed number set on SaveMDN's static field is the one
		// fetched; this operator's profile includes a proxy and an MMS port.
		SaveMDN.mdn = "5552345678";
		fetch();
		assertEquals(Arrays.asList("proxy.carrier.example"), UpdateActivity.proxyArr);
		assertEquals(Arrays.asList("80"), UpdateActivity.mmsportArr);
	}

	@Test
	public void unknownNumberMissingProfileOrFailedRequestEndsOnTryAgain() throws Exception {
		// Each failing case ends on the try-again screen; the first two also log their own label
		// under Tracker.
		phone.setLine1Number("5550000000");
		assertTrue(tryAgainText(fetch()).startsWith("Sorry"));
		assertTrue(events().contains("label=Error - ESN could not be resolved"));

		phone.setLine1Number("5559876543");
		phone.setSimOperator("310410");
		assertTrue(tryAgainText(fetch()).startsWith("Sorry"));
		assertTrue(events().contains("label=Settings Not Found"));

		phone.setLine1Number("15551234567");
		phone.setSimOperator("310260");
		// One successful fetch, then the service is stopped so the next request fails; the flow
		// still ends on try-again.
		fetch();
		service.stop(0);
		assertTrue(tryAgainText(fetch()).startsWith("Sorry"));
	}

	@Test
	public void cdmaPhoneOrOtherSimIsTurnedAway() {
		// A CDMA phone gets the incompatible-phone dialog. A GSM phone with this other operator
		// gets the insert-SIM dialog instead.
		phone.setPhoneType(TelephonyManager.PHONE_TYPE_CDMA);
		Robolectric.buildActivity(UpdateActivity.class).setup();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.incomp_net10_dialog),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());

		phone.setPhoneType(TelephonyManager.PHONE_TYPE_GSM);
		phone.setSimOperator("310120");
		Robolectric.buildActivity(UpdateActivity.class).setup();
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.insert_net10_dialog),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void busyPageSendsTheBusyEvent() throws Exception {
		// StartActivity is built first, then UpdateActivity without an intent under an operator
		// that gets no profile. A busy HTML page is written over settings.xml by hand.
		Robolectric.buildActivity(StartActivity.class).setup();
		phone.setSimOperator("310120");
		UpdateActivity activity = Robolectric.buildActivity(UpdateActivity.class).setup().get();
		try (FileOutputStream out = activity.openFileOutput("settings.xml", 0)) {
			out.write("<html><form name=\"f\" method=\"post\" action=\"http://busy.carrier.example\"></form></html>"
					.getBytes());
		}
		clearParser();
		// fis is pointed at the written page and success() is called directly, after the parser's
		// lists are emptied.
		activity.fis = activity.openFileInput("settings.xml");
		activity.success();
		// The logged label starts with the form action's host without the http scheme.
		assertTrue(events().contains("label=busy.carrier"));
	}

	@Test
	public void parserSortsEachSettingIntoItsList() throws Exception {
		// A bare Activity is used only as a Context for file access; it is never set up.
		Activity context = Robolectric.buildActivity(Activity.class).get();
		try (FileOutputStream out = context.openFileOutput("answer.xml", 0)) {
			out.write(("<PhoneSettings><message>Success</message>"
					+ "<setting><name>NAME</name><value>N</value></setting>"
					+ "<setting><name>APN</name><value>A</value></setting>"
					+ "<setting><name>PROXY</name><value>P</value></setting>"
					+ "<setting><name>PORT</name><value>8</value></setting>"
					+ "<setting><name>MMSC</name><value>M1</value></setting>"
					+ "<setting><name>MMSC</name><value>M2</value></setting>"
					+ "<setting><name>MMS PROXY</name><value>MP</value></setting>"
					+ "<setting><name>MMS PORT</name><value>9</value></setting>"
					+ "<form name=\"f\" method=\"post\" action=\"http://x.example\"></form>"
					+ "</PhoneSettings>").getBytes());
		}
		clearParser();
		// getQueryResponse returns the message element's text, and each named setting lands in its
		// own static list.
		assertEquals("Success", XmlParserHandler.getQueryResponse(context.openFileInput("answer.xml"), context));
		assertEquals(Arrays.asList("N"), XmlParserHandler.getnameArr());
		assertEquals(Arrays.asList("A"), XmlParserHandler.getApnArr());
		assertEquals(Arrays.asList("P"), XmlParserHandler.getProxyArr());
		assertEquals(Arrays.asList("8"), XmlParserHandler.getPortArr());
		// Both MMSC values are kept in order, and count is 2, with two MMSC values and one of
		// every other setting.
		assertEquals(Arrays.asList("M1", "M2"), XmlParserHandler.getMMSCArr());
		assertEquals(2, XmlParserHandler.getCount());
		assertEquals(Arrays.asList("MP"), XmlParserHandler.getMmscProxyArr());
		assertEquals(Arrays.asList("9"), XmlParserHandler.getMmsPortArr());
		// The form's action attribute is kept as the action name, even inside a successful
		// settings reply.
		assertEquals("http://x.example", XmlParserHandler.getActionName());
	}
}
