/*
 * Detects screenshots by watching the MediaStore image tables and notifying registered listeners.
 * Adding the first listener records a start time and registers observers on the internal and
 * external image URIs; removing or clearing the last one unregisters them. On each change,
 * onMediaContentChange queries the newest image, and checkScreenshot filters it by time taken,
 * size against the real screen size, and path keywords. notifyScreenshotTaken then skips a repeat
 * of the last reported path before calling each listener. The observers use a main-looper handler,
 * so listener callbacks run on the main thread.
 */
package com.taobao.cun.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.ContentObserver;
import android.database.Cursor;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore.Images.Media;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.WindowManager;

import com.taobao.cun.CunAppContext;

import java.util.ArrayList;
import java.util.List;

public class ScreenshotObserver {
    private static final String TAG = "Screenshot";

    /**
     * keywords for monitor. <br>
     * may sample: <br>
     * OPPO: /storage/emulated/0/Pictures/Screenshots/Screenshot_1435741080482.png <br>
     * LENOVO: /storage/emulated/0/snap/snap2015-07-01-16-38-56.png <br>
     * MIUI: /storage/emulated/0/Pictures/Screenshots/Screenshot_2015-07-01-16-39-21.png <br>
     * HTC: /storage/emulated/0/Pictures/Screenshot/Screenshot_20150704-140953.png <br>
     * Sumsung: /storage/emulated/0/Pictures/Screenshots/Screenshot_20150701_164258.png
     * Sumsung: /storage/emulated/0/Screenshot/Screenshot_20150701_164258.png
     * U8950: /storage/emulated/0/Pictures/Screenshots/Screenshot_20150630-174855_Phone Manager.jpg
     */
    private final static String[] KEYWORDS = {
        "screenshot", "screen_shot", "screen-shot", "screen shot",
        "screencapture", "screen_capture", "screen-capture", "screen capture",
        "screencap", "screen_cap", "screen-cap", "screen cap",
        "snap",
        "截屏"
    };
    
    /**
     * Used as the query's sort order, so the query returns at most one row, the most recently
     * added image.
     */
    private static final String SORT_ORDER = Media.DATE_ADDED + " desc limit 1";

    /**
     * Only care the time interval within it to protect from keywords mismatch. <br>
     * If screenshot taken and monitor dispatch in this interval, it will take this screenshot as
     * user operation.
     */
    private static final long DEFAULT_DETECT_WINDOW_MILLISECONDS = 5 * 1000;

    /**
     * Columns read in onMediaContentChange; when the width or height column is missing, the size
     * is measured from the file instead.
     */
    private static final String[] MEDIA_PROJECTIONS = {
        Media.DISPLAY_NAME,
        Media.DATA,
        Media.DATE_TAKEN,
        Media.WIDTH,
        Media.HEIGHT
    };

    private final Context mContext;

    /**
     * Real display size in pixels, or null when no WindowManager was returned, in which case
     * checkScreenshot skips its size check.
     */
    private Point mScreenSize = null;

    /**
     * Path last passed to listeners, used to drop repeated change notifications for the same
     * screenshot; reset when listening starts.
     */
    private String mCalledPath;
    /**
     * Wall-clock time when the first listener was added, so images taken earlier are rejected; set
     * back to 0 when listening stops.
     */
    private long mStartListenTime;

    private final ContentObserver mInternalObserver;
    private final ContentObserver mExternalObserver;

    /**
     * Holds each listener at most once; the list going from empty to one entry, or back to empty,
     * decides when the observers are registered or unregistered.
     */
    private final List<OnScreenshotTakenListener> mOnScreenshotTakenListeners = new ArrayList<OnScreenshotTakenListener>();

    public interface OnScreenshotTakenListener {
        void onScreenshotTaken(@NonNull String displayName, @NonNull String path, long dateMillis);
    }

