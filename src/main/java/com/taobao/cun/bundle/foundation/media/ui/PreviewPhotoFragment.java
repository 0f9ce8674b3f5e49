/*
 * Shows one photo full-screen in a zoomable view. The photo is loaded by id through the photo
 * media service, and a progress wheel shows until a load callback arrives. A long press opens an
 * options dialog and at the same time decodes the shown bitmap for a QR code on a thread pool. If
 * a code is found, the main-thread handler appends a recognize option to the dialog while it is
 * still open. Choosing save asks for storage permission, gets the photo's file path from the
 * service, copies the file into the public pictures folder on a background task, and reports the
 * outcome through the same handler as a toast.
 */
package com.taobao.cun.bundle.foundation.media.ui;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.Toast;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.media.PhotoMediaService;
import com.taobao.cun.bundle.foundation.media.R;
import com.taobao.cun.bundle.foundation.media.bean.CommonResultBean;
import com.taobao.cun.bundle.foundation.media.bean.GetPhotoResult;
import com.taobao.cun.bundle.foundation.media.callback.CompleteResultCallback;
import com.taobao.cun.bundle.foundation.media.enumeration.GetPhotoResultType;
import com.taobao.cun.bundle.foundation.media.listener.LoadPhotoDisplayListener;
import com.taobao.cun.bundle.foundation.media.manager.MediaGlobalManager;
import com.taobao.cun.bundle.foundation.media.processor.IQrCodeProcessor;
import com.taobao.cun.bundle.foundation.media.utils.FileUtils;
import com.taobao.cun.bundle.foundation.media.utils.StreamUtils;
import com.taobao.cun.bundle.foundation.storage.IExFileStorage;
import com.taobao.cun.bundle.foundation.storage.StorageOption;
import com.taobao.cun.bundle.foundation.storage.StorageService;
import com.taobao.cun.network.ThreadPool;
import com.taobao.cun.ui.ProgressWheel;
import com.taobao.cun.ui.TouchImageView;
import com.taobao.cun.ui.dialog.OptionsDialogFragment;
import com.taobao.cun.ui.materialtheme.BaseFragment;
import com.taobao.cun.util.WeakReferenceHandler;
import com.taobao.runtimepermission.PermissionUtil;
import com.taobao.taobao.scancode.v2.MaDecodeV2;
import com.taobao.taobao.scancode.v2.result.MaResult;
import com.taobao.taobao.scancode.v2.result.MaType;

import java.io.File;
import java.lang.ref.SoftReference;
import java.util.ArrayList;

/**
 * 
 * 大图预览界面
 *
 */
