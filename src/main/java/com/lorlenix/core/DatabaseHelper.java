/*
 * Schema version 1 with a single table, created in onCreate; the final true flag goes to
 * FileDatabaseHelper unchanged.
 */
package com.lorlenix.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * Database of the saved accounts (table "account") that AccountDao reads and writes; kept in the
 * app's own database storage.
 */
class DatabaseHelper extends FileDatabaseHelper {

    DatabaseHelper(Context context) {
        super(context, "wy_account.db", null, 1, true);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // uid is the primary key, so there is at most one saved row per user, and IF NOT EXISTS
        // keeps a repeated create from failing.
        db.execSQL("CREATE TABLE IF NOT EXISTS account (uid TEXT PRIMARY KEY, account TEXT, pwd TEXT,"
                + " token TEXT, timestamp INTEGER, login_type TEXT, phone TEXT)");
    }
}
