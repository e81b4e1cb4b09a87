/*
 * Opens the SQLite database for the adapter layer. A new database is built by running the given
 * statements in order, and every connection turns on foreign-key enforcement. Older versions are
 * migrated one step at a time up to the requested version. The version-2 step reads the stored
 * appuid through getAppUid, which uses cursorToRows to turn results into string-valued rows.
 */
package com.quadavan.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quadavan.utils.BkLogger;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper implements DbSchema {

	private String tableStatements[] = null;

	public DatabaseHelper(Context context, String name, int version, String statements[]) {
		super(context, name, null, version);
		tableStatements = statements;
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		// The constructor's array must not be null; each statement runs in array order.
		for (int i = 0; i < tableStatements.length; i++) {
			database.execSQL(tableStatements[i]);
		}
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
		// SQLite leaves foreign keys off on each connection, so without this the schema's ON
		// DELETE CASCADE clauses would not act.
		db.execSQL("PRAGMA FOREIGN_KEYS=ON;");
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {

		// Each step runs only when oldVersion equals its version and is below newVersion, then
		// increments oldVersion so the next step can run. Upgrading from 3 to 6 runs steps 3, 4
		// and 5 in turn.
		if (oldVersion == 1 && oldVersion < newVersion) {
			database.execSQL("ALTER TABLE UserInfo drop column SessionID");
			database.execSQL("ALTER TABLE UserInfo drop column UserInfoResponse");

			database.execSQL("ALTER TABLE UserInfo ADD fieldDataType  INT  DEFAULT 0;");
			database.execSQL("ALTER TABLE UserInfo ADD fieldType  INT  DEFAULT 0;");
			database.execSQL("ALTER TABLE UserInfo ADD fieldKey  TEXT ;");
			database.execSQL("ALTER TABLE UserInfo ADD fieldValue  TEXT ;");
			database.execSQL("ALTER TABLE UserInfo ADD updatedTime  TEXT ;");
			database.execSQL("ALTER TABLE UserInfo ADD serverUploadTime  TEXT ;");
			oldVersion++;
		}
		// Coming from version 1, this step sees the fieldKey and fieldValue columns added just
		// above, so getAppUid can query them. The found appuid becomes the new column's default,
		// which fills existing rows.
		if (oldVersion == 2 && oldVersion < newVersion) {

			String appuid = getAppUid(database);
			String json = "";
			if (appuid != null) {
				json = appuid;
			}
			database.execSQL("ALTER TABLE UserInfo ADD COLUMN appuid  TEXT  DEFAULT '" + json + "';");
			oldVersion++;
		}
		if (oldVersion == 3 && oldVersion < newVersion) {
			String createQuery = "CREATE TABLE IF NOT EXISTS Badges(badgeId PRIMARY KEY , badgeDesc TEXT , badgeImage TEXT , name TEXT , title TEXT , badgeImageName TEXT , status INT )";
			database.execSQL(createQuery);
			oldVersion++;
		}
		if (oldVersion == 4 && oldVersion < newVersion) {
			String createQuery = "ALTER TABLE Analytics ADD State  INT  DEFAULT 0;";
			database.execSQL(createQuery);
			oldVersion++;
		}
		if (oldVersion == 5 && oldVersion < newVersion) {
			String createQuery1 = "ALTER TABLE Activities ADD ConsiderSkip  INT  DEFAULT 0;";
			database.execSQL(createQuery1);
			String createQuery2 = "ALTER TABLE Activities ADD CurrentSession  INT  DEFAULT 0;";
			database.execSQL(createQuery2);
			String createQuery3 = "ALTER TABLE Activities ADD RepeatCount  INT  DEFAULT 0;";
			database.execSQL(createQuery3);
			String createQuery4 = "ALTER TABLE Activities ADD SkipCount  INT  DEFAULT 0;";
			database.execSQL(createQuery4);
			String createQuery5 = "ALTER TABLE Activities ADD ActName  TEXT ;";
			database.execSQL(createQuery5);
			oldVersion++;
		}
	}

	/**
	 * Returns the fieldValue of the last row whose fieldKey is appuid, or an empty string when
	 * there is none, and closes the cursor.
	 */
	private String getAppUid(SQLiteDatabase db) {
		String query = "select fieldValue from UserInfo where fieldKey='appuid'";
		Cursor cursor = db.rawQuery(query, null);
		String appUid = "";
		if (null != cursor && cursor.getCount() != 0) {
			ArrayList<ContentValues> valuesList = cursorToRows(cursor);
			if (null != valuesList) {
				for (ContentValues values : valuesList) {
					appUid = values.getAsString("fieldValue");
					BkLogger.logError("bk_test", "appuid in BKDBManager:" + appUid);
				}
			}
		}
		if (cursor != null) {
			cursor.close();
		}
		return appUid;
	}

	/**
	 * Returns null for an empty cursor. Otherwise it returns one ContentValues per row, with every
	 * column read as a string and SQL NULLs stored as empty strings.
	 */
	protected ArrayList<ContentValues> cursorToRows(Cursor cursor) {
		if (cursor.getCount() > 0) {
			ArrayList<ContentValues> rowSet = new ArrayList<ContentValues>();
			cursor.moveToFirst();
			if (cursor.isFirst()) {
				do {
					int columns = cursor.getColumnCount();
					ContentValues values = new ContentValues();
					for (int i = 0; i < columns; i++) {
						if (cursor.getColumnName(i) != null) {
							if (cursor.getString(i) != null) {
								values.put(cursor.getColumnName(i), cursor.getString(i));
							} else {
								values.put(cursor.getColumnName(i), "");
							}
						}
					}
					rowSet.add(values);
				} while (cursor.moveToNext());
			}
			return rowSet;
		}
		return null;
	}
}