    public ScreenshotObserver(Context context) {
        // A null context falls back to the application from CunAppContext; the screen size always
        // comes from the application context.
        if (context == null) {
            mContext = CunAppContext.getApplication();
        } else {
            mContext = context;
        }

        // Both observers share this main-looper handler, so onChange and the listener callbacks
        // run on the main thread.
        Handler handler = new Handler(Looper.getMainLooper());
        mInternalObserver = new MediaContentObserver(handler);
        mExternalObserver = new MediaContentObserver(handler);

        WindowManager windowManager = (WindowManager)CunAppContext.getApplication().
            getSystemService(Context.WINDOW_SERVICE);
        if (windowManager != null) {
            mScreenSize = new Point();
            Display display = windowManager.getDefaultDisplay();
            // getRealSize reports the full display without subtracting system decorations, so a
            // full-screen capture matches this size.
            display.getRealSize(mScreenSize);
        }
    }
    
    public Context getContext() {
        return mContext;
    }

    public void addOnScreenshotTakenListener(@Nullable OnScreenshotTakenListener iFaceCallback) {
        // Null and already-registered listeners are ignored, so the size check below is true only
        // on a real first add.
        if (iFaceCallback == null || mOnScreenshotTakenListeners.contains(iFaceCallback)) {
            return;
        }
        Log.d(TAG, "addScreenshotListener " + iFaceCallback.getClass().getSimpleName());

        mOnScreenshotTakenListeners.add(iFaceCallback);

        if (mOnScreenshotTakenListeners.size() == 1) {
            // first register listener & register content observer
            mCalledPath = null;
            mStartListenTime = System.currentTimeMillis();
            ContentResolver contentResolver = mContext.getContentResolver();
            // notifyForDescendants is true, so changes to individual image rows under these URIs
            // also trigger onChange.
            contentResolver.registerContentObserver(Media.INTERNAL_CONTENT_URI, true, mInternalObserver);
            contentResolver.registerContentObserver(Media.EXTERNAL_CONTENT_URI, true, mExternalObserver);
        }
    }

    public void removeOnScreenshotTakenListener(@Nullable OnScreenshotTakenListener iFaceCallback) {
        if (iFaceCallback == null || !mOnScreenshotTakenListeners.contains(iFaceCallback)) {
            return;
        }
        Log.d(TAG, "removeScreenshotListener " + iFaceCallback.getClass().getSimpleName());

        mOnScreenshotTakenListeners.remove(iFaceCallback);

        // Only removing the last listener stops observing; any other removal just shrinks the
        // list.
        if (mOnScreenshotTakenListeners.size() == 0) {
            // last listener removed, unregister content observer
            Log.d(TAG, "unregister content observer ");
            mStartListenTime = 0;
            ContentResolver contentResolver = mContext.getContentResolver();
            contentResolver.unregisterContentObserver(mInternalObserver);
            contentResolver.unregisterContentObserver(mExternalObserver);
        }
    }

    public void clearOnScreenshotTakenListener() {
        Log.d(TAG, "clear listener & unregister content observer");
        // clear it
        if (mOnScreenshotTakenListeners.size() == 0) {
            return;
        }
        mOnScreenshotTakenListeners.clear();

        mStartListenTime = 0;
        ContentResolver contentResolver = mContext.getContentResolver();
        contentResolver.unregisterContentObserver(mInternalObserver);
        contentResolver.unregisterContentObserver(mExternalObserver);
    }

