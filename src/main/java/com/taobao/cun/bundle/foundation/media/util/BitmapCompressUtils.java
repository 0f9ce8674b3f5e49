package com.taobao.cun.bundle.foundation.media.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;

import com.taobao.cun.util.Logger;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileDescriptor;
import java.io.IOException;
import java.io.OutputStream;

public class BitmapCompressUtils {
	/**
	 * Returns the largest power of 2 sample size that keeps half of the image's
	 * height and width at least as large as the requested height and width.
	 *
	 * @param options
	 * @param reqWidth
	 * @param reqHeight
	 * @return {@link BitmapFactory.Options#inSampleSize}
	 */
	public static int calculateInSampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
		final int height = options.outHeight;
		final int width = options.outWidth;
		int inSampleSize = 1;
		// Images already within the requested size keep 1. Example: a 4000x3000 image with
		// 1000x750 requested has halves 2000x1500. Sizes 1 and 2 both pass, so the loop ends at 4
		// and the decoded image is 1000x750.
		if (height > reqHeight || width > reqWidth) {
			final int halfHeight = height / 2;
			final int halfWidth = width / 2;
			// Calculate the largest inSampleSize value that is a power of 2 and
			// keeps both
			// height and width larger than the requested height and width.
			while ((halfHeight / inSampleSize) >= reqHeight && (halfWidth / inSampleSize) >= reqWidth) {
				inSampleSize *= 2;
			}
		}
		return inSampleSize;
	}

	/**
	 * Example: 5,000,000 bytes with maxSize 1,000,000 estimates 1,250,000, then 312,500, so it
	 * returns 4.
	 */
	private static int calculateInSampleSizeByMaxSize(long fileSize, int maxSize) {
		int inSampleSize = 1;
		while (fileSize > maxSize) {
			// 采样率每翻倍一次，估算的文件大小缩小为四分之一
			inSampleSize *= 2;
			fileSize /= 4;
		}
		return inSampleSize;
	}

	public static Bitmap getSmallBitmap(String filePath, int reqWidth, int reqHeight) {

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		// Sample size 1 decodes with default options, so the bounds pass only decides the path
		// taken.
		if (options.inSampleSize <= 1) {
			return BitmapFactory.decodeFile(filePath);
		} else {
			return BitmapFactory.decodeFile(filePath, options);
		}
	}

	public static Bitmap getBitmapBySize(String filePath, int maxSize) {

		File file = new File(filePath);
		// A missing file returns null before any decoding.
		if (!file.exists()) {
			return null;
		}

		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filePath, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSizeByMaxSize(file.length(), maxSize);
		Logger.d("saveWaterMaskPhotoFile", "inSampleSize: " + options.inSampleSize);
		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		if (options.inSampleSize <= 1) {
			return BitmapFactory.decodeFile(filePath);
		} else {
			return BitmapFactory.decodeFile(filePath, options);
		}
	}

	/**
	 * Same two-pass sampling as the file path overload, but reading from a file descriptor.
	 */
	public static Bitmap getSmallBitmap(FileDescriptor fd, int reqWidth, int reqHeight) {
		// First decode with inJustDecodeBounds=true to check dimensions
		final BitmapFactory.Options options = new BitmapFactory.Options();
		options.inJustDecodeBounds = true;
		BitmapFactory.decodeFileDescriptor(fd, null, options);

		// Calculate inSampleSize
		options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight);

		// Decode bitmap with inSampleSize set
		options.inJustDecodeBounds = false;
		if (options.inSampleSize <= 1) {
			return BitmapFactory.decodeFileDescriptor(fd);
		} else {
			return BitmapFactory.decodeFileDescriptor(fd, null, options);
		}
	}

	/**
	 * Downsamples first, then encodes as JPEG at quality 40. Base64.DEFAULT inserts line breaks
	 * into the output.
	 */
	public static String bitmapToString(String filePath, int reqWidth, int reqHeight) {
		Bitmap bm = getSmallBitmap(filePath, reqWidth, reqHeight);
		if (bm == null) {
			return null;
		}
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bm.compress(Bitmap.CompressFormat.JPEG, 40, baos);
		byte[] b = baos.toByteArray();
		return Base64.encodeToString(b, Base64.DEFAULT);
	}

	/**
	 * outputStream is always closed, even after a failed write. IOExceptions are printed and not
	 * rethrown.
	 */
	public static void saveBitmapToOutputStream(OutputStream outputStream, Bitmap bitmap, int quality) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos);
		byte[] toByteArray = baos.toByteArray();
		try {
			outputStream.write(toByteArray);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (outputStream != null) {
				try {
					outputStream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}

	}

	/**
	 * Same JPEG quality 40 Base64 encoding as bitmapToString, without resizing.
	 */
	public static String Bitmap2StrByBase64(Bitmap bit) {
		ByteArrayOutputStream bos = new ByteArrayOutputStream();
		bit.compress(Bitmap.CompressFormat.JPEG, 40, bos);
		byte[] bytes = bos.toByteArray();
		return Base64.encodeToString(bytes, Base64.DEFAULT);
	}

}
