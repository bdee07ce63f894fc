/*
 * Turns a Uri into a file path: a file Uri gives its own path, a content Uri is looked up in the
 * DATA column through the ContentResolver, and any other scheme gives null.
 */
package com.quaderia.mintour.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Uri转文件路径
 */
public class PathUtil {

    /**
     * file Uri 给出其路径；content Uri 从内容提供者查文件路径（_data）。查不到返回null。
     */
    public static String getPath(Context context, Uri uri) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                // A provider with no DATA column gives -1 here, and path stays null.
                int column = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                // Only the first row is read, and an empty cursor leaves path null.
                if (column >= 0 && cursor.moveToFirst()) {
                    path = cursor.getString(column);
                }
                // Every non-null cursor is closed before the method returns, whether or not a path
                // was found.
                cursor.close();
            }
        }
        return path;
    }
}
