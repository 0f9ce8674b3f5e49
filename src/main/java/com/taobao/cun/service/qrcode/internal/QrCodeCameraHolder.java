/*
 * Drives a camera code scanner: after the first layout pass it finds the SurfaceView, requests
 * camera permission, and opens the camera once both the permission and the surface exist. Each
 * preview frame becomes a background decode task whose result goes to the IQrCodeUI. The flags
 * hasCameraPermission and hasSurface gate opening, so whichever arrives second, the grant callback
 * or surfaceCreated, calls initCamera. onResume and onPause reopen and close the driver, while
 * startPreview and stopPreview only attach or detach frame delivery. The UI's process-scan flag
 * marks a decode in progress and keeps overlapping tasks from starting; still images go through
 * startPhotoTask instead.
 */
package com.taobao.cun.service.qrcode.internal;

import android.app.Activity;
import android.content.Intent;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import com.taobao.cun.service.qrcode.DecodeCodeType;
import com.taobao.cun.service.qrcode.QrcodeInnerConstants;
import com.taobao.cun.service.qrcode.R;
import com.taobao.cun.service.qrcode.fragment.ManualInputDialogFragment;
import com.taobao.cun.service.qrcode.manager.CunAutoFocusManager;
import com.taobao.cun.service.qrcode.manager.CunCameraManager;
import com.taobao.cun.service.qrcode.util.OrientationUtil;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;
import com.taobao.runtimepermission.PermissionUtil;
import com.taobao.taobao.scancode.v2.MaDecodeV2;
import com.taobao.taobao.scancode.v2.result.MaResult;
import com.taobao.taobao.scancode.v2.result.MaType;

/**
 * 二维码扫描中与相机相关几个操作：缩放考虑
 */
