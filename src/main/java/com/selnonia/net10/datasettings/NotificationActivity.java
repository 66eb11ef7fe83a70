/*
 * Walks the user through one carrier access-point record at a time, one field per step, using two
 * status-bar notifications, and cycles through several records. The main notification (id mId)
 * shows the current field and its value, and the second (mId + 1) shows the field before it.
 * Tapping the main one relaunches this activity with that field's key in its extras, and
 * setNotificationStrings maps that key to the next field. Tapping the second one carries the
 * action "NOTIFICATION2", which makes onCreate step back one field. Each instance finishes right
 * after posting, so the static counters and lists carry progress from one launch to the next.
 * Every lifecycle callback is also passed to Kiwi.
 */
package com.selnonia.net10.datasettings;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.amazon.android.Kiwi;

import java.util.ArrayList;

/**
 * Implements the clipboard listener only through onPrimaryClipChanged; this class never registers
 * itself with ClipboardManager.
 */
@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
public class NotificationActivity extends Activity implements ClipboardManager.OnPrimaryClipChangedListener {
	private static final String TAG = "NotificationActivity";

	/**
	 * mId is set to 1 in onCreate; mId + 1 is always the id of the "previous field" notification.
	 */
	private NotificationManager mNotificationManager;
	private int mId;
	/**
	 * Step number of the field shown in the main notification. It starts at 1 in each new instance
	 * and is set by setNotificationStrings from whichever field key arrives in the extras.
	 */
	private int currentStep = 1;
	private Intent mIntent;
	/**
	 * Set once every record is finished or the field chain runs out; onCreate then cancels the
	 * second notification instead of posting.
	 */
	private boolean done = false;

	/**
	 * The three field/value pairs hold the field before last, the previous field and the current
	 * field, which feed the second notification, the clipboard and the main notification.
	 */
	private String previousField = null;
	private String previousValue = null;
	private String beforePreviousField = null;
	private String beforePreviousValue = null;
	private String field = null;
	private String value = null;
	/**
	 * One record's settings keyed by column name ("name", "apn", "mmsc" and so on), filled by
	 * getContentValues for record index i.
	 */
	private ContentValues recordValues = new ContentValues();
	
	UpdateActivity update = new UpdateActivity();

	/**
	 * These statics outlive each short-lived instance: count is the record total from
	 * UpdateActivity, i is the index of the record in progress, and j is a guard that onCreate
	 * checks before it relaunches the name step for a later record.
	 */
	public static int count;
	public static int i = 0;
	public static int j = 0;
	
	Bundle extras = null;

	TelephonyManager tm;

	public static ArrayList<String> NameArr = new ArrayList<String>();
	public static ArrayList<String> ValueArr = new ArrayList<String>();

	/**
	 * Parallel lists copied from UpdateActivity, where index i gives one record's values. An empty
	 * list means that field is skipped, and the proxy and MMS-proxy lists choose which branch of
	 * the step chain is taken.
	 */
	public static ArrayList<String> nameArr = new ArrayList<String>();
	public static ArrayList<String> ApnArr = new ArrayList<String>();
	public static ArrayList<String> mmscArr = new ArrayList<String>();
	public static ArrayList<String> mmsportArr = new ArrayList<String>();
	public static ArrayList<String> mmsproxyArr = new ArrayList<String>();
	public static ArrayList<String> portArr = new ArrayList<String>();
	public static ArrayList<String> proxyArr = new ArrayList<String>();

	public static int version;
	public Context context;

	@TargetApi(Build.VERSION_CODES.ICE_CREAM_SANDWICH)
	private void onCreateNotificationActivity(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		tm = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);

		// count is read again on every launch, so a change in UpdateActivity's record total takes
		// effect on the next tap.
		count = update.getCount();
		version = Build.VERSION.SDK_INT;
		mId = 1;
		
		// Record values are loaded only while i is below count. Once i reaches count, recordValues
		// stays empty and the run is treated as finished.
		if (i < count) {
		recordValues = getContentValues();
		System.out.println("the values in notificationActivity :" + recordValues + "at is   " + i);
	}

		mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mIntent = getIntent();

		// A null action marks a forward step: fresh launches and taps on the main notification,
		// whose intent has its action cleared. A non-null action comes from the second
		// notification.
		String notifNumber = mIntent.getAction();

		// For the first record the extras come from the launch intent, or from the "SETTING"
		// bundle that onSaveInstanceState saved when the activity is recreated.
		if (i == 0) {
			if (savedInstanceState == null) {
				extras = mIntent.getExtras();
			} else {
				extras = savedInstanceState.getBundle("SETTING");
			}
		} else if (i > 0 && currentStep == 1 && i < count) {
			// For a later record with j still 0, another instance is started with only the name
			// extra. That instance then enters the chain at step 2, the APN field, for record i.
			if (j == 0) {
				String field1 = getString(R.string.config_name_label);
				String value = recordValues.get("name").toString();
				System.out.println("value at 1" + value);
				Intent intent = new Intent(this, NotificationActivity.class);
				intent.putExtra(field1, value);
				startActivity(intent);
				if (savedInstanceState == null) {
					extras = getIntent().getExtras();
				} else {
					extras = savedInstanceState.getBundle("SETTING");
				}
			} else {
				if (savedInstanceState == null) {
					extras = getIntent().getExtras();
				} else {
					extras = savedInstanceState.getBundle("SETTING");
				}
			}
		}

		// Once i equals count, passing null skips the field chain but still sets done, so the run
		// ends.
		if (i < count) {
			setNotificationStrings(extras);
		} else if (i == count) {
			setNotificationStrings(null);
		}
		// Copies the previous step's value to the clipboard, labelled with its field name, so it
		// can be pasted into the system APN editor.
		ClipboardManager clipboard = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = ClipData.newPlainText(previousField, previousValue);
		clipboard.setPrimaryClip(clip);

