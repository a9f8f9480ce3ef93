/*
 * Walks external storage depth-first for files with a listed video ending, keeps those the
 * selection matches, sorts them and fills a MatrixCursor from column. An id is a file's 1-based
 * place in the walk, so ids shift as files appear, unlike Android's stable row ids.
 */
package com.priterix.videofx.host;

import android.content.ContentResolver;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.CancellationSignal;
import android.os.Environment;
import android.provider.MediaStore;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowContentResolver;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Device stand-in under Robolectric: the phone's MediaStore video table, listing the real video
 * files on external storage (bucket = their folder). It answers selections of the form
 * "column =?" and sorts by one column. Every other query goes to Robolectric's resolver.
 */
@Implements(ContentResolver.class)
public class ShadowDeviceMediaStore extends ShadowContentResolver {
    private static final String[] VIDEO_TYPES = {".mp4", ".3gp", ".mkv", ".webm", ".mov", ".avi"};

    @Override
    @Implementation
    protected Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        if (!uri.toString().startsWith(MediaStore.Video.Media.EXTERNAL_CONTENT_URI.toString())) {
            return super.query(uri, projection, selection, selectionArgs, sortOrder);
        }
        final List<File> files = new ArrayList<>();
        collect(Environment.getExternalStorageDirectory(), files);
        List<File> chosen = new ArrayList<>();
        for (File file : files) {
            if (matches(selection, selectionArgs, file, files.indexOf(file) + 1)) {
                chosen.add(file);
            }
        }
        if (sortOrder != null && sortOrder.length() > 0) {
            final String sortColumn = sortOrder.split(" ")[0];
            final int direction = sortOrder.toUpperCase(Locale.ROOT).endsWith("DESC") ? -1 : 1;
            Collections.sort(chosen, new Comparator<File>() {
                @Override
                @SuppressWarnings("unchecked")
                public int compare(File a, File b) {
                    Comparable<Object> x = (Comparable<Object>) column(sortColumn, a, files.indexOf(a) + 1);
                    return direction * x.compareTo(column(sortColumn, b, files.indexOf(b) + 1));
                }
            });
        }
        String[] columns = projection != null ? projection : new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA};
        MatrixCursor cursor = new MatrixCursor(columns);
        for (File file : chosen) {
            Object[] row = new Object[columns.length];
            for (int c = 0; c < columns.length; c++) {
                row[c] = column(columns[c], file, files.indexOf(file) + 1);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    @Implementation
    protected Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder,
                           CancellationSignal cancellationSignal) {
        return query(uri, projection, selection, selectionArgs, sortOrder);
    }

    private static void collect(File dir, List<File> out) {
        File[] children = dir.listFiles();
        if (children == null) {
            return;
        }
        for (File child : children) {
            if (child.isDirectory()) {
                collect(child, out);
            } else {
                for (String type : VIDEO_TYPES) {
                    if (child.getName().toLowerCase(Locale.ROOT).endsWith(type)) {
                        out.add(child);
                    }
                }
            }
        }
    }

    private static Object column(String name, File file, int id) {
        switch (name) {
            case MediaStore.Video.Media.DATA:
                return file.getAbsolutePath();
            case MediaStore.Video.Media.DISPLAY_NAME:
            case MediaStore.Video.Media.TITLE:
                return file.getName();
            case MediaStore.Video.Media.BUCKET_DISPLAY_NAME:
                return file.getParentFile().getName();
            case MediaStore.Video.Media.DATE_ADDED:
            case MediaStore.Video.Media.DATE_MODIFIED:
                // Both dates give the last-modified time in seconds, whereas Android's DATE_ADDED
                // is when the file was added to the store.
                return file.lastModified() / 1000;
            case MediaStore.Video.Media.SIZE:
                return file.length();
            case MediaStore.Video.Media.MIME_TYPE:
                // The type follows the extension as written, so clip.3gp gives video/3gp where
                // Android lists video/3gpp.
                return "video/" + file.getName().substring(file.getName().lastIndexOf('.') + 1);
            default:
                return id;
        }
    }

    private static boolean matches(String selection, String[] args, File file, int id) {
        if (selection == null || selection.trim().length() == 0) {
            return true;
        }
        String[] parts = selection.split("=");
        if (parts.length != 2 || !parts[1].trim().equals("?") || args == null || args.length < 1) {
            throw new UnsupportedOperationException("selection not understood: " + selection);
        }
        return String.valueOf(column(parts[0].trim(), file, id)).equals(args[0]);
    }
}
