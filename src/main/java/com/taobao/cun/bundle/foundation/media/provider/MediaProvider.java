/*
 * Content provider that serves local files by path and reports MIME types, under an authority
 * built from the app package name. init must run after the application is set in CunAppContext and
 * before any URI can match: it fills in the authority strings and registers four path patterns
 * with the shared UriMatcher. openFile serves only the h5 string photo pattern, opening the file
 * named by its path query parameter read-only. getType maps each registered pattern to a MIME
 * type. Insert, delete, update and query do nothing.
 */
package com.taobao.cun.bundle.foundation.media.provider;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.net.Uri;
import android.os.ParcelFileDescriptor;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;

/**
 * 统一数据存储,图片的查询使用UriMatcher+contentProvider进行分发处理
 */
public class MediaProvider extends ContentProvider {
	public static String AUTHORITY;
	/**
	 * The package name plus .media.MediaProvider; this bare form is what the matcher registers.
	 */
	public static String RAW_AUTHORITY;
	
	/**
	 * Checked inside a synchronized method, so repeat calls return early and the patterns are
	 * added only once.
	 */
	private static volatile boolean init = false;
	private static final String TAG = "MediaProvider";
	private static final UriMatcher URI_MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	
	public static synchronized void init() {
		if (init) {
			return;
		}
		
		final Context context = CunAppContext.getApplication();
		if (null == context) {
			throw new IllegalStateException("Plz init application in CunAppContext first!");
		} else {
			final String strPackageName = context.getPackageName();
			RAW_AUTHORITY = strPackageName + ".media.MediaProvider";
			AUTHORITY = "content://" + RAW_AUTHORITY;
			
			URI_MATCHER.addURI(RAW_AUTHORITY, FusionConstants.PHOTO_URI_PATH, FusionConstants.PHTO_URI_CODE);
			URI_MATCHER.addURI(RAW_AUTHORITY, FusionConstants.PHOTO_H5STRING_URI_PATH, FusionConstants.PHTO_H5STRING_URI_CODE);
			URI_MATCHER.addURI(RAW_AUTHORITY, FusionConstants.VIDEO_URI_PATH, FusionConstants.VIDEO_URI_CODE);
			URI_MATCHER.addURI(RAW_AUTHORITY, FusionConstants.AUDIO_URI_PATH, FusionConstants.AUDIO_URI_CODE);
			
			// Set last, so an init that threw for lack of an application can be retried.
			init = true;
		}
	}
	
	@Override
	public boolean onCreate() {
		// Nothing is prepared here; the matcher is filled only by the static init, so every match
		// returns NO_MATCH until init runs.
		return true;
	}
	
	@Override
	@Nullable
	public ParcelFileDescriptor openFile(@NonNull final Uri uri, @NonNull final String mode) throws FileNotFoundException {
		// Before init has run, every URI lands in the default branch.
		final int urlCode = URI_MATCHER.match(uri);
		switch (urlCode) {
			case FusionConstants.PHTO_H5STRING_URI_CODE:
				ParcelFileDescriptor parcel = null;
				final String strPath = uri.getQueryParameter("path");
				if (!TextUtils.isEmpty(strPath)) {
					final File file = new File(strPath);
					// lastIndexOf gives -1 only when the name has no dot at all; a name that
					// starts with a dot still passes.
					if (file.getName().lastIndexOf(".") < 0) {
						//仅仅类似于file://abc/fdaf的命名不支持
						return null;
					}
					
					try {
						// The file is opened read-only whatever mode the caller asks for; a
						// missing file is logged and null is returned.
						parcel = ParcelFileDescriptor.open(file, ParcelFileDescriptor.MODE_READ_ONLY);
					} catch (FileNotFoundException e) {
						Logger.e(TAG, "Error finding: " + strPath + "\n" + e.toString());
					}
				}
				return parcel;
			default:
				// The other registered patterns, photo, video and audio, are not served here
				// either; debug builds throw, and other builds return null.
				if (CunAppContext.isDebugMode()) {
					throw new IllegalArgumentException("don't support this uri, the uri is " + uri);
				} else {
					return null;
				}
		}
	}
	
	@Nullable
	@Override
	public Uri insert(@NonNull final Uri uri, final ContentValues values) {
		// Writes are not supported: insert returns null, and delete and update report zero rows.
		return null;
	}
	
	@Override
	public int delete(@NonNull final Uri uri, final String selection, final String[] selectionArgs) {
		return 0;
	}
	
	@Override
	public int update(@NonNull final Uri uri, final ContentValues values, final String selection, final String[] selectionArgs) {
		return 0;
	}
	
	@Nullable
	@Override
	public Cursor query(@NonNull final Uri uri, final String[] projection, final String selection, final String[] selectionArgs, final String sortOrder) {
		// No cursor is offered; files are reached only through openFile.
		return null;
	}
	
	@Nullable
	@Override
	public String getType(@NonNull final Uri uri) {
		// The photo, video and audio collections get dir types and the single path entry gets an
		// item type; an unmatched URI gives null.
		final int urlCode = URI_MATCHER.match(uri);
		
		String strUnionType = null;
		switch (urlCode) {
			case FusionConstants.PHTO_URI_CODE:
				strUnionType = "vnd.android.cursor.dir/photo";
				break;
			case FusionConstants.PHTO_H5STRING_URI_CODE:
				strUnionType = "vnd.android.cursor.item/photo";
				break;
			case FusionConstants.VIDEO_URI_CODE:
				strUnionType = "vnd.android.cursor.dir/video";
				break;
			case FusionConstants.AUDIO_URI_CODE:
				strUnionType = "vnd.android.cursor.dir/audio";
				break;
			default:
				break;
		}
		return strUnionType;
	}
}
