/*
 * Produces image data for MEDIA-scheme URLs, either from a file path carried in the URL or from a
 * thumbnail built by the system media store. The constructor splits the URL with UrlDecomposeBean,
 * takes out the kind and path parameters, removes them, and parses the rest, after MEDIA.crop, as
 * the media id. process prefers the decoded path and streams that file. If the path is missing or
 * the file cannot be opened, it needs a valid id and kind, asks MediaStore for a thumbnail and
 * re-encodes it as PNG bytes.
 */
package com.taobao.cun.bundle.foundation.media.phenix.processor;

import android.content.Context;
import android.graphics.Bitmap;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.foundation.media.bean.UrlDecomposeBean;
import com.taobao.cun.bundle.foundation.media.enumeration.ExPhenixSchemeType;
import com.taobao.cun.bundle.foundation.media.phenix.extend.IExSchemeImageProcessor;
import com.taobao.browser.utils.SimpleMethodUtils;
import com.taobao.cun.util.Base64;
import com.taobao.cun.util.Logger;
import com.taobao.phenix.entity.ResponseData;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;

/**
 * system media image file previewProcessor for phenix frameworks
 */
public class MediaImageProcessor implements IExSchemeImageProcessor {
	
	private final String mOriginalUrl;
	/**
	 * -1 when the id text is empty or not a number.
	 */
	private final long mSystemMediaImageId;
	/**
	 * One of the MediaStore thumbnail kinds, or -1 when the kind parameter is absent or not
	 * recognised.
	 */
	private final int mSystemMediaImageKind;
	/**
	 * Decoded from the Base64 path parameter; null when that is absent, empty or cannot be
	 * decoded.
	 */
	private final String mSystemMediaImagePath;
	
	public MediaImageProcessor(@NonNull String originalUrl) {
		this.mOriginalUrl = originalUrl;
		
		final UrlDecomposeBean decomposeBean = new UrlDecomposeBean(mOriginalUrl);
		final String kind = decomposeBean.obtainValueByKey("kind");
		final String path = decomposeBean.obtainValueByKey("path");
		final List<String> exKeyList = new LinkedList<String>();
		{
			exKeyList.add("kind");
			exKeyList.add("path");
		}
		// Kind and path are removed so that the string built from the remaining parts, once
		// cropped by the MEDIA scheme type, holds only the id.
		decomposeBean.excludeKeys(exKeyList);
		this.mSystemMediaImageId = parseSystemMediaImageId(ExPhenixSchemeType.MEDIA.crop(decomposeBean.toString()));
		this.mSystemMediaImageKind = parseSystemMediaImageKind(kind);
		this.mSystemMediaImagePath = parseSystemMediaImagePath(path);
	}
	
	private static long parseSystemMediaImageId(String strSystemMediaId) {
		// Empty input and text that Long.parseLong rejects both give -1; for example 12a is logged
		// and yields -1.
		long result = -1;
		if (!TextUtils.isEmpty(strSystemMediaId)) {
			try {
				result = Long.parseLong(strSystemMediaId);
			} catch (NumberFormatException e) {
				Logger.log(e);
			}
		}
		return result;
	}
	
	private static int parseSystemMediaImageKind(String strSystemMediaKind) {
		// Matching ignores case, so MINI or Full also work; any other text leaves -1.
		int result = -1;
		if (!TextUtils.isEmpty(strSystemMediaKind)) {
			if ("mini".equalsIgnoreCase(strSystemMediaKind)) {
				result = MediaStore.Images.Thumbnails.MINI_KIND;
			} else if ("mirco".
					equalsIgnoreCase(strSystemMediaKind)) {
				result = MediaStore.Images.Thumbnails.MICRO_KIND;
			} else if ("full".equalsIgnoreCase(strSystemMediaKind)) {
				result = MediaStore.Images.Thumbnails.FULL_SCREEN_KIND;
			}
		}
		return result;
	}
	
	private static String parseSystemMediaImagePath(String strSystemMediaPath) {
		String result = null;
		if (!TextUtils.isEmpty(strSystemMediaPath)) {
			// Base64 bytes are turned into a UTF-8 string; a null or empty decode result leaves
			// the path null.
			final byte[] uncodedBuffer = Base64.decode(strSystemMediaPath);
			if (uncodedBuffer != null && uncodedBuffer.length > 0) {
				try {
					result = new String(uncodedBuffer, "utf-8");
				} catch (Exception e) {
					// A string conversion failure is logged and the path stays null.
					Logger.log(e);
				}
			}
		}
		return result;
	}
	
	@Nullable
	@Override
	public ResponseData process() throws IOException {
		if (!TextUtils.isEmpty(mSystemMediaImagePath)) {
			InputStream inputStream = null;
			try {
				inputStream = new FileInputStream(mSystemMediaImagePath);
				// available() becomes the length, and the open stream passes to the response,
				// which then owns it.
				final int length = inputStream.available();
				return new ResponseData(inputStream, length);
			} catch (Exception e) {
				Logger.log(e);
				// On failure the stream is closed and control falls through to the thumbnail route
				// below.
				SimpleMethodUtils.closeAutoCloseable(inputStream);
			}
		}
		
		// The thumbnail route needs both values. If either is -1, an IOException is thrown in
		// every build mode, unlike the missing-image case further down.
		if (mSystemMediaImageId == -1
				|| mSystemMediaImageKind == -1) {
			throw new IOException(String.format(Locale.getDefault(), "origId %d or kind %d of photoId %s is illegal!", mSystemMediaImageId, mSystemMediaImageKind, this.mOriginalUrl));
		} else {
			final Context context = CunAppContext.getApplication();
			if (null == context) {
				// Without an application context there is no ContentResolver to query.
				throw new IOException("Plz set CunApplication first!");
			} else {
				// A null bitmap skips encoding and goes to the missing-image handling.
				final Bitmap bitmap = MediaStore.Images.Thumbnails.getThumbnail(context.getContentResolver(), mSystemMediaImageId, mSystemMediaImageKind, null);
				if (null != bitmap) {
					byte[] uncompress = null;
					// 10240 is only the starting buffer size; the stream grows as the PNG output
					// needs.
					ByteArrayOutputStream baos = new ByteArrayOutputStream(10240);
					try {
						// PNG is lossless, so the quality value 100 does not change the output.
						bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
						uncompress = baos.toByteArray();
					} catch (Exception e) {
						Logger.log(e);
					} finally {
						SimpleMethodUtils.closeAutoCloseable(baos);
					}
					// A failed or empty compression is treated the same as a missing thumbnail.
					if (null != uncompress && uncompress.length > 0) {
						return new ResponseData(uncompress, 0, uncompress.length);
					}
				}
				// Debug builds report the miss as an exception; other builds return null.
				if (CunAppContext.isDebugMode()) {
					throw new IOException(String.format(Locale.getDefault(), "the photoId %s isn't exist!", this.mOriginalUrl));
				} else {
					return null;
				}
			}
		}
	}
}
