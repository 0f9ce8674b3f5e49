/*
 * Reads the external MediaStore image table in two steps. One query returns a row per image folder
 * (bucket) with a photo count and a sample photo. The other lists one bucket's images, newest
 * first, and a bucket ID from the first result is the imageFolderId the second expects. Both clear
 * the caller's list first and leave it empty when storage is not mounted, the write-storage
 * permission is missing, or the query fails or returns null. Both filter on the same MIME type
 * array from PhotoMimeTypeEnum.
 */
package com.taobao.cun.bundle.foundation.media.utils;

import com.taobao.browser.utils.SimpleMethodUtils;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.util.LongSparseArray;

import com.taobao.cun.bundle.foundation.media.bean.SystemMediaPhotoBean;
import com.taobao.cun.bundle.foundation.media.bean.SystemMediaPhotoFolderBean;
import com.taobao.cun.bundle.foundation.media.enumeration.PhotoMimeTypeEnum;
import com.taobao.cun.util.Logger;

import java.util.List;

/**
 * 系统媒体图片操作工具<br/>
 * 提供了对 {@link android.provider.MediaStore.Images}相关的操作<br/>
 */
public final class MediaStoreImagesUtils {
    private MediaStoreImagesUtils() {
    }


    /**
     * 获得有效的媒体库图片文件夹的信息
     * @param imageFolderList 容纳有效文件夹对象的容器<br/>注:返回前容器中的数据首先原始数据会被清空
     * @param context 执行此过程的上下文
     * @see #getMediaImagesByImageFolderID(List, String, Context, LongSparseArray)
     * @see PhotoMimeTypeEnum#buildAcceptableImageQueryMIMETypeArrayByAll()
     */
    public static void getAvailableMediaImageFolders(@NonNull List<SystemMediaPhotoFolderBean> imageFolderList,
                                                     @NonNull Context context){


        // Cleared before every early return, so the list never keeps stale entries after a failed
        // call.
        imageFolderList.clear();

		if (!StorageUtils.isExternalStorageAvailable()) {
			return;
		}

		if (!StorageUtils.hasExternalStoragePermission(context)){
			return;
		}

        Cursor cursor = null;
        Uri queryURI = MediaStore.Images.Media.EXTERNAL_CONTENT_URI.buildUpon()
                .appendQueryParameter("distinct", "true")
                .build();
        // count(_ID), aliased folderCount, is evaluated per group and gives the number of matching
        // images in each bucket. The _ID and DATA columns come from one row of that group.
        String[] projection = new String[] {
                MediaStore.Images.ImageColumns.BUCKET_ID,
                MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
                MediaStore.Images.ImageColumns._ID,
                MediaStore.Images.ImageColumns.DATA,
                "count(" + MediaStore.Images.ImageColumns._ID +") as folderCount"};
        // 借助 selection 拼接 group by，按文件夹分组
        String selection = MediaStore.Images.ImageColumns.MIME_TYPE + " in (?, ?)) group by (" + MediaStore.Images.ImageColumns.BUCKET_ID;
        // The selection ends the MIME filter with its own ')' and leaves 'group by (BUCKET_ID'
        // open. It relies on the provider wrapping the selection in parentheses, whose closing one
        // completes the group by clause. Ordering by max(DATE_TAKEN) desc puts the bucket holding
        // the most recently taken photo first.
        String sortOrder = "max("+ MediaStore.Images.ImageColumns.DATE_TAKEN+") desc";
        // The selection has exactly two placeholders, so this array must supply two MIME types, in
        // the order they are bound.
        String[] selectionArgs = PhotoMimeTypeEnum.buildAcceptableImageQueryMIMETypeArrayByAll();
        try{
            cursor = context.getContentResolver().query(queryURI, projection,
                    selection,
                    selectionArgs,
                    sortOrder);
        }catch (Exception e){
        	// A provider exception is only logged; cursor then stays null, and the next check
        	// turns that into an empty result.
        	Logger.log(e);
        }

        if (cursor == null){
            return;
        }

        // moveToFirst with a do-while needs at least one row, hence the count check; column
        // indexes are resolved once, outside the loop.
        if(cursor.getCount() > 0){
            cursor.moveToFirst();
            int folderIdColumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_ID);
            int folderNameColumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
            int firstPhotoIDColumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns._ID);
            int firstPhotoPathColumnIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            int folderImageCountColumnIndex = cursor.getColumnIndex("folderCount");
            do{
                SystemMediaPhotoFolderBean.Builder imageFolderBeanBuilder = new SystemMediaPhotoFolderBean.Builder();
                imageFolderBeanBuilder.setFolderId(cursor.getString(folderIdColumnIndex));
                imageFolderBeanBuilder.setFolderName(cursor.getString(folderNameColumnIndex));
                imageFolderBeanBuilder.setFirstPhotoID(cursor.getLong(firstPhotoIDColumnIndex));
                imageFolderBeanBuilder.setFirstPhotoPath(cursor.getString(firstPhotoPathColumnIndex));
                imageFolderBeanBuilder.setCount(cursor.getInt(folderImageCountColumnIndex));
                imageFolderList.add(imageFolderBeanBuilder.build());
            }while(cursor.moveToNext());
        }
        SimpleMethodUtils.closeAutoCloseable(cursor);
    }

    /**
     * 获得根据一个图片文件夹ID，查询该文件夹下面的所有图片（由 {@link SystemMediaPhotoBean}对象封装），并按照拍摄时间进行倒序排序（新的图片在前面）<BR/>
     * @param photoCollectionList 查询到的{@link SystemMediaPhotoBean}集合
     * @param imageFolderId 查询的图片文件夹ID
     * @param context 执行此过程的上下文对象
     * @param exclusiveImageArray 需要排除的图片，按图片ID索引，可为null
     */
    public static void getMediaImagesByImageFolderID(@NonNull List<SystemMediaPhotoBean> photoCollectionList
            , @NonNull String imageFolderId, @NonNull Context context, @Nullable LongSparseArray<SystemMediaPhotoBean> exclusiveImageArray) {
        photoCollectionList.clear();


        if (!StorageUtils.isExternalStorageAvailable()) {
            return;
        }

        if (!StorageUtils.hasExternalStoragePermission(context)){
            return;
        }

        Cursor cursor = null;
        String[] projection = {
                MediaStore.Images.Media._ID, MediaStore.Images.Media.DATA, MediaStore.Images.Media.MIME_TYPE
        };
        // Three placeholders, bound in order: the two MIME types, then the bucket ID.
        String selection = MediaStore.Images.Media.MIME_TYPE + " in (?, ?) and " +MediaStore.Images.Media.BUCKET_ID + "=?";
        String sortOrder = MediaStore.Images.Media.DATE_TAKEN+" desc";
        String[] selectionArgs = PhotoMimeTypeEnum.buildAcceptableImageQueryMIMETypeArrayByAll();
        // imageFolderId is appended after the MIME types to match the placeholder order: MIME args
        // [m1, m2] and folder F give [m1, m2, F].
        String[] copySelectionArgs = new String[selectionArgs.length+1];
        System.arraycopy(selectionArgs, 0, copySelectionArgs, 0, selectionArgs.length);
        copySelectionArgs[copySelectionArgs.length-1] = imageFolderId;
        try{
            cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, projection,
                    selection,
                    copySelectionArgs,
                    sortOrder);
        }catch (Exception e){
        	Logger.log(e);
        }

        if (cursor == null){
            return;
        }

        if(cursor.getCount() > 0){
            cursor.moveToFirst();
            int photoIDColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media._ID);
            int photoPathColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
            int photoMIMETypeColumnIndex = cursor.getColumnIndex(MediaStore.Images.Media.MIME_TYPE);
            do{
                SystemMediaPhotoBean.Builder photoBeanBuilder = new SystemMediaPhotoBean.Builder();
                photoBeanBuilder.setImageID(cursor.getLong(photoIDColumnIndex));
                photoBeanBuilder.setImagePath(cursor.getString(photoPathColumnIndex));
                photoBeanBuilder.setMimeType(cursor.getString(photoMIMETypeColumnIndex));
                SystemMediaPhotoBean photoBean = photoBeanBuilder.build();
                // indexOfKey is negative when the ID is absent, so an image is kept unless its ID
                // is a key in exclusiveImageArray; a null array excludes nothing. The bean is
                // built first because the ID check reads it.
                if(exclusiveImageArray == null || exclusiveImageArray.indexOfKey(photoBean.getImageID()) < 0){
                    photoCollectionList.add(photoBean);
                }

            }while(cursor.moveToNext());
        }
        SimpleMethodUtils.closeAutoCloseable(cursor);
    }


}
