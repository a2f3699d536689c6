/*
 * Opens a named SQLite file in the app's internal files directory and reads single values from it.
 * These are the version column of the DbVersion table and the CREATE statement that sqlite_master
 * keeps for a given table. Each read opens the database, keeps the value from the last row
 * returned, then closes the database and the cursor.
 */
package com.weltavo.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;

import com.lanvilor.base.HOApplication;

public class SrcDBHelper {
	private final String DATABASE_PATH = Environment
			.getExternalStorageDirectory().getAbsolutePath() + "/joke";
	private final String DATABASE_FILENAME;

	public SrcDBHelper(Context context, String databaseName) {
		this.DATABASE_FILENAME = databaseName;
	}

	public SQLiteDatabase openDatabase() {
		SQLiteDatabase db = null;
		try {
			db = SQLiteDatabase.openOrCreateDatabase(
					HOApplication.getContext().getFilesDir().getPath()
							+ "/" + DATABASE_FILENAME, null);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
		// Null when openOrCreateDatabase throws; the error message goes only to standard output.
		return db;
	}

	public String getVersion() {
		String version = "";
		SQLiteDatabase db = openDatabase();
		String sql = "select version as isExsit from  DbVersion;";
		Cursor c = db.rawQuery(sql, null);
		while (c.moveToNext()) {
			version = c.getString(0); // return first column.
		}
		if (db.isOpen()) {
			db.close();
			if (c != null) {
				c.close();
			}

		}

		// Empty string when the table has no rows.
		return version;

	}

	/**
	 * * 根据表名，获取表结构
	 * @param tablename 表名
	 * @return
	 */
	public String getListstructure(String tablename) {
		String str = "";
		SQLiteDatabase db = openDatabase();
		String sql = "select  sql as isExsit from sqlite_master where type=\"table\" and name= ?";
		Cursor c = db.rawQuery(sql, new String[] { String.valueOf(tablename) });
		while (c.moveToNext()) {
			str = c.getString(0); // return first column.
		}
		if (db.isOpen()) {
			db.close();
			if (c != null) {
				c.close();
			}

		}

		return str;

	}
}
