/*
 * Stores favorite butterfly ids in a one-table SQLite database through SQLiteOpenHelper. Each
 * method opens the database, runs one query, insert or delete, and closes the helper before
 * returning, so no connection stays open between calls.
 */
package com.bririren.butterflies.kerala.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

	private static final int DB_VERSION = 1;
	private static final String LOG_TAG = DatabaseHelper.class.getSimpleName();
	private static final String DB_NAME = "indianbutterflies";
	private static final String TABLE_FAVORITE_BUTTERFLY = "favbutterfly";
	private static final String COLUMN_BUTTERFLY_ID = "butterflyId";
	/**
	 * A single VARCHAR column with no key or unique constraint, so the table itself accepts the
	 * same id twice.
	 */
	private static String SQL_CREATE_TABLE_FAVORITE_BUTTERFLY = String.format(
			"CREATE TABLE IF NOT EXISTS %s (%s VARCHAR);",
			TABLE_FAVORITE_BUTTERFLY, COLUMN_BUTTERFLY_ID);

	public DatabaseHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL(SQL_CREATE_TABLE_FAVORITE_BUTTERFLY);
	}

	/**
	 * Left empty; raising DB_VERSION would call this without changing the table.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

	public ArrayList<String> getFavoriteButterflies() {
		ArrayList<String> favbutterflies = new ArrayList<String>();
		SQLiteDatabase db = this.getWritableDatabase();

		Cursor cursor = null;
		try {
			cursor = db.query(TABLE_FAVORITE_BUTTERFLY,
					new String[] { COLUMN_BUTTERFLY_ID }, null, null, null,
					null, null);
			// moveToFirst returns false on an empty table, so the loop is skipped and an empty
			// list comes back.
			if (cursor != null && cursor.moveToFirst()) {
				do {
					String favButterflyId = cursor.getString(cursor
							.getColumnIndex(COLUMN_BUTTERFLY_ID));
					favbutterflies.add(favButterflyId);

				} while (cursor.moveToNext());
			}
		} catch (SQLiteException e) {
			// Errors while opening or querying end here, and callers get whatever ids were
			// collected; the exception itself is not passed to the log.
			Log.e(LOG_TAG, "Could not create or Open the database");
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			// Closing in finally releases the database even after an error.
			this.close();
		}
		return favbutterflies;
	}

	public void addFavoriteButterfly(String favButterflyId) {
		SQLiteDatabase db = this.getWritableDatabase();

		ContentValues cv = new ContentValues();
		cv.put(COLUMN_BUTTERFLY_ID, favButterflyId);

		// The column name is passed as the null-column hack, which only matters when the values
		// are empty.
		db.insert(TABLE_FAVORITE_BUTTERFLY, COLUMN_BUTTERFLY_ID, cv);
		this.close();
	}

	public void removeFavoriteButterfly(String favButterflyId) {
		SQLiteDatabase db = this.getWritableDatabase();

		// Deletes every row holding this id, including duplicates.
		db.delete(TABLE_FAVORITE_BUTTERFLY, COLUMN_BUTTERFLY_ID + "=?",
				new String[] { favButterflyId });
		this.close();

	}
}