public class QrCodeCameraHolder implements Camera.PreviewCallback, SurfaceHolder.Callback,
                                CunAutoFocusManager.OnAutoFocusListener{
	/**
	 * Created in initCameraManager during the first layout pass and null before it, which is why
	 * most methods check it first.
	 */
	private CunCameraManager cameraManager;

	private final String TAG = "QrCodeCameraHolder2";

	/**
	 * Filled from the launching intent's "from" extra in initData.
	 */
	public String from;
	
	/**
	 * Filled from the "historyCode" extra and passed on to the manual input dialog.
	 */
	public String historyCode;

	public IQrCodeUI qrCodeUI;

	public SurfaceHolder mSurfaceHolder;
	SurfaceView surfaceView;
	/**
	 * True between surfaceCreated and surfaceDestroyed; with hasCameraPermission it decides
	 * whether initCamera and closeCameraDriver act.
	 */
	boolean hasSurface = false;

	public boolean hasCameraPermission = false;
	public QrCodeTask mPreviewTask;

	public Activity activity;
	/**
	 * Starts true, becomes false once initCamera opens the driver, and true again after
	 * closeCameraDriver; startPreview does nothing while it is true.
	 */
	public boolean isRelease = true;

	/**
	 * Makes the check and creation of mPreviewTask in onPreviewFrame one step.
	 */
	final Object lockObject = new Object();

	// 是否支持缩放
	private boolean shouldZoom = true;

	public QrCodeCameraHolder(IQrCodeUI qrCodeUI, Activity activity) {
		this.qrCodeUI = qrCodeUI;
		this.activity = activity;
		init(null);
	}

	public QrCodeCameraHolder(IQrCodeUI qrCodeUI, Activity activity, View activityView, boolean shouldZoom) {
		this.qrCodeUI = qrCodeUI;
		this.activity = activity;
		this.shouldZoom = shouldZoom;
		init(activityView);
	}

	public QrCodeCameraHolder(IQrCodeUI qrCodeUI, Activity activity, View activityView, boolean shouldZoom,
			OnCameraStatusChangeListener cameraStatusChangeListener) {
		this.qrCodeUI = qrCodeUI;
		this.activity = activity;
		this.shouldZoom = shouldZoom;
		this.cameraStatusChangeListener = cameraStatusChangeListener;
		init(activityView);
	}

	public void setRelease(boolean isRelease) {
		this.isRelease = isRelease;
	}

	private void initData(Intent intent) {
		if (intent != null) {
			this.from = intent.getStringExtra("from");
			this.historyCode = intent.getStringExtra("historyCode");
		}
	}

	/**
	 * Reads the intent extras, then defers surface and permission work until the view has been
	 * laid out.
	 */
	public void init(View activityView) {
		initData(activity.getIntent());

		if (activityView == null) {
			surfaceView = activity.findViewById(R.id.surface_view);
		} else {
			surfaceView = activityView.findViewById(R.id.surface_view);
		}
		surfaceView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Removing the listener first makes the body run only on the first layout pass.
				surfaceView.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				mSurfaceHolder = surfaceView.getHolder();
				// The manager is created before the permission request so that initCamera, reached
				// from either the grant callback or surfaceCreated, finds it non-null.
				initCameraManager(activity);
				PermissionUtil
						.buildPermissionTask(activity, new String[]{"android.permission.CAMERA"})
						.setRationalStr("调用相机扫描二维码需要使用您的相机权限")
						.setTaskOnPermissionGranted(new Runnable() {
							@Override
							public void run() {
								hasCameraPermission = true;
								if (hasSurface) {
									Logger.d("CunWeexScanView", "hasSurface-->initCamera");
									try {
										initCamera(mSurfaceHolder);
										if (cameraStatusChangeListener != null) {
											cameraStatusChangeListener.onInitCamera();
										}
									} catch (Exception e) {
										e.printStackTrace();
									}
								} else {
									// Surface not ready yet: registering for callbacks lets
									// surfaceCreated open the camera later.
									mSurfaceHolder.addCallback(QrCodeCameraHolder.this);
									mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
								}
							}
						})
						.setTaskOnPermissionDenied(new Runnable() {
							@Override
							public void run() {
								// On denial hasCameraPermission stays false, so the camera is
								// never opened and closeCameraDriver does nothing.
								Toast.makeText(activity, "请到设置中开启相机访问权限", Toast.LENGTH_LONG).show();
							}
						})
						.execute();
			}
		});
	}


	/**
	 * Decodes the image at path off the UI thread; storing the task in mPreviewTask lets
	 * onPreviewFrame see a scan in progress while the UI flag is set.
	 */
	public void startPhotoTask(String path) {
		mPreviewTask = new PhotoTask();
		mPreviewTask.path = path;
		mPreviewTask.execute();
	}

	@Override
	public void surfaceCreated(SurfaceHolder surfaceHolder) {
		Logger.d("CunWeexScanView", "surfaceCreated");
		// A repeated surfaceCreated without a destroy in between does not reopen the camera.
		if (!hasSurface) {
			Logger.d("CunWeexScanView", "surfaceCreated---->!hasSurface--->initCamera");
			hasSurface = true;
			if (hasCameraPermission) {
				try {
					initCamera(mSurfaceHolder);
					if (cameraStatusChangeListener != null)
						cameraStatusChangeListener.onInitCamera();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			Logger.d("CunWeexScanView", "surfaceCreated---->hasSurface");
		}
	}

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		Logger.d("CunWeexScanView", "surfaceChanged");
		if (cameraStatusChangeListener != null) {
			cameraStatusChangeListener.onSurfaceChanged();
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
		Logger.d("CunWeexScanView", "surfaceDestroyed");
		// Clearing the flag and unregistering means openCameraDriver must register again on the
		// next resume.
		hasSurface = false;
		if (surfaceHolder != null)
			surfaceHolder.removeCallback(QrCodeCameraHolder.this);

	}

	public void onResume() {
		openCameraDriver();
	}

	public void onPause() {
		closeCameraDriver();
	}

	/**
	 * Creates the CunCameraManager and applies the zoom setting.
	 * <p/>
	 * The camera permission is not checked here; it is handled in
	 * {@link QrCodeCameraHolder#init(View)}.
	 */
	public void initCameraManager(Activity activity) {
		cameraManager = new CunCameraManager(activity);
		cameraManager.setShouldZoom(shouldZoom);
	}

	/**
	 * 初始化相机参数以及设置启动预览
	 */
	public void initCamera(SurfaceHolder surfaceHolder) throws Exception {
		if (cameraManager != null) {
			cameraManager.openDriver(surfaceHolder, OrientationUtil.getDisplayRotation(activity));
			cameraManager.setFocusListener(this);
			cameraManager.startPreview();
			cameraManager.requestPreviewFrame(this);
			if (cameraStatusChangeListener != null)
				cameraStatusChangeListener.onInitCamera();
			isRelease = false;
		}
	}

	/**
	 * release the CunCameraManager
	 */
	public void closeCameraDriver() {
		// Frame delivery is detached before the preview stops and the driver closes, so no new
		// frames reach onPreviewFrame during shutdown.
		if (hasCameraPermission && hasSurface) {
			if (cameraManager != null) {
				cameraManager.requestPreviewFrame(null);
				cameraManager.stopPreview();
				cameraManager.closeDriver();
				isRelease = true;
			}

			if (cameraStatusChangeListener != null)
				cameraStatusChangeListener.onCloseCameraDriver();
		}
	}

	/**
	 * open the camera driver, or wait for the surface if it is not ready yet
	 */
	public void openCameraDriver() {
		// mSurfaceHolder is set only in the first layout pass, so a resume before that does
		// nothing.
		if (mSurfaceHolder == null) {
			return;
		}

		if (!hasSurface) {
			Logger.d("CunWeexScanView", "openCameraDriver--->!hasSurface-->addCallback");
			mSurfaceHolder.addCallback(this);
			mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
		}
		if (hasCameraPermission && hasSurface) {
			try {
				Logger.d("CunWeexScanView", "openCameraDriver--->hasSurface-->initCamera");
				initCamera(mSurfaceHolder);
				if (cameraStatusChangeListener != null)
					cameraStatusChangeListener.onInitCamera();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * The focus result is ignored.
	 */
	@Override
	public void onFocus(boolean success) {
	}

	/**
	 * Requires initCameraManager to have run, since cameraManager is used without a null check.
	 */
	public void setTorch(boolean turn) {
		cameraManager.setTorch(turn);
	}

	/**
	 * Only acts after initCamera has opened the driver; it re-attaches the focus listener and the
	 * frame callback.
	 */
	public void startPreview() {
		if (cameraManager != null && !isRelease) {
			cameraManager.setFocusListener(this);
			cameraManager.startPreview();
			cameraManager.requestPreviewFrame(this);
			if (cameraStatusChangeListener != null) {
				cameraStatusChangeListener.onStartPreView();
			}
		}
	}

	/**
	 * Only detaches the frame callback, so preview frames stop reaching this class.
	 */
	public void stopPreview() {
		if (cameraManager != null) {
			cameraManager.requestPreviewFrame(null);
			if (cameraStatusChangeListener != null) {
				cameraStatusChangeListener.onStopPreView();
			}
		}
	}

	/**
	 * Clears the scan flag and surface callbacks; closing the driver is left to onPause.
	 */
	public void onDestroy() {
		qrCodeUI.setProcessScan(false);
		if (mSurfaceHolder != null) {
			mSurfaceHolder.removeCallback(this);
		}
	}

	public boolean isRelease() {
		return isRelease;
	}

	/**
	 * onPreExecute sets the UI's process-scan flag. After a successful decode the flag stays set,
	 * so no new preview task starts until the UI clears it. Any failure clears it and scanning
	 * resumes with the next frame.
	 */
	class QrCodeTask extends AsyncTask<Void, Void, MaResult> {
		byte[] mData;

		Camera mCamera;

		String path;

		@Override
		protected void onPreExecute() {
			qrCodeUI.setProcessScan(true);
		}

		@Override
		protected MaResult doInBackground(Void... params) {

			return null;
		}

		@Override
		protected void onPostExecute(MaResult result) {
			super.onPostExecute(result);
			// A result counts only with non-empty text and a non-null type; everything else,
			// including a null from an exception, is a failure.
			if (result != null && !TextUtils.isEmpty(result.getText()) && null != result.getType()) {
				qrCodeUI.handleResult(result.getText(), result.getType());
			} else {
				// on ui set process scan cancel the scan view
				qrCodeUI.setProcessScan(false);
			}
		}
	}

	/**
	 * 图片识别
	 */
	class PhotoTask extends QrCodeTask {
		@Override
		protected MaResult doInBackground(Void... params) {
			super.doInBackground(params);
			return MaDecodeV2.decode(path, 512);
		}
	}

	/**
	 * 预览扫描
	 */
	class PreviewTask extends QrCodeTask {

		@Override
		protected MaResult doInBackground(Void... params) {
			super.doInBackground(params);
			MaResult result = null;
			try {
				// The raw preview bytes are wrapped with the camera's current preview format and
				// size, and the UI supplies the decode rectangle for that size. Any exception is
				// logged and null returned.
				Camera.Size size = mCamera.getParameters().getPreviewSize();
				YuvImage img = new YuvImage(mData, mCamera.getParameters().getPreviewFormat(), size.width, size.height,
						null);
				result = MaDecodeV2.decode(
						img,
						qrCodeUI.buildDecodeRect(size.width, size.height),
						getDecodeType(qrCodeUI.getDecodeType()));
			} catch (Exception e) {
				Logger.e("qrcode", "", e);
			}
			return result;
		}

	}

	@Override
	public void onPreviewFrame(byte[] data, Camera camera) {
		// AsyncTask runs onPreExecute inside execute on the calling thread, so the process-scan
		// flag is already true when the lock is released and later frames return early. The first
		// frame always starts a task because mPreviewTask is still null.
		synchronized (lockObject) {
			if (mPreviewTask != null && qrCodeUI.isProcessScan()) {
				return;
			}
			if (activity.isFinishing()) {
				return;
			}

			mPreviewTask = new PreviewTask();
			mPreviewTask.mData = data;
			mPreviewTask.mCamera = camera;
			mPreviewTask.execute();
		}
	}

	/**
	 * Maps the requested type to formats. For example, DECODE_BAR__CODE gives EXPRESS, PRODUCT and
	 * MEDICINE, while null or any other value falls back to all four.
	 */
	public com.taobao.taobao.scancode.v2.result.MaType[] getDecodeType(DecodeCodeType type) {
		com.taobao.taobao.scancode.v2.result.MaType[] codeTypes = null;
		if (type == DecodeCodeType.DECODE_ALL__CODE) {
			codeTypes = new MaType[] { MaType.QR, MaType.EXPRESS, MaType.PRODUCT, MaType.MEDICINE };
		} else if (type == DecodeCodeType.DECODE_QR_CODE) {
			codeTypes = new MaType[] { MaType.QR };
		} else if (type == DecodeCodeType.DECODE_BAR__CODE) {
			codeTypes = new MaType[] { MaType.EXPRESS, MaType.PRODUCT, MaType.MEDICINE };
		} else {
			// 默认支持各种二维码识别
			codeTypes = new MaType[] { MaType.QR, MaType.EXPRESS, MaType.PRODUCT, MaType.MEDICINE };
		}
		return codeTypes;
	}

	/**
	 * Same condition onPreviewFrame uses to skip frames.
	 */
	public boolean isHandling() {
		return mPreviewTask != null && qrCodeUI.isProcessScan();
	}
	
	/**
	 * If INPUT_COLOR is not blank, a bundle carries the history code and the color; otherwise only
	 * the history code is passed.
	 */
	public void manualInput() {
		ManualInputDialogFragment dialogFragment = null;
		if(StringUtil.isNotBlank(QrcodeInnerConstants.INPUT_COLOR)){
			Bundle args = new Bundle();
			args.putString("Key_HistoryCode", historyCode);
			args.putString("Backgroud_Color", QrcodeInnerConstants.INPUT_COLOR);
			dialogFragment = ManualInputDialogFragment.getInstance(args);
		}else{
			dialogFragment = ManualInputDialogFragment.getInstance(historyCode);
		}
		dialogFragment.setOnInputDialogListener(new ManualInputDialogFragment.OnInputDialogListener(){
			@Override
			public void onCancelInput(ManualInputDialogFragment instance) {
				Logger.v(TAG, "onCancelInput");
				// Cancelling clears the scan flag, so the next preview frame starts a new decode.
				isRelease = false;
				qrCodeUI.setProcessScan(false);
			}

			@Override
			public void onInput(ManualInputDialogFragment instance, String input) {
				Logger.v(TAG, "input = " + input);
				// Typed input is always reported as MaType.EXPRESS.
				qrCodeUI.handleResult(input, MaType.EXPRESS);
			}
		});
		// The dialog is shown only while the activity is alive; otherwise the listener is never
		// triggered.
		if(activity != null && !activity.isFinishing()){
		    dialogFragment.showAtTopOnScreen(activity.getFragmentManager());
		}
	}

	/**
	 * Notified on camera open and close, preview start and stop, and surface changes.
	 */
	public interface OnCameraStatusChangeListener {
		void onInitCamera();

		void onCloseCameraDriver();
		
		void onStartPreView();
		
		void onStopPreView();
		
		void onSurfaceChanged();
	}

	public OnCameraStatusChangeListener cameraStatusChangeListener;
	
	public void setCameraStatusChangeListener(OnCameraStatusChangeListener cameraStatusChangeListener) {
		this.cameraStatusChangeListener = cameraStatusChangeListener;
	}
	
	/**
	 * Returns null until the first layout pass has run.
	 */
	public CunCameraManager getCameraManager(){
		return cameraManager;
	}
}
