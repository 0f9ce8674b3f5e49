/*
 * Launches camera capture and the in-app multi-photo picker for an Activity, and turns a picked
 * media Uri back into a local file path. takePhoto and multiSelectPhoto only start activities, so
 * their results arrive in the caller's onActivityResult under the request code passed in.
 * parseVideoSystemUri picks a parser by platform level. Both parsers end in getFilePathByCursor,
 * which reads the DATA column of the first row a content query returns, and null means the path
 * could not be resolved.
 */
package com.taobao.cun.bundle.foundation.media.utils;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;
import android.provider.MediaStore;
import android.support.annotation.NonNull;

import com.taobao.cun.bundle.foundation.media.R;
import com.taobao.cun.bundle.foundation.media.ui.MultiSelectPhotoFolderActivity;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.UIUtil;

public final class AndroidUtils {

    private AndroidUtils() {
    }

    /**
     * Camera permission is checked first, then storage permission, and each missing one shows its
     * own centered toast with nothing launched. The capture app writes the full-size image to uri
     * because it is passed as EXTRA_OUTPUT, so the caller reads the photo from there.
     */
    public static void takePhoto(@NonNull Activity activity, @NonNull Uri uri, int requestCode) {
        boolean hasCameraPermission =
                activity.checkCallingOrSelfPermission(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;

        if (hasCameraPermission) {
            if (!StorageUtils.hasExternalStoragePermission(activity)) {
                UIUtil.showToastAsCenter(activity, R.string.cun_media_no_storage_permission);
            } else {
                try {
                    Intent startCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                    startCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
                    activity.startActivityForResult(startCameraIntent, requestCode);
                } catch (Exception e) {
                    UIUtil.showToastAsCenter(activity, R.string.cun_media_no_take_photo_app);
                    Logger.log(e);
                }
            }
        } else {
            UIUtil.showToastAsCenter(activity, R.string.cun_media_no_camera_permission);
        }
    }

    public static String parseVideoSystemUri(Context context, Intent intent) {
        String result;
        // Document Uris only exist from KitKat on, so older releases go straight to a plain
        // content query.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            result = parseSystemUriOnKitKat(context, intent);
        } else {
            result = parseSystemUriBeforeKitKat(context, intent);
        }

        return result;
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private static String parseSystemUriOnKitKat(Context context, Intent intent) {
        Uri uri = intent.getData();
        String filePath = null;
        if (DocumentsContract.isDocumentUri(context, uri)) {
            String documentId = DocumentsContract.getDocumentId(uri);
            // Media document ids have the form "type:id". The part after the colon is the row id
            // in the external table for that type (video or images).
            if ("com.android.providers.media.documents".equals(uri.getAuthority())) {
                //from album
                String[] split = documentId.split(":");
                // For a document id "video:42" the query runs on the external video table with
                // selection "_id=42"; any other type prefix uses the images table.
                String id = split[1];
                Uri mediaUri = "video".equals(split[0])
                        ? MediaStore.Video.Media.EXTERNAL_CONTENT_URI
                        : MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
                String selection = MediaStore.Images.Media._ID + "=" + id;
                filePath = getFilePathByCursor(context, mediaUri, selection);
            } else if ("com.android.providers.downloads.documents".equals(uri.getAuthority())) {
                //from downloads
                try {
                    // Download document ids must be numeric; a non-numeric id throws
                    // NumberFormatException, which is logged and leaves filePath null.
                    Uri contentUri = ContentUris.withAppendedId(Uri.parse("content://downloads/public_downloads"), Long.valueOf(documentId));
                    filePath = getFilePathByCursor(context, contentUri, null);
                } catch (NumberFormatException e) {
                    Logger.log(e);
                }
            }
        } else if ("content".equalsIgnoreCase(uri.getScheme())) {
            filePath = getFilePathByCursor(context, uri, null);
        } else if ("file".equalsIgnoreCase(uri.getScheme())) {
            filePath = uri.getPath();
        }

        return filePath;
    }

    /**
     * Returns the DATA column of the first matching row, or null when there is no cursor, no row
     * or no such column (getColumnIndexOrThrow throws), or when the query fails; exceptions here
     * are swallowed without logging.
     */
    private static String getFilePathByCursor(Context context, Uri uri, String selection) {
        String result = null;
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver().query(uri, null, selection, null, null);
            if (cursor != null) {
                if (cursor.moveToFirst()) {
                    result = cursor.getString(cursor.getColumnIndexOrThrow(MediaStore.Video.Media.DATA));
                }
                cursor.close();
            }
        } catch (Exception e) {
            if (cursor != null) {
                cursor.close();
            }
        }

        return result;
    }

    private static String parseSystemUriBeforeKitKat(Context context, Intent intent) {
        return getFilePathByCursor(context, intent.getData(), null);
    }

    public static void multiSelectPhoto(@NonNull Activity activity, int selectId, int maxSelectCount) {
        // maxSelectCount limits how many photos can be picked, and selectId is the request code to
        // match in onActivityResult.
        activity.startActivityForResult(MultiSelectPhotoFolderActivity.getIntent(activity, maxSelectCount), selectId);
    }
}
