/*
 * Wraps the legacy android.hardware.Camera API as one shared instance that opens a camera,
 * configures and starts its preview, takes JPEG pictures and releases the camera again. The
 * expected order is openCamera(Context), then startPreview, then optionally setPreviewCallback,
 * autoFocus or takePicture, and finally stopCamera. The fields mCamera, mParams and isPreviewing
 * carry state from one step to the next. Failures while opening, reading parameters or starting
 * the preview are not thrown; they go to the AndroidCameraListener as error code 1014. stopCamera
 * drops the listener, so setListener must be called again before the next session if errors are to
 * be reported.
 */
package com.alibaba.security.biometrics.face.auth.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.ImageFormat;
import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;

import com.alibaba.security.biometrics.build.AndroidCameraListener;
import com.alibaba.security.biometrics.build.ExceptionReporter;
import com.alibaba.security.biometrics.build.ImageCaptureCallback;
import com.alibaba.security.biometrics.build.PreviewSizeSelector;
import com.alibaba.security.biometrics.face.auth.util.DisplayUtil;
import com.alibaba.security.biometrics.util.LogUtil;

import java.util.List;

@SuppressLint("InlinedApi")
public class CameraMgr
{

	public static String KEY_EXPECTWIDTH = "KEY_EXPECTWIDTH";
	public static String KEY_EXPECTHEIGHT = "KEY_EXPECTHEIGHT";

	/**
	 * Created lazily by getInstance; the constructor is private, so getInstance is the only way to
	 * obtain one.
	 */
	private static CameraMgr mCameraInterface;
	private Camera mCamera;
	private boolean isPreviewing = false;
	/**
	 * Rate of the running preview, or -1 when none runs; startPreview sets it and stopCamera
	 * resets it.
	 */
	private float mPreviwRate = -1f;
	/**
	 * Index chosen by openCamera(Context); it stays -1 when no camera with the wanted facing
	 * exists.
	 */
	protected int cameraId;

	/**
	 * Read from the camera when the preview starts; getPreviewWidth and getPreviewHeight return 0
	 * until then.
	 */
	private Camera.Parameters mParams;
	private Camera.Size previewSize;
	private Camera.Size pictureSize;

	protected int expectWidth = 1280;
	protected int expectHeight = 720;

	private AndroidCameraListener mAndroidCameraListener;

	public int getExpectWidth()
	{
		return expectWidth;
	}

	public void setExpectWidth(int expsetWidth)
	{
		this.expectWidth = expsetWidth;
	}

	public int getExpectHeight()
	{
		return expectHeight;
	}

	public void setExpectHeight(int expectHeight)
	{
		this.expectHeight = expectHeight;
	}

	private CameraMgr()
	{
	}

	/**
	 * Synchronized so that two threads calling at the same moment cannot each create an instance.
	 */
	public static synchronized CameraMgr getInstance()
	{
		if (mCameraInterface == null)
		{
			mCameraInterface = new CameraMgr();
		}
		return mCameraInterface;
	}

	public int getPreviewWidth()
	{
		return mParams != null ? mParams.getPreviewSize().width : 0;
	}

	public int getPreviewHeight()
	{
		return mParams != null ? mParams.getPreviewSize().height : 0;
	}



	/**
	 * Has no effect until a camera has been opened; a RuntimeException from the camera is reported
	 * to the listener as 1014.
	 */
	public void setPreviewCallback(Camera.PreviewCallback previewCallback)
	{

		if (mCamera != null)
		{
			try
			{
				mCamera.setPreviewCallback(previewCallback);
			}
			catch(RuntimeException exception)
			{
				if(mAndroidCameraListener != null)
				{
					mAndroidCameraListener.onError(1014);
				}
			}
		}

	}

	/**
	 * Any Throwable from Camera.open goes to ExceptionReporter and to the listener as 1014, and
	 * mCamera is not assigned in that case.
	 */
	private void openCamera(int cameraId)
	{
		LogUtil.d("Camera open....");
		try
		{
			mCamera = Camera.open(cameraId);
			if (mCamera == null)
			{
				if(mAndroidCameraListener != null)
				{
					mAndroidCameraListener.onError(1014);
				}
			}

		}
		catch(Throwable exception)
		{
			ExceptionReporter.getInstance().report(exception);
			if(mAndroidCameraListener != null)
			{
				mAndroidCameraListener.onError(1014);
			}
		}
	}

	protected Context context;

