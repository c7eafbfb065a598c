/*
 * Opens a SQLite database either through the standard helper storage or from a file under a
 * separate database directory, chosen once at construction. Both getters route through that choice
 * and then call onCreate on the returned database, which does nothing here. The file-backed
 * database is cached and reopened if closed, and close releases it before the helper's own
 * connection.
 */
package com.lorlenix.core;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.io.File;

class FileDatabaseHelper extends SQLiteOpenHelper {

    private File databaseFile;

    private SQLiteDatabase fileDatabase;

    FileDatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version,
                       boolean useSystemStorage) {
        super(context, name, factory, version);
        // A null file selects the helper's own storage in both getters.
        this.databaseFile = useSystemStorage ? null
                : FileStorage2.getOrCreateFile(FileStorage2.getDatabaseDir(), name);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

    @Override
    public SQLiteDatabase getReadableDatabase() {
        SQLiteDatabase db;
        if (databaseFile == null) {
            db = super.getReadableDatabase();
        } else {
            db = openFileDatabase();
        }

        onCreate(db);
        return db;
    }

    @Override
    public SQLiteDatabase getWritableDatabase() {
        SQLiteDatabase db;
        if (databaseFile == null) {
            db = super.getWritableDatabase();
        } else {
            db = openFileDatabase();
        }
        onCreate(db);
        return db;
    }

    private synchronized SQLiteDatabase openFileDatabase() {
        // A handle closed elsewhere is replaced instead of being returned.
        if (fileDatabase == null || !fileDatabase.isOpen()) {
            fileDatabase = SQLiteDatabase.openOrCreateDatabase(databaseFile, null);
        }
        return fileDatabase;
    }

    @Override
    public synchronized void close() {
        if (fileDatabase != null) {
            fileDatabase.close();
            fileDatabase = null;
        }
        super.close();
    }


}
