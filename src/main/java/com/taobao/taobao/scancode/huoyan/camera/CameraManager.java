/*
 * Wraps one android.hardware.Camera for a scanning screen. openDriver opens it through
 * OpenCameraInterface, retrying for a limited time. It then configures the camera through
 * CameraConfigurationManager, allocates one preview callback buffer sized from the preview size
 * and format, and binds the SurfaceHolder. startPreviewRetry starts the preview and creates the
 * AutoFocusManagerZ, requestPreviewFrame hands the buffer and callback to the camera, and
 * stopPreview and closeDriver undo these steps. The framing rectangles are computed lazily from
 * the screen and preview resolutions and cached until the camera is closed or a manual size is
 * set.
 */
package com.taobao.taobao.scancode.huoyan.camera;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Build;
import android.taobao.util.TaoLog;
import android.text.TextUtils;
import android.view.SurfaceHolder;

import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.taobao.scancode.v2.utils.CodeMarkerUtils;

import java.io.IOException;

/**
 * This object wraps the Camera service object and expects to be the only one
 * talking to it. The implementation encapsulates the steps needed to take
 * preview-sized images, which are used for both preview and decoding.
 * 
 */
public final class CameraManager {

    private static final String TAG = CameraManager.class.getSimpleName();

    /**
     * Total retry budget in milliseconds, passed as maxOpentime to OpenCameraInterface.open(500,
     * ...). It is public and not final, so callers may change it before openDriver.
     */
    public static int MAX_OPEN_CAMERA_WAIT_TIME = 800;

    /**
     * Bounds that findDesiredDimensionInRange clamps half the screen size into when getFramingRect
     * builds the default framing rect.
     */
    private static final int MIN_FRAME_WIDTH = 240;
    private static final int MIN_FRAME_HEIGHT = 240;
    private static final int MAX_FRAME_WIDTH = 1200;
    private static final int MAX_FRAME_HEIGHT = 675;

    private final Context context;
    private final CameraConfigurationManager configManager;
    private OpenCameraInterface openCameraInterface;

    private Camera camera;
    /**
     * Cached rect in screen coordinates; getFramingRectInPreview derives its own cached rect from
     * it, so both are cleared together.
     */
    private Rect framingRect;
    private Rect framingRectInPreview;
    /**
     * Only openDriver sets this, and closeDriver does not clear it, so camera parameters are read
     * once, from the first camera opened.
     */
    private boolean initialized;
    private boolean previewing;
    /**
     * 手动设置预览框大小
     */
    private int requestedFramingRectWidth;
    /**
     * A width and height requested through setManualFramingRect before initialization; openDriver
     * applies them once and then zeroes them.
     */
    private int requestedFramingRectHeight;

    private boolean faceMode = false;

    /**
     * Single preview buffer, allocated in openDriver, handed out by requestPreviewFrame and
     * dropped in closeDriver.
     */
    private byte[] callbackBuffers;
    private boolean stop;

    /**
     * Created in startPreview and cleared in stopPreview, so the autofocus start and stop methods
     * only act while a preview is running.
     */
    private AutoFocusManagerZ autoFocusManagerZ;

    public CameraManager(Context context) {
        this.context = context;
        configManager = new CameraConfigurationManager(context);
        openCameraInterface = new OpenCameraInterface();
        stop = false;
        CodeMarkerUtils.get().post("huoyan_CameraManager");
    }

    // Indicate the camera work on Face Mode
    public void setFaceMode(boolean value) {
        faceMode = value;
    }

    public Point getCurrentPreviewResolotion() {
        if (configManager == null) {
            return null;
        }
        return configManager.getCameraPreviewResolution();
    }

