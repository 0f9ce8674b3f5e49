/*
 * Lets Weex JavaScript snapshot a rendered component to a PNG and copy an image file into the
 * public DCIM folder as a media entry. captureView draws the component's host view into a bitmap
 * on the UI thread and hands it to saveTempBitmap, whose Observable writes the file on the
 * scheduler from RxSchedulerHelper. saveImageToAlbum decodes a file and passes it synchronously to
 * saveBitmapToPath. That method writes a JPEG, inserts a MediaStore row and triggers a media scan.
 * Each outcome reaches JavaScript as a Result with a message and a path or null.
 */
package com.taobao.cun.bundle.foundation.cunweex.module;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;

import com.taobao.cun.util.Logger;
import com.taobao.cun.util.RxSchedulerHelper;
import com.taobao.weex.WXSDKManager;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.list.template.TemplateDom;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;

public class CunWeexImageUtil extends WXModule {

	@JSMethod(uiThread = true)
	public void captureView(String ref, String args, final JSCallback callback) {

		// Without a bound instance there is no instance id to resolve the ref or context to save
		// with.
		if (mWXSDKInstance == null) {
			callback.invoke(new Result("未知错误,请重试",null));
			return;
		}

		WXComponent component = WXSDKManager.getInstance()
				.getWXRenderManager()
				.getWXComponent(mWXSDKInstance.getInstanceId(), ref);
		// When the render manager has no component under this ref, only refs that TemplateDom
		// recognises as virtual get a second lookup; any other miss ends with the error Result.
		if (component == null) {
			if (TemplateDom.isVirtualDomRef(ref)) {
				component = TemplateDom.findVirtualComponentByVRef(
						mWXSDKInstance.getInstanceId(), ref);
				if (component == null) {
					callback.invoke(new Result("未知错误,请重试",null));
					return;
				}
			} else {
				callback.invoke(new Result("未知错误,请重试",null));
				return;
			}
		}
		View view = component.getHostView();
		// Bitmap.createBitmap rejects a zero or negative size, so a view that has not been laid
		// out is reported as an error instead.
		if (view == null || view.getWidth() <= 0 || view.getHeight() <= 0) {
			callback.invoke(new Result("未知错误,请重试",null));
			return;
		}
		// The bitmap matches the view's pixel size: a 720 by 400 view gives an ARGB_8888 bitmap of
		// 720 × 400 × 4 = 1,152,000 bytes.
		Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(),
				Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(bmp);

		canvas.save();
		view.draw(canvas);
		// A null path and false select the cache file tempBitmap.png with no media scan, so each
		// capture replaces the file a previous capture returned.
		Observable<String> observable = saveTempBitmap(
				mWXSDKInstance.getContext(), bmp, null, false);
		// Success carries the saved path in data; an I/O failure arrives here with the message
		// save bitmap error.
		observable.subscribe(new Consumer<String>() {
			@Override
			public void accept(String path) throws Exception {
				callback.invoke(new Result("success",path));
			}
		}, new Consumer<Throwable>() {
			@Override
			public void accept(Throwable throwable) throws Exception {
				Logger.d("Exception", throwable.getMessage());
				callback.invoke(new Result(throwable.getMessage(),null));
			}
		});
	}

	@JSMethod(uiThread = true)
	public void saveImageToAlbum(String path, JSCallback callback) {

		if (mWXSDKInstance == null) {
			callback.invoke(new Result("未知错误,请重试",null));
			return;
		}
		// decodeFile yields null for a path that is unreadable or not an image, which maps to the
		// error Result.
		Bitmap bitmap = BitmapFactory.decodeFile(path);
		if (bitmap != null) {

			String sanpPath = saveBitmapToPath(
					bitmap,
					Environment
							.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
					mWXSDKInstance.getContext());
			callback.invoke(new Result("success",sanpPath));
		} else {
			callback.invoke(new Result("未知错误,请重试",null));
		}

	}

