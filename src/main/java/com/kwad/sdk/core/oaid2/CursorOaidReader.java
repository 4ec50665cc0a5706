/*
 * Reads an identifier from a content provider. getOAID queries a decoded URI, passing one decoded
 * selection argument. readCursorValue then extracts a string column from the first row. Any
 * Throwable is printed and swallowed, the cursor is closed afterwards, and the default "" is
 * returned unless a value was read.
 */
package com.kwad.sdk.core.oaid2;

import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.kwad.sdk.crash.utils.IoUtils;

import unnamed.StringDecoder;

public final class CursorOaidReader {
    private Context mContext;

    public CursorOaidReader(Context context) {
        this.mContext = context;
    }

    /**
     * Returns "" for a null or closed cursor; otherwise positions on the first row and reads the
     * named string column when it exists.
     */
    private static String readCursorValue(Cursor cursor) {
        String value = "";
        if (cursor == null || cursor.isClosed()) {
            return value;
        }
        cursor.moveToFirst();
        int columnIndex = cursor.getColumnIndex(StringDecoder.decode("", ""));
        // getColumnIndex gives -1 for an absent column, so this guard keeps the result "" instead
        // of reading an invalid index.
        if (columnIndex >= 0) {
            value = cursor.getString(columnIndex);
        }

        columnIndex = cursor.getColumnIndex(StringDecoder.decode("", ""));
        if (columnIndex >= 0) {
            cursor.getInt(columnIndex);
        }

        columnIndex = cursor.getColumnIndex(StringDecoder.decode("", ""));
        if (columnIndex >= 0) {
            cursor.getLong(columnIndex);
        }

        return value;
    }

    public final String getOAID() {
        String oaid = "";
        Cursor cursor = null;
        try {
            Uri parse = Uri.parse(StringDecoder.decode("", ""));
            cursor = mContext.getContentResolver().query(parse, null, null,
                    new String[]{StringDecoder.decode("", "")}, null);
            oaid = readCursorValue(cursor);
            new StringBuilder(StringDecoder.decode("", ""));
        } catch (Throwable e) {
            try {
                e.printStackTrace();
            } catch (Throwable throwable) {
                try {
                    IoUtils.closeQuietly(cursor);
                    throw throwable;
                } catch (Exception closeError) {
                    return oaid;
                }
            }

        }
        try {
            // Normal path: after a successful read or a printed failure, the cursor is closed here
            // before returning.
            IoUtils.closeQuietly(cursor);
        } catch (Exception e) {
        }
        return oaid;
    }
}