    /**
     * 打开摄像头并完成参数配置, 分配预览回调缓冲区, 并绑定预览界面。
     * 参数: frontPrecedence的值是true时候 表示打开的是前置摄像头
     * 
     * @param holder
     *            the surface to show the preview on
     * @throws IOException
     *             if the camera could not be opened
     */
    public synchronized void openDriver(SurfaceHolder holder, boolean frontPrecedence, String simplecUrl)
            throws OutOfMemoryError, IOException {
        long time = System.currentTimeMillis();
        Camera theCamera = camera;
        // A camera that is already held is reused, so repeated calls only redo configuration and
        // surface binding.
        if (theCamera == null && !stop) {
            try {
                openCameraInterface.setFrontPrecedence(frontPrecedence);
                openCameraInterface.setStop(false);
                // With the defaults, attempts happen at about 0 ms and 500 ms. After the second
                // 500 ms sleep the 800 ms budget is exceeded and null comes back.
                theCamera = openCameraInterface.open(500, MAX_OPEN_CAMERA_WAIT_TIME);
            } catch (Exception e) {
                TaoLog.Loge(TAG, "打开摄像头失败" + e.getLocalizedMessage());
            }
            if (theCamera == null) {
                // Both an exception from the opener and a null result end as an IOException,
                // giving callers one failure type.
                throw new IOException();
            }
            camera = theCamera;
        }
        if (stop) {
            closeDriver();
            return;
        }
        long usetime = System.currentTimeMillis() - time;
        TaoLog.Logi(TAG, "---- open use time " + usetime);
        // The open duration is reported to TBS under the caller's page name, or under "huoyan"
        // when none is given.
        if (!TextUtils.isEmpty(simplecUrl)) {
            TBS.Adv.ctrlClickedOnPage(simplecUrl, CT.Button, "InitCamera", "time=" + usetime);
        } else {
            TBS.Adv.ctrlClickedOnPage("huoyan", CT.Button, "InitCamera", "time=" + usetime);
        }
        time = System.currentTimeMillis();
        if (!initialized) {
            initialized = true;
            // Face mode is passed to the configuration manager before it reads the camera
            // parameters.
            if (faceMode) {
                configManager.setFaceMode(faceMode); // set for FaceDetect
            }
            configManager.initFromCameraParameters(theCamera);
            // The screen resolution is known only after initFromCameraParameters, so a rect
            // requested earlier can be centred only now.
            if (requestedFramingRectWidth > 0 && requestedFramingRectHeight > 0) {
                setManualFramingRect(requestedFramingRectWidth, requestedFramingRectHeight);
                requestedFramingRectWidth = 0;
                requestedFramingRectHeight = 0;
            }
        }
        usetime = System.currentTimeMillis() - time;
        TaoLog.Logi(TAG, "---- initFromCameraParameters use time " + usetime);
        boolean safeMode = false;
        time = System.currentTimeMillis();
        Camera.Parameters parameters = theCamera.getParameters();
        // The parameters are saved as a flattened string before configuration, so they can be
        // restored if the camera rejects the new settings.
        String parametersFlattened = parameters == null ? null : parameters.flatten();
        try {
            configManager.setDesiredCameraParameters(theCamera, safeMode);
        } catch (RuntimeException re) {
            TaoLog.Logw(TAG, "Camera rejected parameters. Setting only minimal safe-mode parameters");
            TaoLog.Logi(TAG, "Resetting to saved camera params: " + parametersFlattened);
            // Reset:
            if (parametersFlattened != null) {
                // The saved parameters are restored, then configuration is retried in safe mode.
                // If that also throws, the camera keeps whatever state it is in.
                parameters = theCamera.getParameters();
                parameters.unflatten(parametersFlattened);
                try {
                    theCamera.setParameters(parameters);
                    configManager.setDesiredCameraParameters(theCamera, true);
                } catch (RuntimeException re2) {
                    // Well, darn. Give up
                    TaoLog.Logw(TAG, "Camera rejected even safe-mode parameters! No configuration");
                }
            }
        }
        usetime = System.currentTimeMillis() - time;
        TaoLog.Logi(TAG, "---- setDesiredCameraParameters use time " + usetime);
        Camera.Size size = theCamera.getParameters().getPreviewSize();
        // Without a preview size, no buffer is allocated and the surface is not bound.
        if (size == null) {
            return;
        }
        // Bytes per frame are width times height times bits per pixel over 8. For example,
        // 1280x720 in NV21 (12 bits) gives 1280*720*1.5 = 1,382,400.
        int moreMemoryNeed = (int) (size.height * size.width
                * (ImageFormat.getBitsPerPixel(theCamera.getParameters().getPreviewFormat()) / 8.0));
        try {
            callbackBuffers = new byte[moreMemoryNeed];
        } catch (OutOfMemoryError e) {
            // A single retry; a second OutOfMemoryError propagates to the caller, as the method
            // signature allows.
            callbackBuffers = new byte[moreMemoryNeed];
        }
        // Binding the surface comes last, after the parameters and buffer are set up.
        theCamera.setPreviewDisplay(holder);
    }

