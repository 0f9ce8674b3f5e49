/*
 * Writes a bitmap to a PNG file inside an RxJava Observable that emits the saved file path. The
 * work starts only on subscription and runs on the schedulers that
 * RxSchedulerHelper.asyncScheduler applies. The shorter overloads all delegate to the
 * four-argument version, which defaults to the cache directory and sends no media-scanner
 * broadcast.
 */
package com.taobao.cun.bundle.foundation.media.util;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.cun.util.RxSchedulerHelper;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class SaveTempBitmapUtil {
	/**
	 * 保存到临时目录的{@code Observable}
	 */
	public static Observable<String> saveTempBitmap(final Context context, final Bitmap bm, final String path,
	                                                final boolean needBroadCast) {
		return Observable.create(new ObservableOnSubscribe<String>() {
			@Override
			public void subscribe(ObservableEmitter<String> emitter) throws Exception {
				File f = null;
				// Without a path the same cache file name is reused, so each save overwrites the
				// one before.
				if (TextUtils.isEmpty(path)){
					f =  new File(context.getCacheDir().getPath(), "tempBitmap.png");
				}else{
					// A given path is treated as a directory and created along with its parents;
					// the file name is the current time in milliseconds.
					File file = new File(path);
					if (!file.exists()){
						file.mkdirs();
					}
					f = new File(path, System.currentTimeMillis() + ".png");
				}
				// Deleting first lets createNewFile succeed for the reused cache name.
				if (f.exists()) {
					f.delete();
				}
				FileOutputStream fos = null;
				try {
					if (f.createNewFile()) {
						fos = new FileOutputStream(f);
						bm.compress(Bitmap.CompressFormat.PNG, 80, fos);
						if (needBroadCast){
							Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.parse("file://" + f.getPath()));
							context.sendBroadcast(intent);
						}
						emitter.onNext(f.getPath());
						emitter.onComplete();
					}
				} catch (IOException e) {
					e.printStackTrace();
					// IO failures reach subscribers as a generic error instead of the original
					// exception.
					emitter.onError(new Throwable("save bitmap error"));
					emitter.onComplete();
				} finally {
					if (fos != null) {
						try {
							fos.flush();
							fos.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}).compose((RxSchedulerHelper.<String>asyncScheduler()));
	}

	/**
	 * 保存到临时目录的{@code Observable}
	 */
	public static Observable<String> saveTempBitmap(final Context context, final Bitmap bm) {
		return saveTempBitmap(context, bm, null, false);
	}

	/**
	 * 保存到临时目录的{@code Observable}
	 */
	public static Observable<String> saveTempBitmap(final Context context, final Bitmap bm,
			final boolean needBroadCast) {
		return saveTempBitmap(context, bm, null, needBroadCast);
	}

	/**
	 * 保存到指定目录的{@code Observable}
	 */
	public  static Observable<String> saveTempBitmap(final Context context, final Bitmap bm, final String path) {
		return saveTempBitmap(context, bm, path, false);
	}


}
