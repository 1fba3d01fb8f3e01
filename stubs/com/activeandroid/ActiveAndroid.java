/*
 * Stand-in for the ActiveAndroid ORM (not served by any registry here), written from this app's
 * calls: initialize opens the app's SQLite database that Model and Select use.
 */
package com.activeandroid;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

public final class ActiveAndroid {

	private static SQLiteDatabase database;

	public static void initialize(Context context) {
		database = context.openOrCreateDatabase("ActiveAndroid.db", Context.MODE_PRIVATE, null);
	}

	static SQLiteDatabase getDatabase() {
		return database;
	}
}