    public synchronized boolean isOpen() {
        return camera != null;
    }

    /**
     * Closes the camera driver if still in use.
     */
    public synchronized void closeDriver() {
        if (openCameraInterface != null) {
            // Marks the opener as stopped; openDriver clears this flag again before its next open
            // attempt.
            openCameraInterface.setStop(true);
            TaoLog.Logd(TAG, "closeDriver openCameraInterface" + openCameraInterface.isStop());
        }

        if (camera != null) {
            try {
                // Release errors are only logged, so the fields below are still cleared.
                camera.release();
            } catch (Exception e) {
                TaoLog.Logd(TAG, "camera release false:" + e.toString());
            }
            // previewing and autoFocusManagerZ are left as they are here; stopPreview resets them.
            callbackBuffers = null;
            camera = null;
            // Make sure to clear these each time we close the camera, so that
            // any scanning rect requested by intent is forgotten.
            framingRect = null;
            framingRectInPreview = null;
        }
    }

    /**
     * Not synchronized; it rebinds a new surface to an open camera and does nothing when the
     * camera is closed.
     */
    public void updatePreviewDisplayHolder(SurfaceHolder holder) throws IOException {
        if (camera != null) {
            camera.setPreviewDisplay(holder);
        }
    }

    /**
     * Asks the camera hardware to begin drawing preview frames to the screen.
     */
    private synchronized void startPreview() {
        Camera theCamera = camera;
        // The previewing guard makes repeated calls harmless. A fresh AutoFocusManagerZ is built
        // for the current camera on each real start.
        if (theCamera != null && !previewing) {
            theCamera.startPreview();
            previewing = true;
            autoFocusManagerZ = new AutoFocusManagerZ(context, camera);
        }
    }

    public synchronized void startPreviewRetry() throws Exception {
        try {
            startPreview();
        } catch (Exception e) {
            // One retry, skipped when stopped. An exception from the second attempt propagates.
            if (!stop) {
                startPreview();
            }
        }
    }

    public boolean stopAutoFocus() {
        // Returns false when no preview has started since the last stopPreview.
        if (autoFocusManagerZ == null) {
            return false;
        }
        autoFocusManagerZ.stop();
        return true;
    }

    public boolean startAutoFocus() {
        if (autoFocusManagerZ == null) {
            return false;
        }
        autoFocusManagerZ.start();
        return true;
    }

    public synchronized void stopPreviewCallback() {
        Camera theCamera = camera;
        if (theCamera != null && previewing) {
            // Clears the frame callback but leaves the preview and the previewing flag untouched.
            theCamera.setPreviewCallback(null);
        }
    }

    public synchronized void stopPreview() {
        // Drops the autofocus manager and clears the previewing flag without calling
        // Camera.stopPreview. Later requestPreviewFrame calls then do nothing until startPreview
        // runs again.
        if (autoFocusManagerZ != null) {
            autoFocusManagerZ.stop();
            autoFocusManagerZ = null;
            TaoLog.Logi(TAG, "autoFocusManager stop");
        } else {
            TaoLog.Logi(TAG, "autoFocusManager is null");
        }
        if (camera != null && previewing) {
            TaoLog.Logi(TAG, "camera stoppreview");
            previewing = false;
        } else {
            TaoLog.Logi(TAG, "camera is null or is not previewing");
        }
    }

    /**
     * Returns -1 when no camera is open or zoom is unsupported, which callers can test before
     * calling changeZoom.
     */
    public synchronized int getMaxZoom() {
        // 每一台手机的最大变焦值不一定相同，从摄像机参数里获取
        Camera theCamera = camera;
        if (theCamera != null) {
            Camera.Parameters parameters = theCamera.getParameters();
            if (parameters != null && parameters.isZoomSupported()) {
                return parameters.getMaxZoom();
            }
        }
        return -1;
    }

