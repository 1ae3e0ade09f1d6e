/*
 * A Uri becomes a path in up to two stages. First resolvePath maps the Uri by its scheme and
 * document authority, querying the MediaStore DATA column through queryDataColumn where needed.
 * getRealPathFromUri keeps that path only if the file can be read; otherwise it streams a content
 * Uri into one fixed cache file through copyToCache. The only state kept between calls is that
 * cache file, which each copy overwrites.
 */
package com.belvalix.mobile.libcommon.utils;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import android.provider.DocumentsContract;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Turns a picked content Uri into a file path that code reading plain files can open.
 */
public final class UriTools {

    private UriTools() {
    }

    /**
     * Resolves file:// Uris, media/download/external-storage documents and MediaStore Uris to the
     * file behind them. When no readable file path is known (e.g. scoped storage or a cloud
     * provider), the content is copied into the app cache and that copy's path is returned.
     * Null when the Uri cannot be read at all.
     */
    public static String getRealPathFromUri(Context context, Uri uri) {
        if (context == null || uri == null) {
            return null;
        }
        String path = null;
        // Any exception thrown while resolving is logged and leaves path null, so the copy
        // fallback below still runs.
        try {
            path = resolvePath(context, uri);
        } catch (Exception e) {
            Log.e("Resolve uri failed: " + e);
        }
        // A DATA column value can name a file this process cannot open, so a path is kept only
        // after canRead confirms it.
        if (path != null && new File(path).canRead()) {
            return path;
        }
        // Only content Uris can be streamed through the ContentResolver. A file Uri with an
        // unreadable path falls through and returns that path as is, and any other scheme returns
        // null.
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return copyToCache(context, uri);
        }
        return path;
    }

    private static String resolvePath(Context context, Uri uri) {
        String scheme = uri.getScheme();
        // A Uri without a scheme, such as a bare "/sdcard/a.jpg", is treated as a plain path as
        // well.
        if (ContentResolver.SCHEME_FILE.equals(scheme) || scheme == null) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(scheme)) {
            return null;
        }

        // Document Uris carry a document id whose form depends on the provider authority checked
        // below.
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String docId = DocumentsContract.getDocumentId(uri);
            String authority = uri.getAuthority();
            if ("com.android.externalstorage.documents".equals(authority)) {
                // Ids look like "primary:DCIM/a.jpg", and limit 2 keeps any later colons in the
                // path part; that id gives the external storage directory plus "/DCIM/a.jpg".
                // Other volumes give null.
                String[] split = docId.split(":", 2);
                if (split.length == 2 && "primary".equalsIgnoreCase(split[0])) {
                    return Environment.getExternalStorageDirectory() + "/" + split[1];
                }
                return null;
            }
            if ("com.android.providers.downloads.documents".equals(authority)) {
                // A "raw:" id already holds the path: "raw:/storage/emulated/0/Download/a.pdf"
                // gives "/storage/emulated/0/Download/a.pdf".
                if (docId.startsWith("raw:")) {
                    return docId.substring(4);
                }
                // Other download ids are read as numeric row ids. A non-numeric id makes parseLong
                // throw and yields null, which leads to the cache copy.
                try {
                    Uri contentUri = ContentUris.withAppendedId(
                            Uri.parse("content://downloads/public_downloads"), Long.parseLong(docId));
                    return queryDataColumn(context, contentUri, null, null);
                } catch (NumberFormatException e) {
                    return null;
                }
            }
            if ("com.android.providers.media.documents".equals(authority)) {
                // Media ids look like "image:42". The part before the colon picks the MediaStore
                // table, and the part after it is bound as the _ID selection argument.
                String[] split = docId.split(":", 2);
                if (split.length != 2) {
                    return null;
                }
                Uri contentUri;
                if ("image".equals(split[0])) {
                    contentUri = MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                } else if ("video".equals(split[0])) {
                    contentUri = MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
                } else if ("audio".equals(split[0])) {
                    contentUri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
                } else {
                    return null;
                }
                return queryDataColumn(context, contentUri, MediaStore.MediaColumns._ID + "=?",
                        new String[]{split[1]});
            }
            return null;
        }
        // A content Uri that is not a document, such as a MediaStore item Uri, is queried directly
        // for its DATA column.
        return queryDataColumn(context, uri, null, null);
    }

    private static String queryDataColumn(Context context, Uri uri, String selection, String[] selectionArgs) {
        String[] projection = {MediaStore.MediaColumns.DATA};
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, projection, selection, selectionArgs, null);
            // moveToFirst is false for an empty result; only the first row is ever read.
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                // getColumnIndex returns -1 when the provider does not expose the DATA column.
                if (index >= 0) {
                    return cursor.getString(index);
                }
            }
        } catch (Exception e) {
            Log.e("Query uri data failed: " + e);
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    /**
     * Copies the content into cacheDir/picked_uri (replacing the previous copy) and returns its
     * path, or null when it cannot be read.
     */
    private static String copyToCache(Context context, Uri uri) {
        // The fixed file name means each call overwrites the previous copy. A path returned
        // earlier therefore refers to whatever content was copied last.
        File target = new File(context.getCacheDir(), "picked_uri");
        InputStream in = null;
        OutputStream out = null;
        try {
            in = context.getContentResolver().openInputStream(uri);
            if (in == null) {
                return null;
            }
            // FileOutputStream truncates an existing file, so a shorter new copy keeps no bytes of
            // the old one.
            out = new FileOutputStream(target);
            byte[] buffer = new byte[8192];
            int read;
            // read returns -1 at end of stream, and each pass writes only the bytes it actually
            // read.
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            return target.getAbsolutePath();
        } catch (Exception e) {
            Log.e("Copy uri content failed: " + e);
            return null;
        } finally {
            // Errors while closing are only logged and do not change the value already chosen for
            // return.
            try {
                if (in != null) {
                    in.close();
                }
                if (out != null) {
                    out.close();
                }
            } catch (Exception e) {
                Log.e(e.toString());
            }
        }
    }
}
