// Stand-in for the support library's FileProvider: shares files under getFilesDir()
// as content://<authority>/files/<relative path>, and serves them back to a ContentResolver.
package android.support.v4.content;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.io.FileNotFoundException;

public class FileProvider extends ContentProvider {

    private static final String FILES_SEGMENT = "files";

    /** Maps a file inside context.getFilesDir() to its content URI. */
    public static Uri getUriForFile(Context context, String authority, File file) {
        // Only getFilesDir() can be shared here, under the fixed segment files; the library takes
        // its roots and their names from the provider's XML paths meta-data.
        String root = context.getFilesDir().getAbsolutePath() + File.separator;
        String path = file.getAbsolutePath();
        if (!path.startsWith(root)) {
            throw new IllegalArgumentException("Failed to find configured root that contains " + path);
        }
        return new Uri.Builder().scheme("content").authority(authority)
                .appendPath(FILES_SEGMENT).appendEncodedPath(Uri.encode(path.substring(root.length()), "/"))
                .build();
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    /** One row with the file's display name and size. */
    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs,
            String sortOrder) {
        File file = fileForUri(uri);
        // The projection is ignored and both columns always come back; the library returns only
        // the columns that were asked for.
        MatrixCursor cursor = new MatrixCursor(new String[] {OpenableColumns.DISPLAY_NAME, OpenableColumns.SIZE}, 1);
        cursor.addRow(new Object[] {file.getName(), file.length()});
        return cursor;
    }

    @Override
    public String getType(Uri uri) {
        String mime = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
        return mime != null ? mime : "application/octet-stream";
    }

    @Override
    public ParcelFileDescriptor openFile(Uri uri, String mode) throws FileNotFoundException {
        // The mode is ignored and the file always opens read-only; the library opens it in the
        // requested mode.
        return ParcelFileDescriptor.open(fileForUri(uri), ParcelFileDescriptor.MODE_READ_ONLY);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        throw new UnsupportedOperationException("No external inserts");
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external updates");
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        throw new UnsupportedOperationException("No external deletes");
    }

    /** Maps a content URI back to the file under getFilesDir(). */
    private File fileForUri(Uri uri) {
        String path = uri.getPath();
        String prefix = "/" + FILES_SEGMENT + "/";
        if (path == null || !path.startsWith(prefix)) {
            throw new IllegalArgumentException("Unable to find configured root for " + uri);
        }
        return new File(getContext().getFilesDir(), path.substring(prefix.length()));
    }
}
