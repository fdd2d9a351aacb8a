/*
 * Resolves a Uri to a readable file path by trying, in order: a file Uri's own path, then the
 * media store's DATA column for a media-documents Uri or a content Uri, and last a copy of the
 * Uri's stream into the cache folder. queryData and copyToCache catch their exceptions and return
 * null. getPath therefore gives null for a null Uri or when that final copy fails.
 */
package app.photo.editor.util;

import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked picture's Uri into a file path that BitmapFactory.decodeFile can read.
 */
public class FileUtils {

    public static String getPath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if ("file".equalsIgnoreCase(uri.getScheme())) {
            return uri.getPath();
        }
        // Only media-provider document Uris take this branch. Their id is looked up as a row of
        // the external images table.
        if (DocumentsContract.isDocumentUri(context, uri)
                && "com.android.providers.media.documents".equals(uri.getAuthority())) {
            // A media document id reads "image:<id>".
            String id = DocumentsContract.getDocumentId(uri).split(":")[1];
            String path = queryData(context, ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, Long.parseLong(id)));
            // With no stored path, control falls through to the copy below.
            if (path != null) {
                return path;
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            String path = queryData(context, uri);
            // A DATA path is used only if that file exists on disk. Otherwise the content is
            // copied instead.
            if (path != null && new File(path).exists()) {
                return path;
            }
        }
        // Reached for other schemes and whenever both lookups gave no usable path.
        return copyToCache(context, uri);
    }

    /** The file path the media store keeps for the Uri, or null. */
    public static String queryData(Context context, Uri uri) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // getColumnIndex gives -1 when the provider has no DATA column, and null is then
                // returned.
                if (column >= 0) {
                    return cursor.getString(column);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /** Copies what the Uri serves into the cache folder, for providers that give no file path. */
    public static String copyToCache(Context context, Uri uri) {
        // The time-based name gives each pick its own cache file.
        File file = new File(context.getCacheDir(), "picked_" + System.currentTimeMillis());
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                return null;
            }
            byte[] buffer = new byte[8192];
            int read;
            // Copies in 8 KB chunks until read returns -1 at the end of the stream.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return file.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
