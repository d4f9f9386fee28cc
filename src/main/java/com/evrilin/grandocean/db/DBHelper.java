/*
 * Creates and opens the SQLite database shop.db at version 1, building on first open a single cart
 * table, t_buycar, with one row per product.
 */
package com.evrilin.grandocean.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DBHelper extends SQLiteOpenHelper {
	private static final int VERSION = 1;
	private static final String DATABASENAME = "shop.db";

	public DBHelper(Context context) {
		super(context, DATABASENAME, null, VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// Prices and line totals are stored in text columns, while id is the integer row key.
		String _sql = "CREATE TABLE IF NOT EXISTS t_buycar"
				+ "(id integer PRIMARY KEY, product_id varchar NOT NULL, name varchar NOT NULL, num integer NOT NULL, price varchar NOT NULL, img varchar NOT NULL, allsum varchar NOT NULL)";
		db.execSQL(_sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}

}
