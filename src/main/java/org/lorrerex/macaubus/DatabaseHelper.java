/*
 * Serves a prebuilt SQLite database shipped as an asset. The constructor calls
 * getReadableDatabase, which runs onCreate or onUpgrade when needed and then onOpen. Both onCreate
 * and onUpgrade copy the asset over the database file. onOpen opens a second, read-only handle on
 * that file, and query runs its SQL on this handle. close shuts both handles.
 */
package org.lorrerex.macaubus;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class DatabaseHelper extends SQLiteOpenHelper {
	private Context context = null;
	/**
	 * Static and reset to false by every constructor, so onOpen always opens the handle read-only.
	 */
	private static boolean writeMode;
	private SQLiteDatabase db;
	private static String dbName = "db.db3";
	private static String dbPath;
	
	private static final String[][] createStatements = {

			{
			
			"CREATE TABLE account (" +
			"_id INTEGER PRIMARY KEY, " +   // a int
			"service TEXT, " +              // a string
			"username TEXT, " +             // a string
			"password TEXT, " +             // a string
			"updatetime NUMERIC, " +
			"createtime NUMERIC DEFAULT (strftime('%s','now')));",                  // a num, seconds since 1970

			"CREATE TABLE hotmovie (" +
			"_id INTEGER PRIMARY KEY, " +
			"name TEXT, " +
			"picurl TEXT, " +
			"movieid NUMERIC UNIQUE NOT NULL, " +
			"fileuri TEXT);",

			// fav prog
			"CREATE TABLE myfav (" +
			"_id INTEGER PRIMARY KEY, " +
			"type NUMERIC, " +
			"progid NUMERIC NOT NULL, " +
			"name TEXT, " +
			"url TEXT, " +
			"createtime NUMERIC default (strftime('%s','now')), " +
			"UNIQUE(type, progid) ON CONFLICT FAIL);",

			"CREATE TABLE proglist (" +
			"_id INTEGER PRIMARY KEY, " +
			"channel NUMERIC, " +
			"name TEXT, " +
			"time TEXT, " +
			"howlong NUMERIC, " +
			"timeinsec NUMERIC);"
			
			}
	};

	/**
	 * Version 3 is what SQLiteOpenHelper compares against the stored version to decide whether
	 * onUpgrade runs.
	 */
	public DatabaseHelper (final Context context) {
		super (context, dbName, null, 3);
		this.context = context;
		// dbPath is static, so every instance shares the path last computed here.
		dbPath = this.context.getDatabasePath(dbName).getAbsolutePath ();
		DatabaseHelper.writeMode = false;
		// Called for its side effect: the callbacks it runs assign this.db before any query.
		this.getReadableDatabase ();
	}

	/**
	 * Copies every cell as a string; for example, 2 rows of 3 columns give a String[2][3], and SQL
	 * NULLs come back as null entries.
	 */
	public final String[][] query (final String sql) {
		String[][] res;
		try {
			final Cursor c = this.db.rawQuery (sql, null);
			c.moveToFirst();
			res = new String[c.getCount()][c.getColumnCount()];
			for (int i = 0; i < c.getCount(); i++) {
				for (int j = 0; j < c.getColumnCount(); j++) {
					res[i][j] = c.getString (j);
				}
				c.moveToNext();
			}
			c.close ();
		} catch (final SQLException e) {
			Log.e ("log", e.getMessage ());
			// On SQL failure the result is a 1x1 array holding the message, which callers cannot
			// tell apart from a one-cell row.
			res = new String[][]{{e.getMessage()}};
		}
		return res;
	}
	
	@Override
	public final synchronized void close () {
		if (this.db != null) {
			this.db.close();
		}
		super.close ();
	}

	@Override
	public final void onCreate (final SQLiteDatabase db) {
		Macaubus.log ("onCreate");
		// The copy ignores its database argument, so null is passed.
		onUpgrade (null, 0, 1);
	}

	@Override
	public final void onOpen (final SQLiteDatabase db) {
		Macaubus.log ("onOpen");
		// NO_LOCALIZED_COLLATORS skips the locale setup, which would need to write to the
		// database.
		this.db = SQLiteDatabase.openDatabase (dbPath, 
				null, //factory
				(DatabaseHelper.writeMode ? 
						SQLiteDatabase.OPEN_READWRITE : SQLiteDatabase.OPEN_READONLY) | 
						SQLiteDatabase.NO_LOCALIZED_COLLATORS);//flag
	}

	@Override
	public final void onUpgrade (final SQLiteDatabase db, final int oldVersion,
			final int newVersion) {
		Macaubus.log ("onUpgrade");
		try {
			Macaubus.log ("copyDataBase");
			final InputStream myInput = this.context.getAssets().open (dbName);
			// The copy is written beside the db and replaces it only once complete
			final String outFileName = dbPath + ".tmp";
			final OutputStream myOutput = new FileOutputStream (outFileName);
			// transfer bytes from the inputfile to the outputfile
			int length = 0;
			byte[] buffer = null;
			while (true) {
				buffer = new byte[1024];
				// read returns -1 at end of stream, and any non-positive count ends the loop.
				length = myInput.read (buffer);
				if (length > 0) {
					myOutput.write (buffer, 0, length);
				} else {
					break;
				}
			}
			// close the streams
			myOutput.flush();
			myOutput.close();
			myInput.close();
			new File (outFileName).renameTo (new File (dbPath));
		} catch (final IOException e) {
			// IO errors are only printed, and onOpen then opens whatever file is at dbPath.
			e.printStackTrace();
		}
	}
	
}