	/**
	 * Rotation mode selects the back camera, and any other mode selects the front one. If no
	 * camera matches, the facing and orientation of every camera are logged and 1014 is reported.
	 */
	public void openCamera(Context context)
	{
		this.context = context;
		if(DisplayUtil.isRotationMode())
		{
			cameraId = findBackFacingCamera();
		}
		else
		{
			cameraId = findFrontFacingCamera();
		}

		if (cameraId != -1)
		{
			openCamera(cameraId);

		}
		else
		{
			LogUtil.e("open camera fail");
			LogUtil.e("Build.VERSION.SDK_INT=" + Build.VERSION.SDK_INT);
			int numberOfCameras = Camera.getNumberOfCameras();// 得到摄像头的个数
			for (int i = 0; i < numberOfCameras; i++)
			{
				Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
				Camera.getCameraInfo(i, cameraInfo);

				LogUtil.e("Camera:" + i + "face(b:0, f:1)=" + cameraInfo.facing + ",oriention=" + cameraInfo.orientation
						+ " [" + cameraInfo + "]");

			}
			if(mAndroidCameraListener != null)
			{
				mAndroidCameraListener.onError(1014);
			}
		}
	}

	private int findFrontFacingCamera()
	{
		// Search for the front facing camera
		int cameraId = -1;
		// Camera.getNumberOfCameras and getCameraInfo need API level 9, so on level 8 or lower
		// this returns -1.
		if (Build.VERSION.SDK_INT > 8)
		{
			cameraId = findFacingCamera(Camera.CameraInfo.CAMERA_FACING_FRONT);
		}
		return cameraId;
	}

	private int findBackFacingCamera()
	{
		// Search for the back facing camera
		int cameraId = -1;
		if (Build.VERSION.SDK_INT > 8)
		{
			cameraId = findFacingCamera(Camera.CameraInfo.CAMERA_FACING_BACK);
		}
		return cameraId;
	}

	/**
	 * Returns the first index whose facing matches. For example, with cameras listed as [back,
	 * front], asking for CAMERA_FACING_FRONT returns 1. Returns -1 when nothing matches.
	 */
	private int findFacingCamera(int facing)
	{
		int cameraId = -1;
		// Search for the target facing camera
		if (Build.VERSION.SDK_INT > 8)
		{
			int numberOfCameras = Camera.getNumberOfCameras();// 得到摄像头的个数
			for (int i = 0; i < numberOfCameras; i++)
			{
				Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
				Camera.getCameraInfo(i, cameraInfo);
				if (cameraInfo.facing == facing)
				{
					cameraId = i;
					LogUtil.i("Camera found " + facing);
					break;
				}
			}
		}
		return cameraId;
	}


	/**
	 * 开启预览
	 * 
	 * @param holder
	 */
	public void startPreview(SurfaceHolder holder, float previewRate)
	{
		LogUtil.d("doStartPreview...");
		// A repeat call while the preview runs returns at once, so sizes and orientation are not
		// applied again until stopCamera clears the flag.
		if (isPreviewing)
		{
			return;
		}
		LogUtil.d("==time doStartPreview...");

		if (mCamera != null)
		{
			try
			{
				// getParameters can throw when the camera is unusable; the preview is then
				// abandoned with 1014.
				mParams = mCamera.getParameters();
			}
			catch(Exception exception)
			{
				if(mAndroidCameraListener != null)
				{
					mAndroidCameraListener.onError(1014);
				}
				return;
			}
			mParams.setPictureFormat(ImageFormat.JPEG);// 设置拍照后存储的图片格式
			// Both sizes are only written into mParams here; the camera receives them in the
			// setParameters call below, together with the focus mode.
			setPictureSize(previewRate);
			setPreviewSize(previewRate);


			// captureRotation is stored in a static field for other code to read. The display
			// orientation is computed with preview set to true only outside rotation mode.
			DisplayUtil.captureRotation = DisplayUtil.getCaptureRotation(context, cameraId);
            boolean preview = !DisplayUtil.isRotationMode();
			LogUtil.d("==Display, DisplayUtil.getDisplayOrientation=" + DisplayUtil.getDisplayOrientation(context, preview, cameraId)
					+ ", getCaptureRotation=" + DisplayUtil.getCaptureRotation(context, cameraId));

			mCamera.setDisplayOrientation(DisplayUtil.getDisplayOrientation(context, preview, cameraId));

			// 设置对焦模式: 2 连续视频对焦, 1 自动对焦
			List<String> focusModes = mParams.getSupportedFocusModes();
			// Continuous-video focus is preferred and recorded as mode 2. If only auto is
			// supported, mode 1 is recorded so that autoFocus() focuses on demand. Otherwise the
			// mode stays 0 and autoFocus() does nothing.
			if (focusModes != null)
			{
				if (focusModes.contains("continuous-video"))
				{
					mParams.setFocusMode("continuous-video");
					mFocusMode = 2;
				}
				else if (focusModes.contains("auto"))
				{
					mFocusMode = 1;
				}
			}

			try
			{
				// Parameters must be applied and the surface attached before startPreview. On any
				// failure previewSize is cleared, 1014 is reported and isPreviewing stays false.
				mCamera.setParameters(mParams);
				mCamera.setPreviewDisplay(holder);
				mCamera.startPreview();

				LogUtil.d("paramsAfter=" + (mCamera.getParameters().flatten() ));


				if(mAndroidCameraListener != null)
				{
					mAndroidCameraListener.onCameraStarted();
				}
			}
			catch (Exception e)
			{
				previewSize = null;
				LogUtil.e(e.toString());
				if(mAndroidCameraListener != null)
				{
					mAndroidCameraListener.onError(1014);
				}
				return;
			}
			// Reached only after the preview has started, so a true isPreviewing means a live
			// preview.
			isPreviewing = true;
			mPreviwRate = previewRate;
		}
	}

