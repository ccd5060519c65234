package com.garlano.easydraw;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowContentResolver;

import java.util.ArrayList;
import java.util.List;

/**
 * Test helper: the device's MediaStore as an app with legacy storage (target SDK 29) sees it,
 * where rows carry their file path in _data. Robolectric's own fake follows scoped storage, which
 * refuses _data.
 */
public class LegacyMediaStore extends ContentProvider {
    public static final List<ContentValues> rows = new ArrayList<>();

    public static void install() {
        rows.clear();
        ShadowContentResolver.registerProviderInternal(MediaStore.AUTHORITY,
                Robolectric.setupContentProvider(LegacyMediaStore.class));
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /**
     * Newest rows first; _id is the row's place in insertion order.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
        MatrixCursor cursor = new MatrixCursor(projection);
        for (int i = rows.size() - 1; i >= 0; i--) {
            MatrixCursor.RowBuilder row = cursor.newRow();
            for (String column : projection) {
                row.add(MediaStore.Images.Media._ID.equals(column) ? (Object) (i + 1) : rows.get(i).getAsString(column));
            }
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        rows.add(new ContentValues(values));
        return ContentUris.withAppendedId(uri, rows.size());
    }

    /**
     * Only the selection "_data=?" is understood.
     */
    @Override
    public int delete(Uri uri, String selection, String[] args) {
        int before = rows.size();
        rows.removeIf(row -> args[0].equals(row.getAsString(MediaStore.Images.Media.DATA)));
        return before - rows.size();
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
