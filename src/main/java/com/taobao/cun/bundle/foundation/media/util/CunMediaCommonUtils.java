/*
 * Turns a local photo file into a string a web page can use. On API 18 and below it returns a
 * content URI served by MediaProvider. On newer versions it returns a Base64 data URI of the
 * image.
 */
package com.taobao.cun.bundle.foundation.media.util;

import android.content.ContentResolver;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.cun.bundle.foundation.media.provider.MediaProvider;
import com.taobao.cun.bundle.foundation.media.utils.CommonUtils;

import java.io.File;

public final class CunMediaCommonUtils {
	private CunMediaCommonUtils(){
		throw new IllegalStateException("shouldn't init instance!");
	}

	@Nullable
	public static String getH5String(@Nullable String photoPath, @Nullable Bitmap bitmap){
		if (TextUtils.isEmpty(photoPath)){
			return null;
		}
		File file = new File(photoPath);
		// Missing files and directories return null before any version check.
		if (!file.exists() || file.isDirectory()){
			return null;
		}
		if (Build.VERSION.SDK_INT <= 18){
			return buildH5ContentProviderString(file.getAbsolutePath());
		}else {
			// A null or recycled bitmap is replaced by decoding the file, so callers may pass
			// null.
			if (bitmap == null || bitmap.isRecycled()){
				bitmap = BitmapFactory.decodeFile(photoPath);
			}
			String base64String = CommonUtils.encodeBitmap2Base64(bitmap);

			if (!TextUtils.isEmpty(base64String)){
				base64String = "data:image/png;base64," + base64String;
				return base64String;
			}
		}
		return null;
	}

	private static String buildH5ContentProviderString(@NonNull String filePath){

		final Uri.Builder builder = new Uri.Builder();
		// The file path goes into a query parameter so that Uri.Builder encodes it; the fixed path
		// segments are appended already encoded.
		builder.scheme(ContentResolver.SCHEME_CONTENT)
				.authority(MediaProvider.RAW_AUTHORITY)
				.appendEncodedPath("photo")
				.appendEncodedPath("h5sting")
				.appendEncodedPath("filepath")
				.appendQueryParameter("path", filePath);

		//形如：content://<RAW_AUTHORITY>/photo/h5sting/filepath?path=xxxxxxxxxxxxxxxxxxxxxx
		return builder.build().toString();

	}
}