	private void setPictureSize(float previewRate)
	{
		if(mParams != null)
		{
			pictureSize = PreviewSizeSelector.getInstance().selectPictureSize(mParams.getSupportedPictureSizes(), previewRate, 600);
			mParams.setPictureSize(pictureSize.width, pictureSize.height);
		}
	}

	private void setPreviewSize(float previewRate)
	{
		if(mParams != null)
		{
			previewSize = PreviewSizeSelector.getInstance().selectPreviewSize(mParams.getSupportedPreviewSizes(), previewRate, 540, 300);
			this.mParams.setPreviewSize(previewSize.width, previewSize.height);
		}
	}

	/**
	 * The listener is cleared first, so no error callbacks follow a stop. release runs in the
	 * finally block, so the camera is freed even when stopping throws. mCamera then becomes null,
	 * and openCamera must run again before the next preview.
	 */
	public void stopCamera()
	{
		mAndroidCameraListener = null;
		if (mCamera != null)
		{
			try
			{
				isPreviewing = false;
				mPreviwRate = -1f;
				mCamera.stopPreview();
				mCamera.setOneShotPreviewCallback(null);
				mCamera.setPreviewCallback(null);
			}
			catch(Exception exception)
			{
				LogUtil.e(exception);
			}
			finally
			{
				try
				{
					mCamera.release();
				}
				catch(Exception exception)
				{
					LogUtil.e(exception);
				}
				mCamera = null;
			}
		}
	}

	Camera.ShutterCallback mShutterCallback = new Camera.ShutterCallback()
	// 快门按下的回调，在这里我们可以设置类似播放“咔嚓”声之类的操作。默认的就是咔嚓。
	{
		@Override
		public void onShutter()
		{
			LogUtil.i("myShutterCallback:onShutter...");
		}
	};
	ImageCaptureCallback mCameraPictureCallback;

	/**
	 * Passes the JPEG bytes to the callback given to takePicture, then restarts the preview,
	 * because the legacy camera stops its preview after a picture is taken.
	 */
	Camera.PictureCallback mJpegPictureCallback = new Camera.PictureCallback()
	// 对jpeg图像数据的回调,最重要的一个回调
	{
		@Override
		public void onPictureTaken(byte[] data, Camera camera)
		{

			if(mCameraPictureCallback != null)
			{
				mCameraPictureCallback.onPictureCaptured(data);
			}

			LogUtil.d("myJpegCallback:onPictureTaken...");
			mCamera.stopPreview();
			mCamera.startPreview();
			isPreviewing = true;
		}
	};
	private int mFocusMode;

	Camera.AutoFocusCallback mAutoFocusCallback = new Camera.AutoFocusCallback()
	{
		
		@Override
		public void onAutoFocus(boolean success, Camera camera)
		{
			LogUtil.d("onAutoFocus:" + success);
		}
	};

	/**
	 * Acts only while previewing. The callback is stored in a field, so a later call replaces it.
	 * The shutter and raw callbacks are null, so only JPEG data comes back. An exception is only
	 * logged, and the callback is then never called.
	 */
	public void takePicture(ImageCaptureCallback pictureCallback)
	{
		if (isPreviewing && (mCamera != null))
		{
			this.mCameraPictureCallback = pictureCallback;
			try
			{
				mCamera.takePicture(null, null, mJpegPictureCallback);
			}
			catch (Exception e)
			{
				LogUtil.e(e.toString());
			}
		}

	}

	/**
	 * Runs a focus pass only when startPreview recorded mode 1; mAutoFocusCallback just logs the
	 * result.
	 */
	public void autoFocus()
	{
		if(mFocusMode==1 && mCamera != null)
		{
			mCamera.autoFocus(mAutoFocusCallback);
		}
	}

	/**
	 * Refreshes mParams, so getPreviewWidth and getPreviewHeight afterwards report the camera's
	 * current values. Returns null when no camera is open.
	 */
	public Camera.Parameters getCameraParams()
	{
		if (mCamera != null)
		{
			mParams = mCamera.getParameters();
			return mParams;
		}
		return null;
	}

	public int getCameraId()
	{
		return cameraId;
	}

	public void setListener(AndroidCameraListener listener)
	{
		mAndroidCameraListener = listener;
	}
	
}