		if (!done) {
			if (notifNumber == null) {
				// The second notification is posted first and the main one 500 ms later, so the
				// current field appears last.
				updateNotification(previousField, previousValue, (mId + 1));
				try {
					Thread.sleep(500);
				} catch (InterruptedException e) {
					Log.d(TAG, "sleep failure");
				}
				updateNotification(field, value, mId);
				// When the step reaches ConfigActivity.TotalSteps on a later record, j and
				// currentStep are reset, so the next launch starts a new record at step 1.
				if (i > 0 && i < count) {
				if (currentStep == ConfigActivity.TotalSteps) {
					j = 0;
					currentStep = 1;
				}
				}
				if (i == count) {
				System.out.println("i is" + i);
				}
			} else {
				// Stepping back: setNotificationStrings has set currentStep from the older field
				// key. For example, the apn key with a non-empty proxy list gives step 3, previous
				// = APN and before previous = name. The decrement makes it step 2, and the
				// notifications are reposted one field earlier.
				if (currentStep == 2) {
					currentStep -= 1;
					mNotificationManager.cancel(mId + 1);
					updateNotification(previousField, previousValue, mId);
				} else if (currentStep > 2) {
					currentStep -= 1;
					try {
						Thread.sleep(500);
					} catch (InterruptedException e) {
						Log.d(TAG, "sleep failure");
					}
					updateNotification(beforePreviousField, beforePreviousValue, (mId + 1));
					updateNotification(previousField, previousValue, mId);
				}
			}
		} else {
			// Once the chain is finished only the second notification is cancelled here; the main
			// one is left in place.
			mNotificationManager.cancel(mId + 1);
			finish();
		}
	}

	/**
	 * Builds the ContentValues for record i. Each non-empty list must hold more than i entries, or
	 * get(i) throws.
	 */
	private ContentValues getContentValues() {
		ContentValues values = new ContentValues();
		if (i <= count) {
			 nameArr = update.getnameArr();
			 ApnArr = update.getApnArr();
			 mmscArr = update.getMMSCArr();
			 mmsproxyArr = update.getMmscProxyArr();
			 mmsportArr = update.getMmsPortArr();
			 proxyArr = update.getProxyArr();
			 portArr = update.getPortArr();
			System.out.println("count..." + count);
			// An empty list leaves its column out, so recordValues.getAsString returns null for
			// that field later.
			if (nameArr.size() > 0) {
				values.put("name",  nameArr.get(i));
			}
			if (ApnArr.size() > 0) {
				values.put("apn", ApnArr.get(i));
			}
			if (mmscArr.size() > 0) {
				values.put("mmsc", mmscArr.get(i));
			}
			if (mmsproxyArr.size() > 0) {
				values.put("mmsproxy", mmsproxyArr.get(i));
			}
			if (mmsportArr.size() > 0) {
				values.put("mmsport", mmsportArr.get(i));
			}
			if (proxyArr.size() > 0) {
				values.put("proxy", proxyArr.get(i));
			}
			if (portArr.size() > 0) {
				values.put("port", portArr.get(i));
			}
			values.put("mcc", getString(R.string.mcc));
			// numeric and mnc are set only when the SIM operator matches one of the two configured
			// numerics; with any other SIM both are left out.
			if (tm.getSimOperator().equals(getString(R.string.numeric_tmo))) {
				values.put("numeric", getString(R.string.numeric_tmo));
				values.put("mnc", getString(R.string.mnc_tmo));
			} else if (tm.getSimOperator().equals(getString(R.string.numeric_att))) {
				values.put("numeric", getString(R.string.numeric_att));
				values.put("mnc", getString(R.string.mnc_att));
			}
			values.put("type", getString(R.string.type));
		}
		return values;
	}

	/**
	 * Works out the step from which field key the incoming extras carry. Each notification intent
	 * holds its field label as a key, and the first branch where the earlier key is present and
	 * the next key absent is taken. Each branch stores the previous, current and before-previous
	 * pairs, clears the extras and sets currentStep.
	 */
	private void setNotificationStrings(Bundle extras) {
		TelephonyManager tm = (TelephonyManager) NotificationActivity.this.getSystemService(Context.TELEPHONY_SERVICE);

		// Reaching count marks the run done even when extras are present.
		if (i == count) {
			done = true;
		}
		if (extras != null) {
			// With any other SIM operator no step is computed and the fields stay null.
			if(tm.getSimOperator().equals(getString(R.string.numeric_tmo)) || tm.getSimOperator().equals(getString(R.string.numeric_att))){

			Log.w(TAG, "Extras not null");

			previousValue = extras.getString(getString(R.string.config_name_label));
			value = extras.getString(getString(R.string.apn_label));
			// The name key alone means step 2, the APN. The name shown is reread from the record
			// instead of the extra.
			if (previousValue != null && value == null) {
				previousField = getString(R.string.config_name_label);
				previousValue = recordValues.getAsString("name");
				Log.w("previousValue", previousValue);
				// Step 2 has no real field two steps back, so fixed text fills the second
				// notification if the user steps back.
				beforePreviousField = "step1";
				beforePreviousValue = "> New APN";
				field = getString(R.string.apn_label);
				value = recordValues.getAsString("apn");

				extras.clear();
				currentStep = 2;
				// j is bumped only while i is 1, which stops onCreate from relaunching the name
				// step again for that record.
				if (i == 1) {
					j = j + 1;
				}
				Log.d("currentStep = ", " 2");
			} else {
				// Each further branch rereads previousValue from the extras under the next label,
				// so the checks cascade until a key that is present with its successor absent is
				// found.
				previousValue = extras.getString(getString(R.string.apn_label));
				if (proxyArr.size() > 0) {
					value = extras.getString(getString(R.string.proxy_label));
				} else {
					value = extras.getString(getString(R.string.mmsc_label));
				}
				// The APN key leads to proxy when proxy values exist, otherwise to MMSC, and
				// currentStep is 3 either way.
				if (previousValue != null && value == null) {
					previousField = getString(R.string.apn_label);
					beforePreviousField = getString(R.string.config_name_label);
					beforePreviousValue = recordValues.getAsString("name");
					if (proxyArr.size() > 0) {
						field = getString(R.string.proxy_label);
						value = recordValues.getAsString("proxy");
					} else {
						field = getString(R.string.mmsc_label);
						value = recordValues.getAsString("mmsc");
					}
					extras.clear();
					currentStep = 3;
					Log.d("currentStep = ", " 3");
				} else {
					// Proxy branch order: proxy (4 after it), port, MMSC, then the MMS proxy and
					// port when present, then type, delete and reboot messages; the steps go up to
					// 10.
					if (proxyArr.size() > 0) {
						previousValue = extras.getString(getString(R.string.proxy_label));
						value = extras.getString(getString(R.string.port_label));
						if (previousValue != null && value == null) {
							previousField = getString(R.string.proxy_label);
							beforePreviousField = getString(R.string.apn_label);
							beforePreviousValue = recordValues.getAsString("apn");
							field = getString(R.string.port_label);
							value = recordValues.getAsString("port");
							extras.clear();
							currentStep = 4;
							Log.d("currentStep = ", " 4");
						} else {
							previousValue = extras.getString(getString(R.string.port_label));
							value = extras.getString(getString(R.string.mmsc_label));
							if (previousValue != null && value == null) {
								previousField = getString(R.string.port_label);
								beforePreviousField = getString(R.string.proxy_label);
								beforePreviousValue = recordValues.getAsString("proxy");
								field = getString(R.string.mmsc_label);
								value = recordValues.getAsString("mmsc");

								extras.clear();
								currentStep = 5;
								Log.d("currentStep = ", " 5");
							} else {
								previousValue = extras.getString(getString(R.string.mmsc_label));
								if (mmsproxyArr.size() > 0) {
									value = extras.getString(getString(R.string.mms_proxy_label));
								} else {
									value = extras.getString(getString(R.string.type_label));
								}
								if (previousValue != null && value == null) {
									previousField = getString(R.string.mmsc_label);
									beforePreviousField = getString(R.string.port_label);
									beforePreviousValue = recordValues.getAsString("port");
									if (mmsproxyArr.size() > 0) {
										field = getString(R.string.mms_proxy_label);
										value = recordValues.getAsString("mmsproxy");
									} else {
										field = getString(R.string.type_label);
										value = getString(R.string.type);
									}

									extras.clear();
									currentStep = 6;
									// Without MMS proxies, step 6 (type) is the record's last field:
									// the walk moves to the next record, but only while another
									// record remains in nameArr. For example, with 3 names, i
									// stops at 2.
									if (i < (nameArr.size()-1) && mmsproxyArr.size() == 0) {
									i = i + 1;
									}
									Log.d("currentStep = ", " 6");

								} else {
									if (mmsproxyArr.size() > 0) {
										previousValue = extras.getString(getString(R.string.mms_proxy_label));
										value = extras.getString(getString(R.string.mms_port_label));
										if (previousValue != null && value == null) {
											previousField = getString(R.string.mms_proxy_label);
											beforePreviousField = getString(R.string.mmsc_label);
											beforePreviousValue = recordValues.getAsString("mmsc");
											field = getString(R.string.mms_port_label);
											value = recordValues.getAsString("mmsport");
											extras.clear();
											currentStep = 7;
											Log.d("currentStep = ", " 7");
										} else {
											previousValue = extras.getString(getString(R.string.mms_port_label));
											value = extras.getString(getString(R.string.type_label));
											if (previousValue != null && value == null) {
												previousField = getString(R.string.mms_port_label);
												beforePreviousField = getString(R.string.mms_proxy_label);
												beforePreviousValue = recordValues.getAsString("mmsproxy");
												field = getString(R.string.type_label);
												value = getString(R.string.type);

												extras.clear();
												currentStep = 8;
												// With MMS proxies, step 8 (type) is the record's last field
												if (i < (nameArr.size()-1)) {
												i = i + 1;
												}
												Log.d("currentStep = ", " 8");
											} else {

												// The type key with MMS proxies present leads to
												// step 9, the delete message. The delete key leads
												// to step 10, the reboot message, and any other key
												// ends the chain.
												previousValue = extras.getString(getString(R.string.type_label));
												value = extras.getString(getString(R.string.delete_notif_title));
												if (previousValue != null && value == null) {
													previousField = getString(R.string.type_label);
													beforePreviousField = getString(R.string.mms_port_label);
													beforePreviousValue = recordValues.getAsString("mmsport");
													field = getString(R.string.delete_notif_title);
													value = getString(R.string.delete_notif_content);

													extras.clear();
													currentStep = 9;
													Log.d("currentStep = ", " 9");
												} else {
													previousValue = extras.getString(getString(R.string.delete_notif_title));
													value = extras.getString(getString(R.string.reboot_notif_title));
													if (previousValue != null && value == null) {
														previousField = getString(R.string.delete_notif_title);
														beforePreviousField = getString(R.string.type_label);
														beforePreviousValue = getString(R.string.type);
														field = getString(R.string.reboot_notif_title);
														value = getString(R.string.reboot_notif_content);

														extras.clear();
														currentStep = 10;
														Log.d("currentStep = ", " 10");
													} else {
														extras.clear();
														done = true;
													}
												}
											}
										}

									} else {
										// With proxies but no MMS proxies the chain is shorter:
										// type leads to delete at step 7 and delete leads to
										// reboot at step 8.
										previousValue = extras.getString(getString(R.string.type_label));
										value = extras.getString(getString(R.string.delete_notif_title));
										if (previousValue != null && value == null) {
											previousField = getString(R.string.type_label);
											beforePreviousField = getString(R.string.mmsc_label);
											beforePreviousValue = recordValues.getAsString("mmsc");
											field = getString(R.string.delete_notif_title);
											value = getString(R.string.delete_notif_content);

											extras.clear();
											currentStep = 7;
											Log.d("currentStep = ", " 7");
										} else {
											previousValue = extras.getString(getString(R.string.delete_notif_title));
											value = extras.getString(getString(R.string.reboot_notif_title));
											if (previousValue != null && value == null) {
												previousField = getString(R.string.delete_notif_title);
												beforePreviousField = getString(R.string.type_label);
												beforePreviousValue = getString(R.string.type);
												field = getString(R.string.reboot_notif_title);
												value = getString(R.string.reboot_notif_content);

												extras.clear();
												currentStep = 8;
												Log.d("currentStep = ", " 8");
											} else {
												extras.clear();
												done = true;
											}
										}
									}
								}
							}
						}
					} else {
						// Without proxies the APN goes straight to MMSC, so every later step
						// number is two lower than in the proxy branch.
						previousValue = extras.getString(getString(R.string.mmsc_label));
						if (mmsproxyArr.size() > 0) {
							value = extras.getString(getString(R.string.mms_proxy_label));
						} else {
							value = extras.getString(getString(R.string.type_label));
						}
						if (previousValue != null && value == null) {
							previousField = getString(R.string.mmsc_label);
							beforePreviousField = getString(R.string.apn_label);
							beforePreviousValue = recordValues.getAsString("apn");
							if (mmsproxyArr.size() > 0) {
								field = getString(R.string.mms_proxy_label);
								value = recordValues.getAsString("mmsproxy");
							} else {
								field = getString(R.string.type_label);
								value = getString(R.string.type);
							}
							extras.clear();
							currentStep = 4;
							Log.d("currentStep = ", " 4");

						} else {
							if (mmsproxyArr.size() > 0) {
								previousValue = extras.getString(getString(R.string.mms_proxy_label));
								value = extras.getString(getString(R.string.mms_port_label));
								if (previousValue != null && value == null) {
									previousField = getString(R.string.mms_proxy_label);
									beforePreviousField = getString(R.string.mmsc_label);
									beforePreviousValue = recordValues.getAsString("mmsc");
									field = getString(R.string.mms_port_label);
									value = recordValues.getAsString("mmsport");
									extras.clear();
									currentStep = 5;
									Log.d("currentStep = ", " 5");
								} else {
									previousValue = extras.getString(getString(R.string.mms_port_label));
									value = extras.getString(getString(R.string.type_label));
									if (previousValue != null && value == null) {
										previousField = getString(R.string.mms_port_label);
										beforePreviousField = getString(R.string.mms_proxy_label);
										beforePreviousValue = recordValues.getAsString("mmsproxy");
										field = getString(R.string.type_label);
										value = getString(R.string.type);

										extras.clear();
										currentStep = 6;
										// On this path the record index moves on at the type step
										// (6), as in the other MMS-proxy paths.
										if (i < (nameArr.size() -1)) {
										i = i + 1;
										}
										Log.d("currentStep = ", " 6");
									} else {

										previousValue = extras.getString(getString(R.string.type_label));
										value = extras.getString(getString(R.string.delete_notif_title));
										if (previousValue != null && value == null) {
											previousField = getString(R.string.type_label);
											beforePreviousField = getString(R.string.mms_port_label);
											beforePreviousValue = recordValues.getAsString("mmsport");
											field = getString(R.string.delete_notif_title);
											value = getString(R.string.delete_notif_content);

											extras.clear();
											currentStep = 7;
											Log.d("currentStep = ", " 7");
										} else {
											previousValue = extras.getString(getString(R.string.delete_notif_title));
											value = extras.getString(getString(R.string.reboot_notif_title));
											if (previousValue != null && value == null) {
												previousField = getString(R.string.delete_notif_title);
												beforePreviousField = getString(R.string.type_label);
												beforePreviousValue = getString(R.string.type);
												field = getString(R.string.reboot_notif_title);
												value = getString(R.string.reboot_notif_content);

												extras.clear();
												currentStep = 8;
												Log.d("currentStep = ", " 8");
											} else {
												extras.clear();
												done = true;
											}
										}
									}
								}

							} else {
								// Without either kind of proxy, type leads to delete at step 5 and
								// delete leads to reboot at step 6. This is the only path where
								// the record index moves on at the reboot step instead of the type
								// step.
								previousValue = extras.getString(getString(R.string.type_label));
								value = extras.getString(getString(R.string.delete_notif_title));
								if (previousValue != null && value == null) {
									previousField = getString(R.string.type_label);
									beforePreviousField = getString(R.string.mmsc_label);
									beforePreviousValue = recordValues.getAsString("mmsc");
									field = getString(R.string.delete_notif_title);
									value = getString(R.string.delete_notif_content);

									extras.clear();
									currentStep = 5;
									Log.d("currentStep = ", " 5");
								} else {
									previousValue = extras.getString(getString(R.string.delete_notif_title));
									value = extras.getString(getString(R.string.reboot_notif_title));
									if (previousValue != null && value == null) {
										previousField = getString(R.string.delete_notif_title);
										beforePreviousField = getString(R.string.type_label);
										beforePreviousValue = getString(R.string.type);
										field = getString(R.string.reboot_notif_title);
										value = getString(R.string.reboot_notif_content);

										extras.clear();
										currentStep = 6;
										if (i < (nameArr.size() -1)) {
										i = i + 1;
										}
										Log.d("currentStep = ", " 6");
									} else {
										extras.clear();
										done = true;
									}
								}

							}
						}
					}
				}
			}

		}
		} else {
			Log.w(TAG, "Extras null");
		}
	}

	/**
	 * Posts one notification and then finishes this instance. Titles count steps against
	 * ConfigActivity.TotalSteps; for example, with a total of 10 and currentStep 3 the main title
	 * is "3 of 10 (Update <field>:)" and the second is "2 of 10 (Update <field>:)".
	 */
	private void updateNotification(String field, String value, int notifId) {
		String title;

		// For the main notification, steps above TotalSteps - 2 (the last two) show the field text
		// bare, without the "(Update …:)" wrapper.
		if (notifId == mId) {
			if (currentStep > ConfigActivity.TotalSteps - 2) {
				title = currentStep + " of " + ConfigActivity.TotalSteps + " " + field;
			} else {
				title = currentStep + " of " + ConfigActivity.TotalSteps + " (Update " + field + ":)";
			}
		} else {
			// The second notification shows the step before the current one, so both its number
			// and its cut-off are shifted by one.
			if (currentStep > ConfigActivity.TotalSteps - 1) {
				title = (currentStep - 1) + " of " + ConfigActivity.TotalSteps + " " + field;
			} else {
				title = (currentStep - 1) + " of " + ConfigActivity.TotalSteps + " (Update " + field + ":)";
			}
		}

		Notification.Builder mBuilder;
		// BigTextStyle needs API 16, so older devices get only the single-line text.
		if (version < Build.VERSION_CODES.JELLY_BEAN) {
			mBuilder = new Notification.Builder(this).setSmallIcon(R.drawable.notifications_icon).setContentTitle(title).setContentText(value);
		} else {
			mBuilder = new Notification.Builder(this).setSmallIcon(R.drawable.notifications_icon).setContentTitle(title).setContentText(value)
					.setStyle(new Notification.BigTextStyle().bigText(value));
		}
		Intent resultIntent = mIntent;
		// The second notification's intent has the "NOTIFICATION2" action; the main one reuses the
		// launch intent with its action cleared, which onCreate reads as a forward step.
		if (notifId == mId + 1) {
			resultIntent = new Intent("NOTIFICATION2", null, this, NotificationActivity.class);
		} else {
			resultIntent.setAction(null);
		}
		resultIntent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
		// The field label becomes the extra key, which is what setNotificationStrings looks for on
		// the next launch.
		resultIntent.putExtra(field, value);
		// Both PendingIntents use request code 0, but they differ in action, so they stay
		// separate. FLAG_UPDATE_CURRENT replaces the extras of an existing matching one.
		PendingIntent resultPendingIntent = PendingIntent.getActivity(getApplicationContext(), 0, resultIntent, PendingIntent.FLAG_UPDATE_CURRENT);
		mBuilder.setContentIntent(resultPendingIntent);
		Notification mNotification = mBuilder.getNotification();
		// Auto-cancel removes the notification when it is tapped.
		mNotification.flags |= Notification.FLAG_AUTO_CANCEL;
		mNotificationManager.notify(notifId, mNotification);

		finish();
	}

	/**
	 * Saves the launch intent's extras under "SETTING", the key onCreate reads back on recreation.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putBundle("SETTING", mIntent.getExtras());
	}

	/**
	 * Any clipboard change sends the user to UpdateActivity and closes this step.
	 */
	@Override
	public void onPrimaryClipChanged() {
		Intent intent = new Intent(this , UpdateActivity.class);  
		startActivity(intent);
		finish();
	}

	/**
	 * Kiwi gets the result first; the default handling runs only when Kiwi returns false.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (!Kiwi.onActivityResult(this, requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}
	}

	/**
	 * The activity setup, including super.onCreate, runs before Kiwi.onCreate.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		onCreateNotificationActivity(savedInstanceState);
		Kiwi.onCreate(this, true);
	}

	/**
	 * A dialog built by Kiwi takes priority; otherwise the default dialog for that id is used.
	 */
	@Override
	public Dialog onCreateDialog(int id) {
		Dialog dialog = Kiwi.onCreateDialog(this, id);
		return ((dialog != null) ? dialog : super.onCreateDialog(id));
	}

	/**
	 * Only the id is passed to Kiwi; args reach only the default implementation.
	 */
	@Override
	public Dialog onCreateDialog(int id, Bundle args) {
		Dialog dialog = Kiwi.onCreateDialog(this, id);
		return ((dialog != null) ? dialog : super.onCreateDialog(id, args));
	}

	/**
	 * Each remaining lifecycle callback calls super first and then forwards the event to Kiwi.
	 */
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