    private void onMediaContentChange(Uri contentUri) {
        Cursor cursor = null;
        try {
            // The uri from onChange is queried as given, and SORT_ORDER keeps only the newest row
            // by DATE_ADDED.
            cursor = mContext.getContentResolver().query(
                contentUri, MEDIA_PROJECTIONS, null, null, SORT_ORDER);

            if (cursor == null) {
                return;
            }

            if (cursor.moveToFirst()) {
                String displayName = cursor.getString(cursor.getColumnIndex(Media.DISPLAY_NAME));
                String path = cursor.getString(cursor.getColumnIndex(Media.DATA));
                // DATE_TAKEN is in milliseconds, the same unit checkScreenshot compares against
                // System.currentTimeMillis.
                long dateTake = cursor.getLong(cursor.getColumnIndex(Media.DATE_TAKEN));
                int width;
                int height;

                int w_index = cursor.getColumnIndex(Media.WIDTH);
                int h_index = cursor.getColumnIndex(Media.HEIGHT);
                // getColumnIndex returns -1 for a missing column, and in that case the image file
                // is measured instead.
                if (w_index >= 0 && h_index >= 0) {
                    width = cursor.getInt(w_index);
                    height = cursor.getInt(h_index);
                } else {
                    // no size columns, measure the image file
                    Point size = getImageSize(path);
                    width = size.x;
                    height = size.y;
                }
                
                Logger.d("CunFeedBack", TAG, "get " + displayName + "--" + path + "--" + dateTake + "--" + width + " * " + height);

                if (checkScreenshot(displayName, path, dateTake, width, height)) {
                    notifyScreenshotTaken(displayName, path, dateTake);
                }
            }

        } catch (Throwable throwable) {
            // Any failure, from a bad column to a decoding error, is logged and swallowed, so the
            // observer stays registered.
            Logger.log(throwable);
        } finally {
            if (cursor != null) {
                try {
                    cursor.close();
                } catch (Exception e) {
                    Logger.log(e);
                }
            }
        }
    }

    private Point getImageSize(String path) {
        Log.d(TAG, "measure ImageSize");
        BitmapFactory.Options options = new BitmapFactory.Options();
        // inJustDecodeBounds reads only the image header, filling outWidth and outHeight without
        // allocating the pixels.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return new Point(options.outWidth, options.outHeight);
    }

    private boolean checkScreenshot(@Nullable String displayName, @Nullable String path, long dateTaken, int width, int height) {
        if (TextUtils.isEmpty(displayName) || TextUtils.isEmpty(path)) {
            return false;
        }
        // Example: if listening started at T, an image taken at T+2 s and checked at T+4 s passes,
        // while one checked 6 s after it was taken falls outside the 5-second window.
        if (dateTaken < mStartListenTime || System.currentTimeMillis() - dateTaken > DEFAULT_DETECT_WINDOW_MILLISECONDS) {
            return false;
        }

        if (mScreenSize != null && mScreenSize.x > 0 && mScreenSize.y > 0) {
            // Rejected only when the image exceeds the screen in both orientations. On a 1080x1920
            // screen, a 1920x1080 landscape capture passes the second test, while 2000x1000 fails
            // both.
            if ((width > mScreenSize.x || height > mScreenSize.y) &&
                    (height > mScreenSize.x || width > mScreenSize.y)) {
                return false;
            }
        }

        // The keywords are lowercase, so lowercasing the path makes the match case-insensitive;
        // e.g. "Screenshot_1.png" contains "screenshot".
        String pathLower = path.toLowerCase();
        for (String keyWord : KEYWORDS) {
            if (pathLower.contains(keyWord)) {
                return true;
            }
        }
        return false;
    }

    private void notifyScreenshotTaken(@NonNull String displayName, @NonNull String path, long dateTaken) {

        // A path equal, ignoring case, to the previous notification's is treated as already
        // reported, so listeners are not called twice for it.
        if (mCalledPath != null && mCalledPath.equalsIgnoreCase(path)) {
            Log.d(TAG, "duplicate path. " + path);

        } else {
            mCalledPath = path;
            for (OnScreenshotTakenListener iFaceCallback : mOnScreenshotTakenListeners) {
                iFaceCallback.onScreenshotTaken(displayName, path, dateTaken);
            }
        }
    }

    /**
     * Both observers are instances of this class; onChange forwards the changed uri to the outer
     * query and check.
     */
    class MediaContentObserver extends ContentObserver {

        private MediaContentObserver(Handler handler) {
            super(handler);
        }

        @Override
        public void onChange(boolean selfChange, Uri uri) {
            Log.d(TAG, "MediaContentObserver onChange " + uri);
            onMediaContentChange(uri);
        }
    }
}
