/*
 * Keeps controller rows in one SQLite table inside a database file of its own, created at schema
 * version 1. query, update, delete and insert pass straight through to that table, and init must
 * run before any of them, since all four use the handle it opens.
 */
package com.tallavik.store.sdk.internal.hardware.controllerdata;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The local store of controller assignments, used when the store framework is not installed.
 * A row left without a player or input device holds -1 there.
 */
class ControllerContentProviderDatabaseHelper extends SQLiteOpenHelper
{
    private static final String TABLE = "controllers";

    private SQLiteDatabase database;

    ControllerContentProviderDatabaseHelper(Context context)
    {
        // Version 1 is what makes the helper call onCreate when the file is first opened; a higher
        // number would send existing files through onUpgrade instead.
        super(context, "controllerdata.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db)
    {
        // Only player_num and input_device_id get a default; the descriptor and Bluetooth columns
        // stay null unless the inserted values supply them.
        db.execSQL("CREATE TABLE " + TABLE + " (_id INTEGER PRIMARY KEY AUTOINCREMENT, "
                + "player_num INTEGER DEFAULT -1, input_device_id INTEGER DEFAULT -1, "
                + "input_device_descriptor TEXT, bt_address TEXT, bt_name TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
    {
    }

    void init()
    {
        // Opening for write creates the file and runs onCreate on first use, so this call can do
        // disk I/O.
        database = getWritableDatabase();
    }

    Cursor query(String[] projection, String selection, String[] selectionArgs, String sortOrder)
    {
        return database.query(TABLE, projection, selection, selectionArgs, null, null, sortOrder);
    }

    int update(ContentValues values, String selection, String[] selectionArgs)
    {
        // Returns the number of rows changed; a null selection matches every row.
        return database.update(TABLE, values, selection, selectionArgs);
    }

    int delete(String selection, String[] selectionArgs)
    {
        return database.delete(TABLE, selection, selectionArgs);
    }

    long insert(ContentValues values)
    {
        // Returns the new row id, or -1 when SQLite reports that the insert failed.
        return database.insert(TABLE, null, values);
    }
}