    public synchronized boolean changeZoom(int stepF) {
        Camera theCamera = camera;
        try {
            if (theCamera != null) {
                Camera.Parameters parameters = theCamera.getParameters();
                if (parameters != null && parameters.isZoomSupported()) {
                    // stepF is used as an absolute zoom index in the range 0 to getMaxZoom, not as
                    // an increment.
                    int zoom = stepF;
                    parameters.setZoom(zoom);
                    theCamera.setParameters(parameters);
                    return true;
                }
            }
        } catch (RuntimeException re) {
            TaoLog.Logw(TAG, "Camera rejected even safe-mode parameters! No configuration");
            return false;
        }
        return false;
    }

    public synchronized boolean takePicture(Camera.ShutterCallback shutterCallback, Camera.PictureCallback rawCallback,
            Camera.PictureCallback jpegCallback) {
        // Clearing the previewing flag first stops requestPreviewFrame from re-arming callbacks
        // during capture.
        stopPreview();

        try {
            camera.takePicture(shutterCallback, rawCallback, jpegCallback);
        } catch (Throwable e) {
            return false;
        }
        return true;
    }

    public synchronized boolean setTorch(boolean newSetting) {
        try {
            // The torch changes only when the requested state differs. Returning false covers
            // "already in that state", "no camera" and "error".
            if (newSetting != configManager.getTorchState(camera)) {
                Camera theCamera = camera;
                if (theCamera != null) {
                    return configManager.setTorch(theCamera, newSetting);
                }
            }
        } catch (Exception e) {
            TaoLog.Loge(TAG, e.getMessage());
        }
        return false;
    }

    public synchronized boolean setFlashLight(boolean newSetting) {
        try {
            // Compares against the torch state as well, then delegates to the flash setting of the
            // configuration manager.
            if (newSetting != configManager.getTorchState(camera)) {
                Camera theCamera = camera;
                if (theCamera != null) {
                    return configManager.setFlashLight(theCamera, newSetting);
                }
            }
        } catch (Exception e) {
            TaoLog.Loge(TAG, e.getMessage());
        }
        return false;
    }

    /**
     * Registers the callback for the next preview frames, handing the camera
     * the preallocated buffer when a callback is given.
     */
    public synchronized void requestPreviewFrame(Camera.PreviewCallback callback) {

        Camera theCamera = camera;
        if (theCamera != null && previewing) {
            if (callback != null) {
                // The same preallocated buffer is queued each time. With
                // setPreviewCallbackWithBuffer a frame arrives only while a buffer is queued, so
                // each call yields at most one frame.
                theCamera.addCallbackBuffer(callbackBuffers);
            } else {
                // A null callback queues a null buffer along with it.
                theCamera.addCallbackBuffer(null);
            }
            theCamera.setPreviewCallbackWithBuffer(callback);
        }
    }

    /**
     * Calculates the framing rect which the UI should draw to show the user
     * where to place the barcode. This target helps with alignment as well as
     * forces the user to hold the device far enough away to ensure the image
     * will be in focus.
     * 
     * @return The rectangle to draw on screen in window coordinates.
     */
    public synchronized Rect getFramingRect() {
        if (framingRect == null) {
            if (camera == null) {
                return null;
            }
            Point screenResolution = configManager.getScreenResolution();
            if (screenResolution == null) {
                // Called early, before init even finished
                return null;
            }

            // Example: for a 1080x1920 screen, width = 540, and height = 960 clamps to 675. The
            // offsets (270, 622) centre it, giving rect (270, 622, 810, 1297).
            int width = findDesiredDimensionInRange(screenResolution.x, MIN_FRAME_WIDTH, MAX_FRAME_WIDTH);
            int height = findDesiredDimensionInRange(screenResolution.y, MIN_FRAME_HEIGHT, MAX_FRAME_HEIGHT);

            int leftOffset = (screenResolution.x - width) / 2;
            int topOffset = (screenResolution.y - height) / 2;
            framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
            TaoLog.Logd(TAG, "Calculated framing rect: " + framingRect);
        }
        return framingRect;
    }

    private static int findDesiredDimensionInRange(int resolution, int hardMin, int hardMax) {
        // Half the resolution, clamped into [hardMin, hardMax]. For example, 400 gives 240
        // (minimum) and 3000 gives 1200 with a 1200 maximum.
        int dim = resolution / 2; // Target half of each dimension
        if (dim < hardMin) {
            return hardMin;
        }
        if (dim > hardMax) {
            return hardMax;
        }
        return dim;
    }

