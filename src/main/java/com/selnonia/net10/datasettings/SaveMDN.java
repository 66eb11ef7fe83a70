/*
 * Collects the phone number (MDN) by hand and then forwards to a screen chosen by platform
 * version. StartActivity sends users here when the line number is null or empty. onCreate builds
 * the entry screen only when getLine1Number is non-null; when it is null, it logs an analytics
 * event and shows an alert whose OK closes the activity. A TextWatcher inserts dashes while the
 * user types and keeps OK locked until the text matches ddd-ddd-dddd. onClick then strips the
 * dashes into the static mdn, which other code reads through getMDN, and each lifecycle callback
 * is passed on to Kiwi after the platform's own handling.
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
import android.telephony.TelephonyManager;
import android.text.Editable;
import android.text.Html;
import android.text.Spanned;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.amazon.android.Kiwi;
import com.google.analytics.tracking.android.MapBuilder;

public class SaveMDN extends Activity {
	EditText saveMDN;
	TelephonyManager tm;
	TextView enterMdn;
	Button save;
	int version;
	String temp;
	AlertDialog mErrorAlert = null;
	/**
	 * Static, so the number outlives this activity and stays readable through getMDN after
	 * finish(); it starts empty and is set only in onClick.
	 */
	public static String mdn = "";
	/**
	 * Built with new and used only to reach the static tracker through getTracker, so that tracker
	 * must already have been set by a StartActivity that the system created.
	 */
	StartActivity start;
	
	/** Called when the activity is first created. */
	private void onCreateSaveMDN(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		start = new StartActivity();
		tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		// Only null takes this branch; an empty string still shows the entry screen. The alert
		// path never calls setContentView.
		if (tm.getLine1Number() == null) {
			start.getTracker().send(MapBuilder.createEvent("SaveMDN", "MDN ",
					"NULL", null).build());
			showAlert(getString(R.string.insert_net10_dialog));
		} else {
			setContentView(R.layout.entermdn);
			// Read here and used by onClick to pick the next screen.
			version = Build.VERSION.SDK_INT;
			saveMDN = (EditText) findViewById(R.id.saveMDN);
			enterMdn = (TextView) findViewById(R.id.enterMDN);
			Spanned styledText = Html
					.fromHtml(String.format(getString(R.string.entermdn)));
			enterMdn.setText(styledText);
			save = (Button) findViewById(R.id.save);
			// The button starts locked and disabled; only the watcher below can enable it.
			save.setBackgroundResource(R.drawable.btn_ok_locked);
			save.setEnabled(false);

			// Formats the number as XXX-XXX-XXXX and unlocks the button once complete
			saveMDN.addTextChangedListener(new TextWatcher() {
				// Holds the text length just before each change, set in beforeTextChanged, so
				// onTextChanged can tell typing from deleting.
				int len = 0;

				@Override
				public void onTextChanged(CharSequence s, int start,
						int before, int count) {

					String str = saveMDN.getText().toString();
					// A dash is added only when the text grew to 3 or 7 characters. Typing the
					// third digit takes "55" (len 2) to "555", which becomes "555-". Deleting from
					// "555-" to "555" leaves len at 4, so no dash is added again.
					if (((str.length() == 3) && len < str.length())
							|| ((str.length() == 7) && len < str.length()))
						saveMDN.append("-");

					// temp keeps the formatted text for onClick, which drops the dashes at index
					// 3 and 7, so OK unlocks only for 10 digits with the dashes there.
					temp = saveMDN.getText().toString();
					if (temp.matches("\\d{3}-\\d{3}-\\d{4}")) {
						save.setBackgroundResource(R.drawable.ok);
						save.setEnabled(true);
					} else {
						save.setBackgroundResource(R.drawable.btn_ok_locked);

						save.setEnabled(false);
					}
				}

				@Override
				public void beforeTextChanged(CharSequence s, int start,
						int count, int after) {
					String str = saveMDN.getText().toString();
					len = str.length();
				}

				@Override
				public void afterTextChanged(Editable s) {
				}
			});
		}
	}

	public void onClick(View view) {

		// "555-123-4567" gives "555" + "123" + "4567" = "5551234567". Slicing at fixed positions
		// holds because OK is enabled only while temp matches the dashed pattern.
		mdn = temp.substring(0, 3) + temp.substring(4, 7) + temp.substring(8);

		if (mdn.length() == 10) {
			// Releases before Ice Cream Sandwich go to the pre-ICS screen.
			if (version < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				Intent intent = new Intent(SaveMDN.this,
						ActivityForPreICS.class);
				startActivity(intent);
				finish();
			} else {
				Intent intent = new Intent(SaveMDN.this, UpdateActivity.class);
				startActivity(intent);
				finish();
			}

		}

	}

	/* To show Alert Dialog for No Net10 Sim Card is Inserted */

	private void showAlert(String message) {

		// OK finishes the activity. The dialog is kept in mErrorAlert so onRestart and onDestroy
		// can dismiss it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage(message)
				.setPositiveButton("OK", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int id) {

						finish();
					}
				});

		mErrorAlert = builder.create();
		mErrorAlert.show();
	}

	public static String getMDN() {
		return mdn;
	}

	@Override
	protected void onRestart() {

		super.onRestart();
		if (mErrorAlert != null) {
			mErrorAlert.dismiss();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Kiwi gets the first chance at each result; the platform handler runs only when Kiwi
		// returns false.
		if (!Kiwi.onActivityResult(this, requestCode, resultCode, data)) {
			super.onActivityResult(requestCode, resultCode, data);
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// onCreateSaveMDN calls super.onCreate itself, so the layout and watcher are in place
		// before Kiwi.onCreate runs.
		onCreateSaveMDN(savedInstanceState);
		Kiwi.onCreate(this, true);

	}

	@Override
	public Dialog onCreateDialog(int id) {

		// Kiwi is offered each dialog id first; a null result falls back to the platform default.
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
		// The error dialog is dismissed so it does not outlive the activity's window, before Kiwi
		// is told of the destroy.
		if (mErrorAlert != null) {
			mErrorAlert.dismiss();
		}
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
