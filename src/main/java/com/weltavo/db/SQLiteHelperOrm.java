/*
 * Opens the ORMLite-managed SQLite file cits.db at schema version 5; the Context comes from the
 * caller or, in the no-argument constructor, from HOApplication.getContext().
 */
package com.weltavo.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.lanvilor.base.HOApplication;

public class SQLiteHelperOrm extends OrmLiteSqliteOpenHelper {
	private final static String DATABASE_NAME = "cits.db";
	private final static int DATABASE_VERSION = 5;

	public SQLiteHelperOrm(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);

	}

	public SQLiteHelperOrm() {
		super(HOApplication.getContext(), DATABASE_NAME, null,
				DATABASE_VERSION);

	}

	/**
	 * Both callbacks are empty, so creating or upgrading the database adds or changes no tables
	 * here.
	 */
	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {

	}

}
