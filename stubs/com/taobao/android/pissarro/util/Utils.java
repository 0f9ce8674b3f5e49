/* Stand-in for the photo picker library's helpers (see Pissarro). Only the members the project calls. */
package com.taobao.android.pissarro.util;

import android.content.Context;
import android.content.Intent;
import android.media.ExifInterface;

import java.io.IOException;

public class Utils {
    /** Broadcast when the picker has its result; the extra "IMAGE_PATH" holds the saved file. */
    public static final String ACTION_COMPLETE = "com.taobao.android.pissarro.COMPLETE";

    /** The id of the animation resource of that name, 0 when there is none. */
    public static int getReflectionAnim(Context context, String name) {
        return context.getResources().getIdentifier(name, "anim", context.getPackageName());
    }

    public static void sendCompleteBroadcast(Context context, String path) {
        Intent intent = new Intent(ACTION_COMPLETE);
        intent.putExtra("IMAGE_PATH", path);
        context.sendBroadcast(intent);
    }

    /** The rotation in degrees that the file's EXIF orientation asks for (0 when none). */
    public static int readExifInterface(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }
}
