/*
 * Creates the app database with two tables, "data" and "view", that share the same thirteen
 * columns. Creation happens once, when the database file does not exist yet. Upgrades are left as
 * a no-op.
 */
package com.renbevo.base.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Opens DbUtils.DATABASE_NAME. Table "data" holds the favourites and table "view" the recently
 * watched videos, both with the columns DatabaseAccess reads and writes.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    // Pidx is numeric, so "order by Pidx" sorts 10 after 9.
    private static final String COLUMNS = " (Pidx INTEGER, Pcat TEXT, Phash TEXT, Pchannel TEXT, Ptitle TEXT, Pcontent TEXT,"
            + " Pimage TEXT, Pdate TEXT, Pregdate TEXT, Psubcat TEXT, Ptime TEXT, Pview TEXT, Plikes TEXT)";

    /**
     * Name and version come from DbUtils, and null means the default cursor factory.
     */
    public DatabaseHelper(Context context) {
        super(context, DbUtils.DATABASE_NAME, null, DbUtils.DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Both tables are created from the same column list, so a row read from one has the same
        // shape as a row from the other.
        db.execSQL("CREATE TABLE data" + COLUMNS);
        db.execSQL("CREATE TABLE view" + COLUMNS);
    }

    /**
     * The empty body means raising DATABASE_VERSION keeps the existing tables and rows as they
     * are; onCreate does not run again for an existing database.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