public final class PreviewPhotoFragment extends BaseFragment 
		implements View.OnLongClickListener,
		CompleteResultCallback<GetPhotoResult>,
		LoadPhotoDisplayListener, OptionsDialogFragment.OnOptionSelectedListener {

	/**
	 * Argument key written by getInstance and read back in onInitParameter.
	 */
	private static final String KEY_PHOTOID = "Key_Photoid";
	/**
	 * Message codes for the handler: RECOGNIZE_RESULT carries QR text from RecognizeRunnable,
	 * FLAG_SAVEPIC carries the save outcome from SaveFileToVisibleDir.
	 */
	private static final int RECOGNIZE_RESULT = 1001;
	private static final int FLAG_SAVEPIC = 1002;
	/**
	 * Bundle keys for FLAG_SAVEPIC messages; the path is put only on success and the error message
	 * only on failure.
	 */
	private static final String KEY_SAVEPIC_STATE = "Key_SavePic_State";
	private static final String KEY_SAVEPIC_PATH = "Key_SavePic_Path";
	private static final String KEY_SAVEPIC_ERRMSG = "Key_SavePic_ErrMsg";

	private final PhotoMediaService mPhotoMediaService = BundlePlatform.getService(PhotoMediaService.class);
	private String mPhotoId;
	private TouchImageView mTouchImageView;
	private ProgressWheel mProgressWheel;
	/**
	 * Bound to the main looper, so results from pool threads are applied on the UI thread.
	 */
	private final UpdateHandler mHandler = new UpdateHandler(this);
	/**
	 * QR text from the latest long press; reset to null on each long press, filled by the handler,
	 * and passed to the QR processor when the recognize option is chosen.
	 */
	private String mQrCodeStr;
	/**
	 * Base menu rebuilt in onInitParameter; the recognize option is never stored here, it is
	 * appended only to the live dialog.
	 */
	private final ArrayList<OptionsDialogFragment.OptionItem> mOptions = new ArrayList<OptionsDialogFragment.OptionItem>();
	/**
	 * Dialog currently showing; set to null once an option or nothing is selected, so a late QR
	 * result no longer adds an option.
	 */
	private OptionsDialogFragment mOptionDialogFragment;

	/**
	 * Keeps the photo id in the arguments so onInitParameter can read it back.
	 */
	public static PreviewPhotoFragment getInstance(@NonNull final String photoId) {
		final Bundle bundle = new Bundle();
		bundle.putString(KEY_PHOTOID, photoId);
		final PreviewPhotoFragment fragment = new PreviewPhotoFragment();
		fragment.setArguments(bundle);
		return fragment;
	}

	@Override
	public void onInitParameter() {
		super.onInitParameter();
		mPhotoId = getArguments().getString(KEY_PHOTOID);
		// 初始化菜单
		mOptions.clear();
		// Without an attached activity the menu stays empty, and the dialog then offers no save
		// option.
		if (mBaseActivity != null) {
			final String str_savephoto = mBaseActivity
					.getString(R.string.cun_media_string_activity_previewphoto_savepic);
			mOptions.add(new OptionsDialogFragment.OptionItem(
					R.id.cun_media_id_savepic, str_savephoto));
		}
	}

	@Override
	@NonNull
	public View onInflaterRootView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		return inflater.inflate(R.layout.cun_media_fragment_previewphoto, container,
				false);
	}

	@Override
	public void onFindViews(final View rootView) {
		mTouchImageView = (TouchImageView) findView(rootView, R.id.imageview);
		mProgressWheel = (ProgressWheel) findView(rootView, R.id.progresswheel);
	}

	@Override
	public void onBindContent() {
		// The wheel stays visible until onLoadFail or the ImageView overload of onLoadBitmap hides
		// it.
		mProgressWheel.setVisibility(View.VISIBLE);
		mTouchImageView.setOnLongClickListener(this);
		// 最大缩放到原图4倍
		mTouchImageView.setMaxZoom(4f);

		// This fragment is the load listener, so the outcome arrives in onLoadFail or
		// onLoadBitmap.
		mPhotoMediaService.loadPhoto(mPhotoId, mTouchImageView, this);
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Drops the drawable so the detached view no longer holds the bitmap.
		mTouchImageView.setImageDrawable(null);
	}

	public final TouchImageView getTouchImageView() {
		return mTouchImageView;
	}

	@Override
	public boolean onLongClick(final View view) {
		if (view.getId() == R.id.imageview) {
			// Clears the previous decode so a stale code can't be acted on before this press's
			// decode finishes.
			mQrCodeStr = null;
			// 显示对话框
			mOptionDialogFragment = OptionsDialogFragment.getInstance(mOptions);
			mOptionDialogFragment.show(mFragmentManager);
			mOptionDialogFragment.addOnOptionSelectedListener(this);

			// 开始识别二维码
			final Drawable drawable = mTouchImageView.getDrawable();
			// Only a live, unrecycled bitmap is decoded; for other drawables the dialog just shows
			// the base options.
			if (drawable instanceof BitmapDrawable) {
				final BitmapDrawable bitmapDrawable = (BitmapDrawable) drawable;
				if (bitmapDrawable.getBitmap() != null
						&& !bitmapDrawable.getBitmap().isRecycled()) {
					// Decoding runs off the main thread and gets only the handler, not the
					// fragment; any result comes back as a RECOGNIZE_RESULT message.
					ThreadPool
							.getInstance()
							.getPool()
							.execute(
									new RecognizeRunnable(bitmapDrawable
											.getBitmap(), mHandler));
				}
			}
			// Consumes the long press so no other long-click handling runs.
			return true;
		}
		return false;
	}

	@Override
	public void onLoadFail(@NonNull final View view) {
		mProgressWheel.setVisibility(View.INVISIBLE);
		// The error image uses CENTER_INSIDE scaling; a loaded photo uses MATRIX scaling instead.
		mTouchImageView.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
		((TouchImageView) view)
				.setImageResource(R.drawable.cun_media_error_photo);
	}

	@Override
	public void onLoadBitmap(@NonNull final Bitmap bitmap,
			@NonNull final ImageView view) {
		mProgressWheel.setVisibility(View.INVISIBLE);
		mTouchImageView.setScaleType(ImageView.ScaleType.MATRIX);
		view.setImageBitmap(bitmap);
	}

	@Override
	public void onLoadPlaceholder(@NonNull final View view) {
		// Intentionally do nothing
	}

	/**
	 * Only the ImageView overload displays the bitmap; this View overload ignores it.
	 */
	@Override
	public void onLoadBitmap(@NonNull final Bitmap bitmap, @NonNull final View view) {
		// Intentionally do nothing
	}

	/**
	 * Posts a message only when decoding gives non-empty text, so an image without a QR code
	 * produces no message and the dialog keeps its base options.
	 */
	static class RecognizeRunnable implements Runnable {
		@NonNull
		private final Bitmap mBitmap;
		@NonNull
		private final Handler mHandler;

		private RecognizeRunnable(@NonNull final Bitmap bitmap,
				@NonNull final Handler handler) {
			mBitmap = bitmap;
			mHandler = handler;
		}

		@Override
		public void run() {
			final String result = decodeBitmap(mBitmap);
			if (!TextUtils.isEmpty(result)) {
				final Message msg = Message.obtain();
				msg.what = RECOGNIZE_RESULT;
				msg.obj = result;
				mHandler.sendMessage(msg);
			}
		}
	}

	@Override
	public void onOptionSelected(
			@NonNull final OptionsDialogFragment optionsDialogFragment,
			final int buttonId, final String buttonText) {
		// The dialog has closed, so the handler must stop appending to it.
		mOptionDialogFragment = null;
		if (buttonId == R.id.cun_media_id_savepic && mBaseActivity != null) {
			PermissionUtil
					.buildPermissionTask(mBaseActivity,
							new String[] { Manifest.permission.WRITE_EXTERNAL_STORAGE })
					.setRationalStr("保存图片需要使用您的外部存储权限")
					.setTaskOnPermissionGranted(new Runnable() {
						@Override
						public void run() {
							// Asks only for the file path form of the photo; the answer arrives in
							// onComplete.
							final int resultType = GetPhotoResultType
									.combineResultType(GetPhotoResultType.FILEPATH);
							mPhotoMediaService.getPhoto(mPhotoId,
									resultType, false,
									PreviewPhotoFragment.this);
						}
					})
					.setTaskOnPermissionDenied(new Runnable() {
						@Override
						public void run() {
							Toast.makeText(mBaseActivity, "请到设置中开启存储访问权限", Toast.LENGTH_SHORT).show();
						}
					})
					.execute();
		} else if (buttonId == R.id.cun_media_id_recogqr) {
			// The processor may be absent from MediaGlobalManager, and then choosing recognize
			// does nothing.
			final IQrCodeProcessor processor = MediaGlobalManager.getInstance()
					.getQrCodeProcessor();
			if (processor != null && mBaseActivity != null) {
				processor.processQrCode(mBaseActivity, mQrCodeStr);
			}
		}
	}

	@Override
	public void onNothingSelected(
			@NonNull final OptionsDialogFragment optionsDialogFragment) {
		mOptionDialogFragment = null;
	}

	/**
	 * Returns null for a null or recycled bitmap, for an out-of-memory error while copying, or
	 * when no QR code is decoded.
	 */
	@Nullable
	private static String decodeBitmap(@Nullable final Bitmap bitmap) {
		if (bitmap == null || bitmap.isRecycled()) {
			return null;
		}

		// 转换图片为8888格式
		Bitmap tempBitmap = null;
		// A bitmap that is not ARGB_8888 is copied to that format first; running out of memory
		// gives null instead of a crash.
		if (bitmap.getConfig() != Bitmap.Config.ARGB_8888) {
			try {
				tempBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
			} catch (final OutOfMemoryError e) {
				return null;
			}
		}

		final MaResult result = MaDecodeV2.decode(tempBitmap != null ? tempBitmap
				: bitmap, MaType.QR);

		// 回收中间的bitmap
		if (tempBitmap != null) {
			// Only the temporary copy is recycled; the original still belongs to the image view.
			tempBitmap.recycle();
		}

		if (result == null) {
			return null;
		} else {
			return result.getText();
		}
	}

	/**
	 * Saving goes ahead only when the result reports success with a non-empty path string;
	 * otherwise a failure toast is shown if the activity is attached.
	 */
	@Override
	public void onComplete(@NonNull final GetPhotoResult result) {
		final CommonResultBean resultBean = result.getFilePath();
		if (resultBean != null && resultBean.success
				&& !TextUtils.isEmpty((CharSequence) resultBean.result)) {
			ThreadPool
					.getInstance()
					.getPool()
					.execute(
							new SaveFileToVisibleDir(this,
									(String) resultBean.result));
		} else {
			if (mBaseActivity != null) {
				Toast.makeText(mBaseActivity, R.string.cun_media_save_fail,
						Toast.LENGTH_SHORT).show();
			}
		}
	}

	/**
	 * 将文件复制到可见目录
	 * 
	 */
	static class SaveFileToVisibleDir implements Runnable {

		@NonNull
		private final String mSourcePath;
		/**
		 * A soft reference, so the task does not strongly hold the fragment; notify drops the
		 * result once it is cleared.
		 */
		private final SoftReference<PreviewPhotoFragment> mFragmentRef;

		private SaveFileToVisibleDir(final PreviewPhotoFragment fragment,
				@NonNull final String sourcePath) {
			mFragmentRef = new SoftReference<>(fragment);
			mSourcePath = sourcePath;
		}

		@Override
		public void run() {
			final File sourceFile = new File(mSourcePath);
			// A missing source or a directory path ends the task with a failure message.
			if (!sourceFile.exists() || sourceFile.isDirectory()) {
				notify(false, null, "文件不存在");
				return;
			}
			final StorageService storageService = BundlePlatform
					.getService(StorageService.class);
			final StorageOption storageOption = new StorageOption();
			final IExFileStorage exFileStorage = storageService
					.createExFileStorage(storageOption);
			final String picturesFolder = exFileStorage
					.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
			if (TextUtils.isEmpty(picturesFolder)) {
				notify(false, null, "SD卡不存在或未授权，请检查后再试！");
				return;
			}
			final File folderFile = new File(picturesFolder);
			// The pictures folder must already exist as a directory; it is not created here.
			if (!folderFile.exists() || folderFile.isFile()) {
				notify(false, null, "SD卡不存在或未授权，请检查后重试！");
				return;
			}

			// The destination name comes from the source file with the jpeg extension argument,
			// placed in the pictures folder.
			final String fileName = FileUtils.getFileNameByReplaceExtensions(
					sourceFile, "jpeg");

			final File destinationFile = new File(folderFile, fileName);
			final boolean success = StreamUtils.copyFileToDirectory(
					sourceFile, destinationFile);

			// The media scanner is told only about a successful copy, so the gallery can list the
			// new file.
			if (success) {
				// 通知媒体库扫描文件
				exFileStorage.notifyMediaScannerScanFile(destinationFile,
						"image/jpeg", true);
			}
			// The path is always passed, but notify keeps it only on success and keeps the error
			// text only on failure.
			notify(success, destinationFile.getAbsolutePath(), "复制失败");
		}

		private void notify(final boolean success, final String filePath,
				final String errorMsg) {
			final PreviewPhotoFragment fragment = mFragmentRef.get();
			if (fragment == null) {
				return;
			}

			final Message msg = Message.obtain();
			msg.what = FLAG_SAVEPIC;
			Bundle data = new Bundle();
			data.putBoolean(KEY_SAVEPIC_STATE, success);
			if (success) {
				data.putString(KEY_SAVEPIC_PATH, filePath);
			} else {
				data.putString(KEY_SAVEPIC_ERRMSG, errorMsg);
			}
			msg.setData(data);
			// Posting through the fragment's handler moves the toast to the main thread.
			final UpdateHandler handler = fragment.mHandler;
			handler.sendMessage(msg);
		}
	}

	/**
	 * Handles both message kinds on the main looper, receiving the fragment from
	 * WeakReferenceHandler.
	 */
	static class UpdateHandler extends WeakReferenceHandler<PreviewPhotoFragment> {

		private UpdateHandler(@NonNull final PreviewPhotoFragment fragment) {
			super(Looper.getMainLooper(), fragment);
		}

		@Override
		protected void handleMessage(final Message msg,
				@NonNull final PreviewPhotoFragment fragment) {
			if (msg.what == RECOGNIZE_RESULT) {
				fragment.mQrCodeStr = (String) msg.obj;
				// The QR text is stored even when the dialog has already closed, but no option is
				// added then.
				if (TextUtils.isEmpty(fragment.mQrCodeStr)) {
					return;
				}

				// Appends the option only while the dialog is open and the activity is attached.
				if (fragment.mOptionDialogFragment != null
						&& fragment.mBaseActivity != null) {
					// 增加识别二维码菜单
					final String str_recogqr = fragment.mBaseActivity
							.getString(R.string.cun_media_string_activity_previewphoto_recogqr);
					fragment.mOptionDialogFragment
							.appendOption(new OptionsDialogFragment.OptionItem(
									R.id.cun_media_id_recogqr, str_recogqr));
				}
			}else if (msg.what == FLAG_SAVEPIC) {
				Bundle data = msg.getData();
				String tip;
				// A reported success without a path shows a generic unknown-error tip instead of
				// the path.
				if (data.getBoolean(KEY_SAVEPIC_STATE)) {
					final String filePath = data.getString(KEY_SAVEPIC_PATH);
					if (!TextUtils.isEmpty(filePath)) {
						tip = "文件已保存到:" + filePath;
					} else {
						tip = "未知异常";
					}
				} else {
					tip = data.getString(KEY_SAVEPIC_ERRMSG);
				}

				// Without an attached activity the outcome is dropped without a toast.
				if (fragment.mBaseActivity != null) {
					Toast.makeText(fragment.mBaseActivity, tip, Toast.LENGTH_SHORT).show();
				}
			}
		}
	}
}