    public Camera getCamera() {
        return camera;
    }

    /**
     * Not synchronized; it returns -1 when no camera is open.
     */
    public int getPreviewFormat() {
        Camera theCamera = camera;
        if (theCamera != null) {
            return theCamera.getParameters().getPreviewFormat();
        }
        return -1;
    }

    /**
     * Like {@link #getFramingRect} but coordinates are in terms of the preview
     * frame, not UI / screen.
     * 
     * @return {@link Rect} expressing barcode scan area in terms of the preview
     *         size
     */
    public synchronized Rect getFramingRectInPreview() {
        if (framingRectInPreview == null) {
            Rect framingRect = getFramingRect();
            if (framingRect == null) {
                return null;
            }
            Rect rect = new Rect(framingRect);
            Point cameraResolution = configManager.getCameraPreviewResolution();
            Point screenResolution = configManager.getScreenResolution();
            if (cameraResolution == null || screenResolution == null) {
                // Called early, before init even finished
                return null;
            }
            // Each edge is scaled by preview size over screen size, multiplying before the integer
            // division. For example, left 270 with preview x 1920 and screen x 1080 gives
            // 270*1920/1080 = 480.
            rect.left = rect.left * cameraResolution.x / screenResolution.x;
            rect.right = rect.right * cameraResolution.x / screenResolution.x;
            rect.top = rect.top * cameraResolution.y / screenResolution.y;
            rect.bottom = rect.bottom * cameraResolution.y / screenResolution.y;
            framingRectInPreview = rect;
        }
        return framingRectInPreview;
    }

    /**
     * 手动设置framing rect的大小, 并在屏幕中居中。 若摄像头尚未初始化,
     * 则先记下请求的大小, 初始化后再生效。
     * 
     * @param width
     *            The width of the rect.
     * @param height
     *            The height of the rect.
     */
    public synchronized void setManualFramingRect(int width, int height) {
        // Once initialized, the size is clamped to the screen and centred. For example, 2000x500
        // on 1080x1920 gives width 1080, left 0 and top 710. The preview rect is then reset so it
        // is recomputed.
        if (initialized) {
            Point screenResolution = configManager.getScreenResolution();
            if (width > screenResolution.x) {
                width = screenResolution.x;
            }
            if (height > screenResolution.y) {
                height = screenResolution.y;
            }
            int leftOffset = (screenResolution.x - width) / 2;
            int topOffset = (screenResolution.y - height) / 2;
            framingRect = new Rect(leftOffset, topOffset, leftOffset + width, topOffset + height);
            TaoLog.Logd(TAG, "Calculated manual framing rect: " + framingRect);
            framingRectInPreview = null;
        } else {
            // Before initialization the size is only stored; openDriver applies it after reading
            // the camera parameters.
            requestedFramingRectWidth = width;
            requestedFramingRectHeight = height;
        }
    }

    /**
     * 判断设备是否有前置摄像头 (API 9 以下一律返回false)
     */
    @TargetApi(9)
    public static boolean hasSystemFeatureCameraFront(Context context) {
        boolean hasFrontCamera = true;
        // FEATURE_CAMERA_FRONT exists from API 9, so older devices report false without querying.
        if (Build.VERSION.SDK_INT >= 9) {
            PackageManager pm = context.getPackageManager();
            boolean hasFeature = pm.hasSystemFeature(PackageManager.FEATURE_CAMERA_FRONT);
            hasFrontCamera = hasFeature;
        } else {
            hasFrontCamera = false;
        }
        return hasFrontCamera;
    }

    /**
     * 是否使用前置摄像头
     */
    public boolean isUseFrontCamera() {
        TaoLog.Logd(TAG, "isUseFrontCamera....");
        if (openCameraInterface != null) {
            // Reflects the last camera the opener found facing the requested way; it is false if
            // no opener exists.
            return openCameraInterface.isUseFrontCamera();
        } else {
            TaoLog.Logd(TAG, "isUseFrontCamera openCameraInterface == null....");
        }
        return false;
    }
}
