/*
 * Stand-in for the scan-code SDK's URL helper: the file path and rotation of an album picture.
 */
package com.taobao.taobao.scancode.gateway.util;

import android.app.Activity;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Pair;

public class URLUtil {

    /** The picture's file path and orientation from the media store; null when it has none. */
    public static Pair<String, Integer> getImagePathAndOrientationFromUri(Activity activity, Uri uri) {
        if (activity == null || uri == null) {
            return null;
        }
        if ("file".equals(uri.getScheme())) {
            return new Pair<>(uri.getPath(), 0);
        }
        String[] columns = {MediaStore.Images.Media.DATA, MediaStore.Images.Media.ORIENTATION};
        try (Cursor cursor = activity.getContentResolver().query(uri, columns, null, null, null)) {
            if (cursor == null || !cursor.moveToFirst() || cursor.getString(0) == null) {
                return null;
            }
            return new Pair<>(cursor.getString(0), cursor.getInt(1));
        } catch (RuntimeException e) {
            return null;
        }
    }
}
