/*
 * Plain stand-in for the phone's APN table (content://telephony/carriers), which belongs to the
 * phone's telephony provider and which Robolectric does not have. Runs register it under the
 * "telephony" authority, as the phone provides it; the app's manifest does not declare it. Like
 * the phone's provider, it refuses writes from an app that does not hold WRITE_APN_SETTINGS.
 */
package example.phone;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;

public class TelephonyProvider extends ContentProvider {

	private SQLiteDatabase db;

	@Override
	public boolean onCreate() {
		db = SQLiteDatabase.create(null);
		db.execSQL("CREATE TABLE carriers (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, apn TEXT,"
				+ " proxy TEXT, port TEXT, mmsc TEXT, mmsproxy TEXT, mmsport TEXT, mcc TEXT, mnc TEXT,"
				+ " numeric TEXT, type TEXT, current INTEGER)");
		return true;
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
			String sortOrder) {
		if (uri.getPathSegments().size() > 1) {
			selection = "_id=?";
			selectionArgs = new String[] { String.valueOf(ContentUris.parseId(uri)) };
		}
		return db.query("carriers", projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		checkWrite();
		return ContentUris.withAppendedId(uri, db.insertOrThrow("carriers", null, values));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		// A row id in the URI is ignored here, unlike the phone's provider.
		checkWrite();
		return db.delete("carriers", selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		// Updates always fail here; the phone's provider updates rows.
		throw new UnsupportedOperationException("update");
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	private void checkWrite() {
		if (getContext().checkCallingOrSelfPermission("android.permission.WRITE_APN_SETTINGS")
				!= PackageManager.PERMISSION_GRANTED) {
			throw new SecurityException("No permission to write APN settings");
		}
	}
}