	/**
	 * Nothing is written until the Observable is subscribed. An empty or null path targets the
	 * fixed cache file; otherwise the directory is created if absent and the file is named from
	 * the current milliseconds plus .png.
	 */
	public Observable<String> saveTempBitmap(final Context context,
			final Bitmap bitmap, final String path,
			final boolean shouldRefreshAlbumn) {
		return Observable.create(new ObservableOnSubscribe<String>() {
			@Override
			public void subscribe(ObservableEmitter<String> emitter)
					throws Exception {
				File file;
				FileOutputStream fileOutputStream = null;
				if (TextUtils.isEmpty(path)) {
					file = new File(context.getCacheDir().getPath(),
							"tempBitmap.png");
				} else {
					File dir = new File(path);
					if (!dir.exists()) {
						dir.mkdirs();
					}
					file = new File(path, System.currentTimeMillis() + ".png");
				}
				// createNewFile returns false for an existing file, which would become the
				// IOException below, so any earlier file is removed first.
				if (file.exists()) {
					file.delete();
				}
				try {
					if (file.createNewFile()) {
						fileOutputStream = new FileOutputStream(file);
						bitmap.compress(Bitmap.CompressFormat.PNG, 80,
								fileOutputStream);
						if (shouldRefreshAlbumn) {
							context.sendBroadcast(new Intent(
									Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri
											.parse("file://" + file.getPath())));
						}
						emitter.onNext(file.getPath());
						emitter.onComplete();
					} else {
						throw new IOException("cannot create " + file);
					}
				} catch (IOException e) {
					e.printStackTrace();
					emitter.onError(new Throwable("save bitmap error"));
					emitter.onComplete();
				} finally {
					if (fileOutputStream != null) {
						try {
							fileOutputStream.flush();
							fileOutputStream.close();
						} catch (IOException e) {
							e.printStackTrace();
						}
					}
				}
			}
		}).compose(RxSchedulerHelper.<String>asyncScheduler());
	}

	/**
	 * Static, so it needs only a context. Writes a quality 100 JPEG named tb_image_share_ plus
	 * milliseconds, registers it with MediaStore and broadcasts a scan; returns the absolute path,
	 * or null if the write or the insert throws.
	 */
	public static String saveBitmapToPath(Bitmap bitmap, File pathFile,
			Context context) {
		final String LOG_TAG = "MediaStoreUtil";

		Logger.d(LOG_TAG, "saveBitmapToPath path: "
				+ pathFile.getAbsolutePath());
		if (!pathFile.exists()) {
			pathFile.mkdir();
		}
		Long date = System.currentTimeMillis();
		String photoName = "tb_image_share_" + System.currentTimeMillis()
				+ ".jpg";
		File file = new File(pathFile, photoName);
		try {
			FileOutputStream fOut = new FileOutputStream(file);
			bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fOut);
			fOut.flush();
			fOut.close();
		} catch (Exception e) {
			Logger.d(LOG_TAG, "saveBitmapToPath write to file failed: "
					+ e.toString());
			return null;
		}

		// Integer division turns milliseconds into the seconds used for the added and modified
		// dates, e.g. 12,345,678 ms becomes 12,345 s.
		Long dateSeconds = date / 1000;
		try {
			ContentValues values = new ContentValues();

			ContentResolver cr = context.getContentResolver();

			values.put(MediaStore.Images.ImageColumns.DATA,
					file.getAbsolutePath());
			values.put(MediaStore.Images.ImageColumns.TITLE, photoName);
			values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, photoName);
			values.put(MediaStore.Images.ImageColumns.DATE_TAKEN,
					date);
			values.put(MediaStore.Images.ImageColumns.DATE_ADDED,
					dateSeconds);
			values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED,
					dateSeconds);
			values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
			// Width and height are recorded as the fixed values 750 and 1334, not read from the
			// bitmap.
			values.put(MediaStore.Images.ImageColumns.WIDTH,
					750);
			values.put(MediaStore.Images.ImageColumns.HEIGHT,
					1334);
			values.put(MediaStore.Images.ImageColumns.SIZE, file.length());
			Uri uri = cr.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
					values);
			Logger.d("Screenshot", "file.length=" + file.length() + "  uri="
					+ uri);
		} catch (Exception e) {
			Logger.d(LOG_TAG,
					"saveBitmapToPath to Mediastore failed: " + e.toString());
			return null;
		}

		String absolutePath = file.getAbsolutePath();
		Logger.d("Screenshot", "saveBitmapToPath absolutePath=" + absolutePath);
		context.sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE,
				Uri.parse("file://" + absolutePath)));

		return absolutePath;
	}

	/**
	 * Reply passed to every JSCallback here: result holds success or an error message, data the
	 * saved path or null.
	 */
	public static class Result implements Serializable{

		public String result;
		public String data;
		public Result(String result,String data){
			this.result = result;
			this.data = data;
		}
	}

}
