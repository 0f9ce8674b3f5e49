/*
 * Writes a bitmap as a JPEG into a fixed pictures folder, then broadcasts a media-scanner request
 * so the gallery picks up the new file.
 */
package com.taobao.cun.bundle.share.uitl;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;

import com.taobao.cun.util.Logger;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class CunFileUtil {

	/**
	 * Resolved once, when the class loads, from DownloadImgUtil.
	 */
	public static final String DOWNLOAD_PICTURE_PATH = DownloadImgUtil.getPicturePath() + "/" + DownloadImgUtil.getFolderName();

	private static final String TAG = "CunFileUtil";

	/**
	 * 把图片保存到相册
	 */
	public static File saveImageToSystem(Context context, Bitmap bmp) {
		if (context == null || bmp == null) {
			Logger.e(TAG,"params is null");
			return null;
		}

		File appDir = new File(DOWNLOAD_PICTURE_PATH);
		if (!appDir.exists()) {
			Logger.e(TAG, "dir not exists");
			appDir.mkdir();
		}
		// Names the file after the current epoch milliseconds, so two saves in the same
		// millisecond write to the same name, and the second overwrites the first.
		String fileName = System.currentTimeMillis() + ".jpg";
		File file = new File(appDir, fileName);

		FileOutputStream fos;
		try {
			fos = new FileOutputStream(file);
			// Quality 100 is the highest JPEG setting; JPEG keeps no alpha channel.
			bmp.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			fos.flush();
			fos.close();
		} catch (FileNotFoundException e) {
			e.printStackTrace();
			// On failure the method returns null and sends no scanner broadcast.
			return null;
		} catch (IOException e) {
			e.printStackTrace();
			return null;
		}

		// The broadcast is sent only after the stream is closed, so the scanner reads a complete
		// file.
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
		return file;
	}
}
