/*
 * Stores CacheEntry records (URL, last-modified time, file path) in one SQLite table keyed by a
 * string, behind the CacheStore get/put interface. put first asks get whether the key already has
 * a row, then updates that row or inserts a new one. get queries the rows matching the key and
 * maps the first one back to a CacheEntry. The table is created in onCreate at schema version 1,
 * and opening under any other version fails in onUpgrade.
 */
package com.kwad.sdk.core.videocache.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.kwad.sdk.core.videocache.CacheEntry;
import com.kwad.sdk.crash.utils.IoUtils;
import com.kwad.sdk.utils.Preconditions;

import unnamed.StringDecoder;

final class CacheDatabase extends SQLiteOpenHelper implements CacheStore {
    /**
     * Four column names are requested from the query, but readEntry reads only three of them, each
     * looked up by name.
     */
    private static final String[] projection = {StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", ""), StringDecoder.decode("", "")};

    public CacheDatabase(Context context) {
        super(context, StringDecoder.decode("", ""), null, 1);
        // The superclass constructor has already received the context by this point, so this check
        // only guards the caller's contract.
        Preconditions.checkNotNull(context);
    }

    /**
     * Reads the row the cursor currently points at, so the caller must already have moved it onto
     * a valid row; a missing column makes getColumnIndexOrThrow throw IllegalArgumentException.
     */
    private static CacheEntry readEntry(Cursor cursor) {
        return new CacheEntry(cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode("", ""))), cursor.getLong(cursor.getColumnIndexOrThrow(StringDecoder.decode("", ""))), cursor.getString(cursor.getColumnIndexOrThrow(StringDecoder.decode("", ""))));
    }

    private static ContentValues toContentValues(CacheEntry cacheEntry) {
        ContentValues contentValues = new ContentValues();
        contentValues.put(StringDecoder.decode("", ""), cacheEntry.url);
        // The primitive long is boxed because ContentValues.put only takes object types for
        // numbers.
        contentValues.put(StringDecoder.decode("", ""), Long.valueOf(cacheEntry.lastModified));
        contentValues.put(StringDecoder.decode("", ""), cacheEntry.filePath);
        return contentValues;
    }

    @Override // com.kwad.sdk.core.videocache.store.CacheStore
    public final void put(String str, CacheEntry cacheEntry) {
        Preconditions.checkAllNotNull(str, cacheEntry);
        // Existence is decided by a separate lookup through get, so put also runs get's key check
        // before anything is written.
        boolean z = get(str) != null;
        ContentValues contentValues = toContentValues(cacheEntry);
        if (z) {
            // The key is bound as the single selection argument, so only rows whose key equals str
            // are rewritten.
            getWritableDatabase().update(StringDecoder.decode("", ""), contentValues, StringDecoder.decode("", ""), new String[]{str});
        } else {
            getWritableDatabase().insert(StringDecoder.decode("", ""), null, contentValues);
        }
    }

    @Override // com.kwad.sdk.core.videocache.store.CacheStore
    public final CacheEntry get(String str) {
        Preconditions.checkNotEmpty(str);
        CacheEntry cacheEntry = null;
        Cursor cursor = null;
        try {
            // Grouping, having and ordering are all null, so row order is whatever SQLite returns.
            cursor = getReadableDatabase().query(StringDecoder.decode("", ""), projection, StringDecoder.decode("", ""), new String[]{str}, null, null, null);
            if (cursor != null) {
                // No matching row leaves moveToFirst false and get returns null; with several
                // matches only the first is read.
                if (cursor.moveToFirst()) {
                    cacheEntry = readEntry(cursor);
                }
            }
            return cacheEntry;
        } finally {
            // Runs even when query or readEntry throws; cursor is still null if the query itself
            // failed.
            IoUtils.closeQuietly(cursor);
        }
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onCreate(SQLiteDatabase sQLiteDatabase) {
        Preconditions.checkNotNull(sQLiteDatabase);
        sQLiteDatabase.execSQL(StringDecoder.decode("", ""));
    }

    @Override // android.database.sqlite.SQLiteOpenHelper
    public final void onUpgrade(SQLiteDatabase sQLiteDatabase, int i, int i2) {
        // Any version change throws, so raising the version passed to the superclass constructor
        // makes every open of an older database fail.
        throw new IllegalStateException(StringDecoder.decode("", ""));
    }
}
