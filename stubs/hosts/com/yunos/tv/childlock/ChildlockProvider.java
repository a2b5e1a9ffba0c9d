/*
 * Stand-in for the child-lock app com.yunos.tv.childlock: its provider answers
 * applock/item with column islock (1 while a lock password is set).
 */
package com.yunos.tv.childlock;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import org.robolectric.Robolectric;

public final class ChildlockProvider extends ContentProvider {
    public static final String AUTHORITY = "com.yunos.tv.childlock.ChildlockProvider";
    /** The lock password the parent set, or null while no lock is set. */
    public static volatile String password;

    public static void install(String lockPassword) {
        password = lockPassword;
        Robolectric.setupContentProvider(ChildlockProvider.class, AUTHORITY);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[] {"islock"});
        cursor.addRow(new Object[] {password != null ? 1 : 0});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
