/*
 * Serves media-store rows from an in-memory list of file paths. insert appends the _data path and
 * returns the URI with id equal to the new list size, so the first insert gets id 1. query looks
 * up selectionArgs[0] and returns one _ID row with that path's index plus one, or an empty cursor.
 * An inserted path and its later lookup therefore get the same id. query ignores the selection
 * text and needs a non-null selectionArgs with the path first.
 */
package com.mivorio.dev628990.app824303;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;

/**
 * Test stand-in for the device's media store as an app targeting SDK 28 sees it: rows are
 * registered by their file path (_data), which Robolectric's own media provider refuses.
 */
public class LegacyMediaStore extends ContentProvider {

    /**
     * Position i holds the path whose id is i + 1. Duplicates are kept, and a lookup finds the
     * first one.
     */
    private final List<String> paths = new ArrayList<>();

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns._ID});
        int id = paths.indexOf(selectionArgs[0]);
        if (id >= 0) {
            cursor.addRow(new Object[]{id + 1});
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        paths.add(values.getAsString(MediaStore.MediaColumns.DATA));
        return ContentUris.withAppendedId(uri, paths.size());
    }

    @Override
    public String getType(Uri uri) {
        // Every URI is typed as a JPEG, whatever it names.
        return "image/jpeg";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
