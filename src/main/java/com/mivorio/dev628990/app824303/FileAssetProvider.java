/*
 * Serves the app's bundled assets through a read-only content provider, turning a URI path into an
 * asset name by dropping its leading slash. query opens the asset only to learn its length, closes
 * it, and returns a one-row cursor describing it, while openAssetFile and openTypedAssetFile
 * return the asset's descriptor itself. Every call uses the AssetManager fetched in onCreate, so
 * onCreate must have run first.
 */
package com.mivorio.dev628990.app824303;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.AssetManager;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.ParcelFileDescriptor;

import java.io.FileNotFoundException;
import java.io.IOException;

public class FileAssetProvider extends ContentProvider {

    private AssetManager assetManager;

    /**
     * Formats a string resource with the URI, using the application-wide context rather than the
     * provider's own.
     */
    private static String buildOpenErrorMessage(Uri uri) {
        Context context = MivorioApplication.getAppContext();
        return context.getString(R.string.unable_to_open_file, uri);
    }

    public FileAssetProvider() {

    }

    @Override
    public boolean onCreate() {
        assetManager = getContext().getAssets();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection,
                        String[] selectionArgs, String sortOrder) {
        AssetFileDescriptor afd = null;
        long length = 0;
        // For a URI whose path is /photos/a.jpg, the asset name is photos/a.jpg.
        String assetName = uri.getPath().substring(1);
        try {
            if (assetName != null) {
                afd = assetManager.openFd(assetName);
                if (afd != null)
                    length = afd.getLength();
            }
        }
        catch (IOException e) {
            // asset could not be opened; report it without a size
        }
        finally {
            if (afd != null)
                try {
                    afd.close();
                }
                catch (IOException ioe) {
                    // ignored, the size is already known
                }
        }

        // A length of zero, whether from a failed open or an empty asset, drops the _size column,
        // so the row has three values instead of four.
        String[] columns = length == 0 ? new String[]{"_display_name", "mime_type", "_data"}
                : new String[]{"_display_name", "_size", "mime_type", "_data"};

        MatrixCursor cursor = new MatrixCursor(columns);

        // Display name and _data both hold the last path segment, which is a.jpg in the example
        // above.
        cursor.addRow(length == 0 ? new Object[]{
                uri.getLastPathSegment(), "image/jpeg", uri.getLastPathSegment()}
                : new Object[]{
                        uri.getLastPathSegment(), length, "image/jpeg", uri.getLastPathSegment()});

        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        // Every URI is reported as JPEG, whatever the asset is.
        return "image/jpeg";
    }

    /**
     * Writes are not supported: insert yields null, and delete and update report zero rows.
     */
    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection,
                      String[] selectionArgs) {
        return 0;
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) {
        // Descriptors are handed out only through openAssetFile and openTypedAssetFile.
        return null;
    }

    @Override
    public AssetFileDescriptor openAssetFile(Uri uri, String mode) throws FileNotFoundException {
        String assetName = uri.getPath().substring(1);
        if (assetName == null)
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        try {
            return assetManager.openFd(assetName);
        }
        catch (IOException e) {

        }
        // Reached only when openFd threw; the IOException is replaced by the FileNotFoundException
        // this method declares.
        throw new FileNotFoundException(buildOpenErrorMessage(uri));
    }


    /**
     * Same lookup as openAssetFile; the MIME filter and the options bundle are not consulted.
     */
    @Override
    public AssetFileDescriptor openTypedAssetFile(Uri uri, String mimeTypeFilter, Bundle opts) throws FileNotFoundException {
        String assetName = uri.getPath().substring(1);
        if (assetName == null)
            throw new FileNotFoundException(buildOpenErrorMessage(uri));
        try {
            return assetManager.openFd(assetName);
        }
        catch (IOException e) {

        }
        throw new FileNotFoundException(buildOpenErrorMessage(uri));
    }
}
