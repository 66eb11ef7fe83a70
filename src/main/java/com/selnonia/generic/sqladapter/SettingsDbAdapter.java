/*
 * Writes APN rows into the telephony carriers provider from parallel string lists, and has helpers
 * to delete those rows and dump a cursor's first row. A caller first passes the lists and a row
 * count to setArrayLists, which keeps them in static fields. InsertAPN then loops over the
 * indexes, and getValues builds each row from those same static lists plus resource strings and
 * the SIM operator code. Because the lists are shared statics, each insert reads whatever
 * setArrayLists stored last.
 */
package com.selnonia.generic.sqladapter;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.selnonia.generic.tracfonedatasettingslibrary.R;

import java.util.ArrayList;

public class SettingsDbAdapter {

	/**
	 * Content URI of the system APN table, used by every insert and delete here.
	 */
	public static final Uri APN_TABLE_URI = Uri
			.parse("content://telephony/carriers");
	private static final String TAG = "SettingsDbAdapter";

	public static ArrayList<String> NameArr = new ArrayList<String>();
	public static ArrayList<String> ValueArr = new ArrayList<String>();
	public static ArrayList<String> nameArr = new ArrayList<String>();
	public static ArrayList<String> ApnArr = new ArrayList<String>();
	public static ArrayList<String> mmscArr = new ArrayList<String>();
	public static ArrayList<String> mmsportArr = new ArrayList<String>();
	public static ArrayList<String> mmsproxyArr = new ArrayList<String>();
	public static ArrayList<String> portArr = new ArrayList<String>();
	public static ArrayList<String> proxyArr = new ArrayList<String>();
	public static int count = 0;

	/**
	 * Inserts the rows built by getValues for indexes 0 to count-1 and returns the _id of the last
	 * row whose insert gave back a URI, or -1 if none did. A SQLException is logged and the loop
	 * moves on, but a SecurityException reaches the caller. Example: if count is 2 and the inserts
	 * get ids 7 and 8, the result is 8.
	 */
	public static int InsertAPN(int count, Context ctx)
			throws SecurityException {

		int id = -1;
		for (int i = 0; i < count; i++) {
			ContentValues values = getValues(i, ctx);
			ContentResolver cr = ctx.getContentResolver();
			Cursor c = null;
			try {
				Uri uri = cr.insert(APN_TABLE_URI, values);
				if (uri != null) {
					// insert yields only a URI, so the row is queried back to read its numeric _id
					// from the first row.
					c = cr.query(uri, null, null, null, null);

					Log.d(TAG, "Newly added APN:");

					// read the id of the newly inserted APN from the cursor
					int idindex = c.getColumnIndex("_id");

					c.moveToFirst();
					id = c.getInt(idindex);

					Log.d(TAG, "New ID: " + id + ": Inserting new APN succeeded!");

				}
			} catch (SQLException e) {
				Log.d(TAG, e.getMessage());
			}

			if (c != null) {
				c.close();
			}
		}
		return id;
	}

	/**
	 * Stores references to the given lists, not copies, so later changes to those lists show up in
	 * later inserts.
	 */
	public static void setArrayLists(ArrayList<String> nameArr,
			ArrayList<String> apnArr, ArrayList<String> mmscArr,
			ArrayList<String> mmsproxyArr, ArrayList<String> mmsportArr,
			ArrayList<String> proxyArr, ArrayList<String> portArr,
			int count, Context ctx) {
		
		SettingsDbAdapter.nameArr = nameArr;
		SettingsDbAdapter.ApnArr = apnArr;
		SettingsDbAdapter.mmscArr = mmscArr;
		SettingsDbAdapter.mmsproxyArr = mmsproxyArr;
		SettingsDbAdapter.mmsportArr = mmsportArr;
		SettingsDbAdapter.proxyArr = proxyArr;
		SettingsDbAdapter.portArr = portArr;
		SettingsDbAdapter.count = count;
	}

	/**
	 * Builds one row from index i of each static list. An empty list leaves its column out, but a
	 * non-empty list must hold an entry at i, or get throws IndexOutOfBoundsException.
	 */
	public static ContentValues getValues(int i, Context ctx) {
		ContentValues values = new ContentValues();

		TelephonyManager tm = (TelephonyManager) ctx
				.getSystemService(Context.TELEPHONY_SERVICE);

		if (nameArr.size() > 0) {
			values.put("name", nameArr.get(i));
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
		// mcc and type are put on every row from resources. numeric and mnc are set only when the
		// SIM operator matches one of the two resource codes.
		values.put("mcc", ctx.getString(R.string.mcc));

		// numeric and mnc depend on the carrier of the SIM
		if (tm.getSimOperator().equals(
				ctx.getString(R.string.numeric_tmo))) {
			values.put("numeric", ctx.getString(R.string.numeric_tmo));
			values.put("mnc", ctx.getString(R.string.mnc_tmo));
		} else if (tm.getSimOperator().equals(
				ctx.getString(R.string.numeric_att))) {
			values.put("numeric", ctx.getString(R.string.numeric_att));
			values.put("mnc", ctx.getString(R.string.mnc_att));
		}
		values.put("type", ctx.getString(R.string.type));

		return values;
	}

	/**
	 * The count of deleted rows only decides whether a log line is written; a SecurityException
	 * from the resolver reaches the caller.
	 */
	public static void DeleteAPNs(String field, String[] value, Context ctx )
			throws SecurityException {

		ContentResolver cr = ctx.getContentResolver();

		// Deletes all rows of the APN table; returns the count of deleted rows.
		int count = cr.delete(APN_TABLE_URI, null, null);
		if (count != 0) {

			String details = "APNs Deleted:\n";
			Log.d(TAG, details);

		}
	}

	/**
	 * For {"_id","name"} this returns "Column Names:\n_id:\tname:\t\n": the header, then each name
	 * followed by a colon and a tab, then a final newline.
	 */
	public static String getAllColumnNames(String[] colNames) {

		String columnNames = "Column Names:\n";
		for (String s : colNames) {
			columnNames += s + ":\t";

		}
		return (columnNames + "\n");
	}

	/**
	 * Copies only the first row, reading every column as a string. It returns null for a null
	 * cursor and an empty ContentValues when the cursor has no rows, and it leaves the cursor open
	 * at its first row.
	 */
	public static ContentValues copyRecordFields(Cursor c) {

		// getting total number of records
		int row_cnt = 0;
		if (c != null) {
			row_cnt = c.getCount();
		} else {
			return null;
		}
		ContentValues values = new ContentValues();
		Log.d(TAG, "Total # of records: " + row_cnt);

		if (c.moveToFirst()) {
			String[] colNames;

			colNames = c.getColumnNames();
			Log.d(TAG, getAllColumnNames(colNames));
			String fieldDetails = "";
			for (String columnName : colNames) {
				int colIndex = c.getColumnIndex(columnName);

				String fieldValue = c.getString(colIndex);
				fieldDetails += fieldValue + ":\t";

				values.put(columnName, c.getString(colIndex));
			}

			fieldDetails += "\n";

			Log.d(TAG, fieldDetails);
			Log.d(TAG, "End Of Records");

		}
		return values;
	}
}
