/*
 * Embeds a native camera preview in a web page and drives it from render parameters, parameter
 * changes and bridge messages. Camera permissions are checked when the page first renders, and the
 * camera starts once they are granted. A bridge message can start a frame listener. It waits on a
 * background handler thread until the camera is ready, then switches the preview to a chosen frame
 * size and installs a frame callback. Scan mode decodes barcodes from preview frames on the same
 * thread. Taken photos are processed on a thread pool and saved to the media store. The decode
 * mode is copied from remote config into a local cache and read back when frame listening starts.
 */
package com.alibaba.triver.embed.camera;

import android.Manifest;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.HandlerThread;
import android.provider.MediaStore;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.integration.embedview.BaseEmbedView;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.embed.camera.base.AspectRatio;
import com.alibaba.triver.embed.camera.base.CameraViewImpl;
import com.alibaba.triver.embed.camera.egl.CameraFrameListener;
import com.alibaba.triver.embed.camera.view.CameraView;
import com.alibaba.triver.kit.api.utils.CommonUtils;
import com.alibaba.triver.kit.api.utils.FileUtils;
import com.alipay.ma.analyze.api.MaAnalyzeAPI;
import com.alipay.ma.decode.DecodeResult;
import com.alipay.ma.decode.DecodeType;
import com.taobao.alivfssdk.cache.AVFSCache;
import com.taobao.alivfssdk.cache.AVFSCacheManager;
import com.taobao.alivfssdk.cache.IAVFSCache;
import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.io.ByteArrayOutputStream;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class EmbedUniversalCameraView extends BaseEmbedView {
    public static final String TYPE = "camera";
    private static final String TAG = "EmbedUniversalCameraView";
    public static final String MEDIUM_FRAME_SIZE = "medium";
    public static final String LARGE_FRAME_SIZE = "large";
    public static final String SMALL_FRAME_SIZE = "small";
    public static final String SP_CAMERA_NAME = "camera-config";
    public static final String SP_KEY_DECODE_MODE = "cameraDecodeMode";
    private static final String KEY_PARAM_ORIENTATION = "orientation";
    private static final String KEY_FRAME_SIZE = "frameSize";
    private static final String KEY_MODE = "mode";
    private static final String KEY_PARAM_OUTPUT_DIMENSION = "outputDimension";
    private static final String KEY_PARAM_DEVICE_POSITION = "devicePosition";
    private static final String KEY_PARAM_FLASH = "flash";
    private static final int STANDARD_LENGTH = 450;
    private static final int REQUEST_COMMON_CAMERA_PERMISSION_CODE = 275;
    private static final int SCAN_INTERNAL = 750;
    /**
     * Created on the first successful frame start and reused until frameListenerStop releases it
     * and sets it to null. A later start therefore builds a new listener with the current preview
     * size and callback.
     */
    private CameraFrameListener cameraFrameListener;
    private String elementId;
    private Handler mWorkHandler;
    /**
     * Refreshed from the cached config value on each frameListenerStart when the cache is
     * available, and passed to CameraFrameListener when that listener is built.
     */
    private int mDecodeMode = DECODE_MODE_UNKNOWN;
    public static final int DECODE_MODE_UNKNOWN = 0;
    public static final int DECODE_MODE_RS = 1;
    public static final int DECODE_MODE_OPENGL = 2;
    private HandlerThread mWorkThread;
    private CameraView mCameraView;
    private String mMode;
    private String mFrameSize;
    private int mWidth;
    private int mHeight;
    private int rotateDegree;
    /**
     * Set by the frameListenerStart message and cleared by frameListenerStop. tryFrameStart checks
     * it before every retry, so a stop cancels a pending retry loop. onWebViewResume uses it to
     * decide whether to reapply the target preview size.
     */
    private boolean mIsFrameStart = false;
    private FrameSize targetFrameSize;
    /**
     * Volatile because the preview callback sets it and the work-thread decode task clears it.
     * While it is true, new preview frames are dropped, so at most one scan decode is pending at a
     * time.
     */
    private volatile boolean mIsScanning;
    /**
     * Each permission here is checked in requestPermission. Only the ones not yet granted are
     * requested.
     */
    protected static String[] sRequirePermissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA};
    private static final String QUALITY_NORMAL = "normal";
    private static final String QUALITY_LOW = "low";
    /**
     * Shared public instances chosen by frameSize. FrameSize has setters, so changing one of these
     * alters the target for every camera view.
     */
    public static final FrameSize smallFrameSize = new FrameSize(640, 360);
    public static final FrameSize mediumFrameSize = new FrameSize(960, 540);
    public static final FrameSize largeFrameSize = new FrameSize(1280, 720);

    public FrameSize getTargetSize() {
        return targetFrameSize;
    }

    /**
     * Registers for config updates and starts the work thread. The thread's handler runs
     * frame-start retries and scan decodes, so it must exist before any bridge message arrives.
     */
    public void onCreate(Map<String, String> params) {
        super.onCreate(params);
        updateOrangeConfig();
        mWorkThread = new HandlerThread("universal-camera-thread");
        mWorkThread.start();
        mWorkHandler = new Handler(mWorkThread.getLooper());
    }

    /**
     * A single static listener for the whole process. It only reacts to the common config
     * namespace, and it writes the cameraDecodeMode value (default "0") into the shared cache.
     * frameListenerStart later reads that value back.
     */
    private static OConfigListener sOrangeListener = new OConfigListener() {
        @Override
        public void onConfigUpdate(String s, Map<String, String> map) {
            if ("triver_common_config".equals(s)) {
                try {
                    // The cache write runs on the idle executor, so it stays off the config
                    // callback thread. A failure to get the executor is swallowed.
                    RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.IDLE).execute(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                IAVFSCache iavfsCache = getSharedPreference();
                                if (iavfsCache != null) {
                                    iavfsCache.setObjectForKey(SP_KEY_DECODE_MODE, OrangeConfig.getInstance().getConfig("triver_common_config", "cameraDecodeMode", String.valueOf(DECODE_MODE_UNKNOWN)));
                                }
                            } catch (Exception e) {
                                RVLogger.e(TAG, "onConfigUpdate exception:", e);
                            }
                        }
                    });
                } catch (Exception e) {
                }
            }

        }
    };

    /**
     * Called from each onCreate. The same static listener instance is passed every time.
     */
    private void updateOrangeConfig() {
        OrangeConfig.getInstance().registerListener(new String[]{"triver_common_config"}, sOrangeListener, true);
    }

    public FrameSize getTargetFrameSize() {
        return this.targetFrameSize;
    }

    /**
     * 初始化界面
     */
    private void initParams(Map<String, String> params) {
        // Runs from getView and onParamChanged. Both paths need the camera view to exist, and this
        // method does nothing until it does.
        if (mCameraView == null) {
            return;
        }
        // Any key that is absent falls back to a default: mode "normal", frameSize "medium",
        // position "back", flash "auto". So a parameter change that leaves out a key resets that
        // setting, unlike updateParams.
        mMode = params != null && params.containsKey(KEY_MODE) ? params.get(KEY_MODE) : QUALITY_NORMAL;
        mFrameSize = params != null && params.containsKey(KEY_FRAME_SIZE) ? params.get(KEY_FRAME_SIZE) : MEDIUM_FRAME_SIZE;
        String devicePosition = params != null && params.containsKey(KEY_PARAM_DEVICE_POSITION) ? params.get(KEY_PARAM_DEVICE_POSITION) : "back";
        String flash = params != null && params.containsKey(KEY_PARAM_FLASH) ? params.get(KEY_PARAM_FLASH) : "auto";
        // facing: 0 = back, 1 = front
        if (devicePosition.equalsIgnoreCase("back")) {
            // Any devicePosition other than "back" (case-insensitive), including unknown values,
            // selects the front camera.
            mCameraView.setFacing(0);
        } else {
            mCameraView.setFacing(1);
        }

        // flash: 3 = auto, 1 = on, 0 = off
        if (flash.equalsIgnoreCase("auto")) {
            // Unknown flash values fall through to off. Only "auto" and "on" select the other
            // modes.
            mCameraView.setFlash(3);
        } else if (flash.equalsIgnoreCase("on")) {
            mCameraView.setFlash(1);
        } else {
            mCameraView.setFlash(0);
        }
        //set camera pageCallBack here
        if (mMode.equalsIgnoreCase("scanCode")) {
            //add scanCode pageCallBack
            mCameraView.setOnFrameCallback(new SnipCodeCallback());
        }

        // The aspect ratio is built with height first and width second. For example, a 300x400
        // view gives AspectRatio.of(400, 300).
        mCameraView.setAspectRatio(AspectRatio.of(mHeight, mWidth));
    }

    public View getView(int width, int height, String viewType, String elementName, Map<String, String> params) {
        // A zero width or height is replaced by 1, so the aspect ratio passed in initParams never
        // has a zero side.
        mWidth = width == 0 ? 1 : width;
        mHeight = height == 0 ? 1 : height;
        // params is dereferenced here without a null check. Callers must pass a map, and its "id"
        // becomes the element id sent with frame events.
        elementId = params.get("id");

        Context context = mOuterApp.getAppContext().getContext();
        mCameraView = new CameraView(context);
        // The camera view must be assigned before initParams, which returns early when it is null.
        initParams(params);

        FrameLayout frameLayout = new FrameLayout(context);

        ViewGroup.LayoutParams viewParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.setLayoutParams(viewParams);
        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        frameLayout.addView(mCameraView, layoutParams);
        return frameLayout;
    }

    public void onAttachedToWebView() {

    }

    public void onEmbedViewVisibilityChanged(int visibility) {

    }

    /**
     * Stops the camera when the view leaves the web view. The frame listener and work thread are
     * left in place until onDestroy.
     */
    public void onDetachedToWebView() {
        if (mCameraView != null) {
            mCameraView.stop();
        }
    }

    /**
     * Polls every 250 ms on the work thread until the camera is both opened and
     * parameter-initialised, then runs frameListenerStart on that thread. If frameListenerStop
     * clears mIsFrameStart first, the loop ends quietly. onDestroy removes pending retries.
     */
    public void tryFrameStart(final JSONObject params, final BridgeCallback callbackContext) {
        if (!mIsFrameStart) {
            return;
        }

        if (mCameraView.isCameraOpened() && mCameraView.isCameraParamInit()) {
            frameListenerStart(params, callbackContext);
        } else {
            //retry later until the camera is ready
            mWorkHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    tryFrameStart(params, callbackContext);
                }
            }, 250);
        }


    }

    /**
     * Replies success right away for frameListenerStart, frameListenerStop and unknown actions,
     * even before the frame listener is running. takePhoto returns early because PhotoCallback
     * sends its own reply or error.
     */
    public void onReceivedMessage(String action, final JSONObject params, final BridgeCallback callbackContext) {
        RVLogger.d(TAG, action);
        if (mCameraView == null) {
            RVLogger.e(TAG, "onReceivedMessage error, view is null");
            return;
        }
        if (action == null) {
            RVLogger.e(TAG, "onReceivedMessage error, action is null");
            return;
        }
        switch (action) {
            // The flag must be set before tryFrameStart, which exits when it is false.
            case "frameListenerStart":
                mIsFrameStart = true;
                tryFrameStart(params, callbackContext);
                break;
            case "frameListenerStop":
                frameListenerStop();
                break;
            case "takePhoto":
                onTakePicture(params, callbackContext);
                return;
            default:
                break;
        }
        // Also reached for unrecognised actions, so a caller cannot tell an unknown action from a
        // handled one.
        JSONObject retObj = new JSONObject();
        retObj.put("success", "true");
        callbackContext.sendJSONResponse(retObj);

    }

    /**
     * take picture
     */
    private void onTakePicture(final JSONObject params, final BridgeCallback callbackContext) {
        // The quality string maps to JPEG quality: "normal" gives 80, "low" gives 60, and anything
        // else gives 100, including a missing value. PhotoCallback also skips downscaling at 100.
        String quality = params.getString("quality");
        int compressionQuality = QUALITY_NORMAL.equalsIgnoreCase(quality) ? 80 : (QUALITY_LOW.equalsIgnoreCase(quality) ? 60 : 100);
        // Base64 output is off unless the caller sets isNeedBase64 explicitly.
        boolean isNeedBase64 = params.containsKey("isNeedBase64") ? params.getBoolean("isNeedBase64") : false;
        mCameraView.takePicture(new PhotoCallback(mCameraView.getContext(), compressionQuality, isNeedBase64, callbackContext));
    }


    private void frameListenerStart(final JSONObject params, final BridgeCallback callbackContext) {
        // The comparisons here are case-sensitive, while updateParams accepts any case. A stored
        // "LARGE", for example, falls through to the medium size.
        if (mFrameSize.equals(SMALL_FRAME_SIZE)) {
            RVLogger.d(TAG, "small");
            targetFrameSize = smallFrameSize;
        } else if (mFrameSize.equals(LARGE_FRAME_SIZE)) {
            RVLogger.d(TAG, "large");
            targetFrameSize = largeFrameSize;
        } else {
            RVLogger.d(TAG, "medium");
            targetFrameSize = mediumFrameSize;
        }
        // The Camera object is read before start is attempted, and the same reference is used for
        // the size lookup and parameter updates below.
        Camera camera = mCameraView.getRealCamera();
        if (camera == null || !mCameraView.isCameraOpened()) {
            mCameraView.start();
        }
        // The preview size is changed between stopPreview and startPreview. The Android Camera API
        // expects preview-size changes to be made while preview is stopped.
        mCameraView.stopPreview();
        // 找出离目标最合适的预览尺寸
        Camera.Size bestSize = findBestPreviewSize(camera, targetFrameSize);
        // With no suitable size, the camera keeps its current preview size, and the listener below
        // is sized from the camera's existing preview parameters.
        if (null != bestSize) {
            RVLogger.d(TAG, "best size:" + bestSize.width + "," + bestSize.height);
            Camera.Parameters param = camera.getParameters();
            param.setPreviewSize(bestSize.width, bestSize.height);
            camera.setParameters(param);
            mCameraView.updateCameraParam(param);
        }

        // The cache can be null. In that case mDecodeMode keeps its value from the previous start,
        // or DECODE_MODE_UNKNOWN the first time.
        IAVFSCache sqLiteCache = getSharedPreference();

        if (sqLiteCache != null) {
            String mode = sqLiteCache.objectForKey(SP_KEY_DECODE_MODE, String.class);
            if (!TextUtils.isEmpty(mode)) {
                // A non-numeric cached string makes Integer.valueOf throw, and that is not caught
                // in this method. Numbers other than 1 and 2 map to unknown.
                int modeInt = Integer.valueOf(mode);
                switch (modeInt) {
                    case DECODE_MODE_RS:
                        mDecodeMode = DECODE_MODE_RS;
                        break;
                    case DECODE_MODE_OPENGL:
                        mDecodeMode = DECODE_MODE_OPENGL;
                        break;
                    default:
                        mDecodeMode = DECODE_MODE_UNKNOWN;
                }
            } else {
                mDecodeMode = DECODE_MODE_UNKNOWN;
            }
        }

        RVLogger.d(TAG, "frameListenerStart in " + mDecodeMode + " mode");

        // The listener is built only once per start/stop cycle. Its callback and frame dimensions
        // stay fixed until frameListenerStop releases it. Installing it replaces any scan-code
        // callback set in initParams.
        if (null == cameraFrameListener) {
            cameraFrameListener = new CameraFrameListener(
                    this, getOuterPage().getPageURI(), this.getViewId(), elementId, callbackContext,
                    mOuterApp.getAppContext().getContext(),
                    null != bestSize ? bestSize.width : camera.getParameters().getPreviewSize().width,
                    null != bestSize ? bestSize.height : camera.getParameters().getPreviewSize().height, mDecodeMode);
            mCameraView.setOnFrameCallback(cameraFrameListener);
        }

        mCameraView.startPreview();
    }

    /**
     * 获取最合适的尺寸
     */
    private Camera.Size findBestPreviewSize(Camera camera, FrameSize surfaceSize) {
        // Walks the supported sizes once. An exact match with the target ends the search.
        // Otherwise it keeps the smallest size strictly larger in both dimensions. For example, a
        // 960x540 target against 1920x1080, 1280x720, 640x480 gives 1280x720. Returns null when
        // neither kind of size exists.
        Camera.Size bestSize = null;
        Camera.Parameters parms = camera.getParameters();
        List<Camera.Size> previewSizeList = parms.getSupportedPreviewSizes();
        for (Camera.Size previewSize : previewSizeList) {
            if (surfaceSize.equalsWithCameraSize(previewSize)) {
                RVLogger.d(TAG, "find suitable preview size : " + previewSize.width + "\t" + previewSize.height);
                bestSize = previewSize;
                break;
            }
            // A candidate must be strictly larger on both sides, so a 960x720 size for a 960x540
            // target is never picked.
            if (null == bestSize) {
                if (previewSize.width > surfaceSize.getWidth() && previewSize.height > surfaceSize.getHeight()) {
                    bestSize = previewSize;
                }
            } else {
                // A later size replaces the current best only if it is also no larger on either
                // side. A size that is narrower but taller than the best is skipped.
                if (previewSize.width > surfaceSize.getWidth() && previewSize.height > surfaceSize.getHeight()
                        && previewSize.width <= bestSize.width && previewSize.height <= bestSize.height) {
                    bestSize = previewSize;
                }
            }
        }

        if (null == bestSize) {
            RVLogger.e(TAG, "Cant find suitable preview size");
        }
        return bestSize;
    }

    private void frameListenerStop() {
        // The frame callback is cleared before the listener is released, so no frame is delivered
        // to a released listener. This also removes a scan-code callback.
        mCameraView.setOnFrameCallback(null);
        if (null != cameraFrameListener) {
            cameraFrameListener.release();
            cameraFrameListener = null;
        }
        mIsFrameStart = false;
    }

    /**
     * keys and values are treated as parallel arrays. A shorter values array throws, and the
     * exception is caught and logged. The rebuilt map goes through initParams, so any key not
     * passed resets to its default.
     */
    public void onParamChanged(String[] keys, String[] values) {
        try {
            super.onParamChanged(keys, values);
            Map<String, String> paramsMap = new HashMap<>();
            for (int i = 0; i < keys.length; i++) {
                paramsMap.put(keys[i], values[i]);
            }
            initParams(paramsMap);
        } catch (Exception e) {
            RVLogger.e(TAG, "onParamChanged exception:", e);
        }
    }

    /**
     * 应用渲染时传入的参数
     */
    private void updateParams(Map<String, String> params) {
        if (mCameraView == null) {
            return;
        }

        // A missing mode or frameSize defaults to "normal" or "medium" and is applied. A missing
        // position or flash defaults to empty and leaves the current setting unchanged.
        String mode = params != null && params.containsKey(KEY_MODE) ? params.get(KEY_MODE) : QUALITY_NORMAL;
        String frameSize = params != null && params.containsKey(KEY_FRAME_SIZE) ? params.get(KEY_FRAME_SIZE) : MEDIUM_FRAME_SIZE;
        String devicePosition = params != null && params.containsKey(KEY_PARAM_DEVICE_POSITION) ? params.get(KEY_PARAM_DEVICE_POSITION) : "";
        String flash = params != null && params.containsKey(KEY_PARAM_FLASH) ? params.get(KEY_PARAM_FLASH) : "";

        // Only "normal" and "scanCode" are stored. Storing the mode does not install the scan-code
        // callback, which initParams sets.
        if (!TextUtils.isEmpty(mode)) {
            if (mode.equalsIgnoreCase(QUALITY_NORMAL) || mode.equalsIgnoreCase("scanCode")) {
                mMode = mode;
            }
        }
        // Unrecognised frame sizes are ignored and the previous value is kept. Accepted values
        // keep the caller's casing.
        if (!TextUtils.isEmpty(frameSize)) {
            if (frameSize.equalsIgnoreCase(SMALL_FRAME_SIZE) ||
                    frameSize.equalsIgnoreCase(MEDIUM_FRAME_SIZE) ||
                    frameSize.equalsIgnoreCase(LARGE_FRAME_SIZE))
                mFrameSize = frameSize;
        }
        // facing: 0 = back, 1 = front
        if (!TextUtils.isEmpty(devicePosition)) {
            // The facing is changed only when it differs from the current one. Values other than
            // "back" or "front" are ignored.
            if (devicePosition.equalsIgnoreCase("back")
                    && mCameraView.getFacing() != 0) {
                mCameraView.setFacing(
                        0);
            } else if (devicePosition.equalsIgnoreCase("front")
                    && mCameraView.getFacing() != 1) {
                mCameraView.setFacing(
                        1);
            }
        }

        // flash: 3 = auto, 1 = on, 0 = off
        if (!TextUtils.isEmpty(flash)) {
            // Each flag is true only when the requested mode differs from the current one, so an
            // unchanged value causes no setFlash call. Unknown values set nothing.
            boolean isAutoFlash = flash.equalsIgnoreCase("auto") &&
                    mCameraView.getFlash() != 3;
            boolean isOnFlash = flash.equalsIgnoreCase("on") &&
                    mCameraView.getFlash() != 1;
            boolean isOffFlash = flash.equalsIgnoreCase("off") &&
                    mCameraView.getFlash() != 0;

            if (isAutoFlash) {
                mCameraView.setFlash(3);
            } else if (isOnFlash) {
                mCameraView.setFlash(1);
            } else if (isOffFlash) {
                mCameraView.setFlash(0);
            }
        }
    }


    /**
     * Starts the camera right away if every permission is held. Otherwise it calls
     * requestPermissions by reflection and waits for a local broadcast with the result. Any
     * exception, including one from the reflection, is only logged, and the camera is not started.
     */
    private void requestPermission(Activity activity) {
        try {
            List<String> requestList = new ArrayList<>();
            for (String permission : sRequirePermissions) {
                boolean hasPermission = ContextCompat.checkSelfPermission(activity,
                        permission) == PackageManager.PERMISSION_GRANTED;
                if (!hasPermission) {
                    requestList.add(permission);
                }
            }

            // Reached when nothing is missing. This is where the camera starts on first render.
            if (requestList.size() == 0) {
                if (mCameraView != null) {
                    mCameraView.start();
                }
            } else {
                String[] permissions = (String[]) requestList.toArray(new String[requestList.size()]);

                // getMethod only finds public methods. If the activity class has none with this
                // signature, the exception goes to the catch below.
                Method requestPermissions = activity.getClass().getMethod("requestPermissions", String[].class, int.class);
                requestPermissions.invoke(activity, permissions, REQUEST_COMMON_CAMERA_PERMISSION_CODE);
                // A new receiver is registered for each request. Each receiver unregisters itself
                // after its first broadcast.
                LocalBroadcastManager.getInstance(activity).registerReceiver(
                        new LocalPermissionReceiver(activity),
                        new IntentFilter("actionRequestPermissionsResult"));
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "requestPermission exception:", e);
        }
    }


    /**
     * Handles one permission-result broadcast, matched by request code, and always unregisters
     * itself in finally. Results with any other request code are ignored but still end its
     * registration.
     */
    class LocalPermissionReceiver extends BroadcastReceiver {
        private static final String TAG = "LocalPermissionReceiver";
        final Context mContext;

        LocalPermissionReceiver(Context context) {
            mContext = context;
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            try {
                // A missing requestCode reads as 0 and is ignored. A missing grantResults array
                // throws, and the exception is caught and logged.
                int requestCode = intent.getIntExtra("requestCode", 0);
                int[] grantResults = intent.getIntArrayExtra("grantResults");
                if (requestCode == REQUEST_COMMON_CAMERA_PERMISSION_CODE) {
                    if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                        // start runs once for each granted entry before any denied one. For
                        // example, two granted results call start twice, while a result array of
                        // granted then denied calls start once and then returns.
                        for (int result : grantResults) {
                            if (result != PackageManager.PERMISSION_GRANTED) {
                                RVLogger.e(TAG, "No permission");
                                return;
                            }
                            if (mCameraView != null) {
                                mCameraView.start();
                            }
                        }
                    } else {
                        noPermission();
                    }
                }
            } catch (Exception e) {
                RVLogger.e(TAG, "onReceive e:", e);
            } finally {
                // Uses the broadcast's context, not mContext, to unregister.
                LocalBroadcastManager.getInstance(context).unregisterReceiver(this);
            }
        }

        private void noPermission() {
            RVLogger.e(TAG, "No Camera permission");
        }
    }

    /**
     * 初次呈现时调用
     */
    public void onReceivedRender(JSONObject params, BridgeCallback bridgeCallback) {
        // Every value is converted to a string, so updateParams sees the same types as parameter
        // changes.
        if (params != null) {
            Map<String, String> paramsMap = new HashMap<>();
            for (String key : params.keySet()) {
                paramsMap.put(key, params.getString(key));
            }
            updateParams(paramsMap);

        }

        // The permission check, and so the camera start, happens on each render call after the
        // parameters are applied.
        Activity attachedActivity = mOuterPage.getPageContext().getActivity();
        requestPermission(attachedActivity);
    }

    public void onRequestPermissionResult(final int requestCode, final String[] permissions, final int[] grantResults) {
    }

    /**
     * Reopens the camera if a pause closed it. When frame listening is active, it reapplies the
     * best preview size for targetFrameSize between stopPreview and startPreview. Exceptions are
     * caught and logged, so a failed resume leaves the camera as it is.
     */
    public void onWebViewResume() {
        try {
            if (mCameraView != null && !mCameraView.isCameraOpened()) {
                mCameraView.start();
                // restart the preview with the target frame size
                if (mIsFrameStart) {
                    // The camera is fetched after start, so this reference points to the reopened
                    // camera.
                    Camera camera = mCameraView.getRealCamera();
                    mCameraView.stopPreview();
                    Camera.Size bestSize = findBestPreviewSize(camera, targetFrameSize);
                    Camera.Parameters param = camera.getParameters();
                    param.setPreviewSize(bestSize.width, bestSize.height);
                    camera.setParameters(param);
                    mCameraView.updateCameraParam(param);
                    mCameraView.startPreview();
                }
                // Requests a new layout pass after reopening the camera.
                mCameraView.forceLayout();
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "onWebViewResume exception:", e);
        }
    }

    /**
     * Only closes the camera. The frame listener and mIsFrameStart stay set, so onWebViewResume
     * can restore the preview size.
     */
    public void onWebViewPause() {
        if (mCameraView != null && mCameraView.isCameraOpened()) {
            mCameraView.stop();
        }
    }

    /**
     * Clears every pending work-thread task first, including frame-start retries and delayed scan
     * decodes, then quits the thread. The camera is stopped and the frame listener released in a
     * separate try, so a failure in one step does not skip the other.
     */
    public void onDestroy() {
        super.onDestroy();

        if (mWorkThread != null) {
            try {
                // Removing all callbacks before quitSafely means no queued retry or scan runs
                // after the thread is asked to stop.
                mWorkHandler.removeCallbacksAndMessages(null);
                mWorkThread.quitSafely();
            } catch (Exception e) {
                RVLogger.e(TAG, "onDestroy exception:", e);
            }
        }

        try {
            // The camera is stopped before the listener is released, which stops frame delivery
            // first.
            if (mCameraView != null) {
                mCameraView.stop();
                frameListenerStop();
            }
        } catch (Exception e) {
            RVLogger.e(TAG, "onDestroy exception:", e);
        }
    }

    /**
     * Maps a centred square of at most 450 view pixels into image coordinates, using the view's
     * right and bottom edges as its extent. For example, a 1280x720 frame in a 1080x1920 view
     * gives both factors 0.667 and a target of 450. That yields left 490, right 790, top 210,
     * bottom 510, a 300x300 region.
     */
    private Rect buildFindArea(YuvImage yuvImage) {
        int longSide = yuvImage.getWidth() > yuvImage.getHeight() ? yuvImage.getWidth() : yuvImage.getHeight();
        int shortSide = yuvImage.getWidth() > yuvImage.getHeight() ? yuvImage.getHeight() : yuvImage.getWidth();
        int viewLongSide = mCameraView.getRight() >= mCameraView.getBottom() ? mCameraView.getRight() : mCameraView.getBottom();
        int viewShortSide = mCameraView.getRight() >= mCameraView.getBottom() ? mCameraView.getBottom() : mCameraView.getRight();
        // Long sides are paired with long sides and short with short, so a portrait view still
        // scales correctly against a landscape frame.
        float xFactor = longSide / (float) viewLongSide;
        float yFactor = shortSide / (float) viewShortSide;
        // Views narrower than 450 on their short side use that side instead, so the square never
        // exceeds the view.
        int targetLenWidth = viewShortSide < STANDARD_LENGTH ? viewShortSide : STANDARD_LENGTH;
        Rect rect = new Rect();
        float x = yuvImage.getWidth() >= yuvImage.getHeight() ? xFactor : yFactor;
        float y = yuvImage.getWidth() >= yuvImage.getHeight() ? yFactor : xFactor;

        // targetLenWidth / 2 is integer division before the float multiply, so an odd length loses
        // half a pixel, for example 449 becomes 224.
        rect.left = Math.round((yuvImage.getWidth() / 2) - targetLenWidth / 2 * x);
        rect.right = Math.round((yuvImage.getWidth() / 2) + targetLenWidth / 2 * x);
        rect.top = Math.round((yuvImage.getHeight() / 2) - targetLenWidth / 2 * y);
        rect.bottom = Math.round((yuvImage.getHeight() / 2) + targetLenWidth / 2 * y);
        RVLogger.d(TAG, "rect is " + rect.left + ", " + rect.right + ", " + rect.top + ", " + rect.bottom);
        return rect;
    }

    /**
     * Opens the cache module "camera-config-EmbedUniversalCameraView" and returns its SQLite
     * store, or null when the module cannot be created. Callers must check for null.
     */
    @Nullable
    private static IAVFSCache getSharedPreference() {
        // Static so the static config listener and instance methods share the same store.
        AVFSCache avfsCache = AVFSCacheManager.getInstance().cacheForModule(SP_CAMERA_NAME + "-" + TAG);
        if (avfsCache == null) {
            return null;
        }
        return avfsCache.getSQLiteCache();
    }

    /**
     * Installed only in scanCode mode. It throttles decoding to one attempt at a time, each
     * delayed by 750 ms.
     */
    class SnipCodeCallback implements CameraViewImpl.PreviewCallback {
        @Override
        public void onPreviewFrame(final byte[] data, final int format, final int width, final int height, int orientation,
                                   int rotateDegree, boolean fromFrontCamera) {
            // Null frames are ignored and do not set the scanning flag.
            if (data == null) {
                return;
            }
            try {
                // The check and set are not atomic. The flag is set after the post, which is safe
                // because the posted task does not run until 750 ms later.
                if (!mIsScanning) {
                    // The decode captures this frame's byte array and runs 750 ms later on the
                    // work thread. The byte array must not be reused by the camera in the
                    // meantime.
                    mWorkHandler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            YuvImage yuvImage = new YuvImage(data, format, width, height, null);
                            // Decodes only within the centred region from buildFindArea. It looks
                            // for product codes, QR codes and all barcode types.
                            DecodeResult[] results = MaAnalyzeAPI.decode(yuvImage, buildFindArea(yuvImage), DecodeType.PRODUCT, DecodeType.QRCODE, DecodeType.ALLBARCODE);
                            RVLogger.d(TAG, "Scan code run");

                            // Only the first result is reported, as a "scancode" event with type,
                            // result and charSet. Frames with no code send nothing.
                            if (results != null && results.length > 0 && results[0] != null) {
                                RVLogger.d(TAG, "Scan code result : " + results[0].strCode);
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("type", results[0].type);
                                jsonObject.put("result", results[0].strCode);
                                jsonObject.put("charSet", results[0].encodeCharset);
                                sendEvent("scancode", jsonObject, null);
                            }
                            // Cleared after each decode attempt, whether or not a code was found,
                            // so the next preview frame can schedule another scan. If decode
                            // throws, this line is not reached and scanning stays blocked.
                            mIsScanning = false;
                        }
                    }, SCAN_INTERNAL);
                    mIsScanning = true;
                }
            } catch (Exception e) {
                RVLogger.e(TAG, "onPreviewFrame exception:", e);
            }
        }
    }


    /**
     * Always returns null.
     */
    public Bitmap getSnapshot() {
        return null;
    }

    public String getType() {
        return TYPE;
    }

    /**
     * Processes one takePicture result and answers the bridge callback once per call, either with
     * an error object or with the saved image details.
     */
    class PhotoCallback implements CameraViewImpl.TakePictureCallback {
        private int mQuality; //quality in JPEG
        private boolean mIsNeedBase64 = false;
        private Context mContext;
        private BridgeCallback mCallback;

        public PhotoCallback(Context context, int quality, boolean isNeedBase64, BridgeCallback callbackContext) {
            super();
            this.mQuality = quality;
            this.mIsNeedBase64 = isNeedBase64;
            this.mContext = context;
            this.mCallback = callbackContext;
        }

        // 错误回掉，这里把错误封装一下
        @Override
        public void onPictureError(int code, String message) {
            // Errors are reported as an object with error code and errorMessage fields, not as a
            // success reply.
            final JSONObject errJsonObj = wrapErrorMsg(code, message);
            if (mCallback != null) {
                mCallback.sendJSONResponse(errJsonObj);
            }
        }

        private JSONObject wrapErrorMsg(int code, String message) {
            JSONObject errJsonObj = new JSONObject();
            errJsonObj.put("error", code);
            errJsonObj.put("errorMessage", message);
            return errJsonObj;
        }

        @Override
        public void onPictureTaken(final byte[] data) {
            // All image work runs on the AsyncTask thread pool. Any Throwable is only logged, and
            // no reply is sent in that case.
            AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The bitmap decoded from the raw capture is re-encoded as JPEG at
                        // mQuality and decoded again, so later steps see the compression loss.
                        Bitmap inputBitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
                        Camera.CameraInfo mCameraInfo = new Camera.CameraInfo();
                        if (Camera.getNumberOfCameras() > 1) {
                            Camera.getCameraInfo(1, mCameraInfo);
                        }
                        ByteArrayOutputStream baos = new ByteArrayOutputStream();
                        inputBitmap.compress(Bitmap.CompressFormat.JPEG, mQuality, baos);
                        inputBitmap.recycle();

                        // The output stream's array is copied twice here, once for the data and
                        // once for its length.
                        inputBitmap = BitmapFactory.decodeByteArray(baos.toByteArray(), 0, baos.toByteArray().length);
                        baos.flush();
                        baos.close();

                        RVLogger.d(TAG, "save photo finish");
                        int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
                        int screenHeight = mContext.getResources().getDisplayMetrics().heightPixels;
                        // Picks the rotation by comparing screen and picture orientation, using
                        // the rotateDegree field. For example, with rotateDegree 0, a 1080x1920
                        // screen (ratio 1.78) and a 4000x3000 picture (ratio 0.75) disagree,
                        // giving 90 for the back camera and 270 for the front.
                        int degree = 90;
                        // At 0, the picture ratio is height over width. The 90/270 branch below
                        // uses width over height instead.
                        if (rotateDegree == 0) {
                            float screenAspectRatio = screenHeight / (float) screenWidth;
                            float pictureAspectRatio = inputBitmap.getHeight() / (float) inputBitmap.getWidth();
                            if ((screenAspectRatio >= 1.0f && pictureAspectRatio >= 1.0f) || (screenAspectRatio <= 1.0f && pictureAspectRatio <= 1.0f)) {
                                degree = 0;
                            } else {
                                if (mCameraView.getFacing() == 0) {
                                    degree = 90;
                                } else {
                                    degree = 270;
                                }
                            }
                        } else if (rotateDegree == 90 || rotateDegree == 270) {
                            // On a mismatch, degree keeps its initial 90 for both facings.
                            float screenAspectRatio = screenHeight / (float) screenWidth;
                            float pictureAspectRatio = inputBitmap.getWidth() / (float) inputBitmap.getHeight();
                            if ((screenAspectRatio >= 1.0f && pictureAspectRatio >= 1.0f) || (screenAspectRatio <= 1.0f && pictureAspectRatio <= 1.0f)) {
                                degree = 0;
                            } else {
                                // degree stays at 90 for both facings
                                mCameraView.getFacing();
                            }
                        } else {
                            // Any other rotateDegree value leaves the picture unrotated.
                            degree = 0;
                        }

                        boolean isVerticalInPicture = false;
                        // For a 90 or 270 turn, the picture's width and height swap before they
                        // are compared with the screen.
                        if (degree == 90 || degree == 270) {
                            isVerticalInPicture = true;
                        }
                        int pictureWidth = !isVerticalInPicture ? inputBitmap.getWidth() : inputBitmap.getHeight();
                        int pictureHeight = !isVerticalInPicture ? inputBitmap.getHeight() : inputBitmap.getWidth();

                        float outScale;
                        // Scales down only when quality is below 100 and both oriented sides
                        // exceed the screen. For example, a 3000x4000 oriented picture on a
                        // 1080x1920 screen gives ratios 2.78 and 2.08. Using 2.08, the output is
                        // about 1440x1920.
                        if (mQuality == 100 || pictureWidth <= screenWidth || pictureHeight <= screenHeight) {
                            outScale = 1.0f;
                        } else {
                            float scaleWidth = pictureWidth / (float) screenWidth;
                            float scaleHeight = pictureHeight / (float) screenHeight;
                            outScale = scaleWidth > scaleHeight ? scaleHeight : scaleWidth;
                        }

                        // Rotation is about the bitmap centre, followed by a uniform 1/outScale
                        // scale. A facing value other than 0 or 1 skips both branches and keeps
                        // the unrotated bitmap.
                        Matrix matrix = new Matrix();
                        matrix.reset();
                        if (mCameraView.getFacing() == 0) {
                            matrix.setRotate(degree, inputBitmap.getWidth() / 2, inputBitmap.getHeight() / 2);
                            matrix.postScale(1.0f / outScale, 1.0f / outScale);
                            inputBitmap = Bitmap.createBitmap(inputBitmap, 0, 0, inputBitmap.getWidth(), inputBitmap.getHeight(), matrix, false);
                        } else if (mCameraView.getFacing() == 1) {
                            // front camera: mirror horizontally
                            matrix.setRotate(degree, inputBitmap.getWidth() / 2, inputBitmap.getHeight() / 2);
                            // The negative x scale mirrors the front-camera photo horizontally as
                            // well as shrinking it.
                            matrix.postScale(-1.0f / outScale, 1.0f / outScale);
                            inputBitmap = Bitmap.createBitmap(inputBitmap, 0, 0, inputBitmap.getWidth(), inputBitmap.getHeight(), matrix, false);
                        }
                        String base64Str = null;
                        if (mIsNeedBase64) {
                            // The Base64 string encodes the original captured bytes, not the
                            // rotated, scaled bitmap that is saved.
                            base64Str = Base64.encodeToString(data, Base64.DEFAULT);
                        }
                        // The processed bitmap is saved with a time-based display name. The
                        // returned content URI string is used for the scan broadcast and the path
                        // lookup.
                        String insertImage = MediaStore.Images.Media.insertImage(
                                mContext.getContentResolver(), inputBitmap, generateFileName(), "");
                        // The media scanner broadcast asks the system to index the new image.
                        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                        Uri uri = Uri.parse(insertImage);
                        intent.setData(uri);
                        mContext.sendBroadcast(intent);

                        // call triver callback, send back to client
                        JSONObject result = new JSONObject();
                        // The content URI is turned into a file path for the bridge reply.
                        String realFilePath = CommonUtils.getPathFromUri(mContext, uri);
                        // When the path cannot be resolved, the reply has only an empty
                        // tempImagePath and no success flag. The bitmap is not recycled on this
                        // path.
                        if (realFilePath == null) {
                            if (mCallback != null) {
                                result.put("tempImagePath", "");
                                mCallback.sendJSONResponse(result);
                            }
                            return;
                        }
                        // The file path is converted into an image URL for the page. The reported
                        // dimensions and byte count come from the final transformed bitmap.
                        String realImgPath = FileUtils.filePathToApUrl(realFilePath, "image");

                        result.put("success", true);
                        result.put("picWidth", inputBitmap.getWidth());
                        result.put("picHeight", inputBitmap.getHeight());
                        result.put("size", inputBitmap.getByteCount());
                        result.put("tempImagePath", realImgPath);
                        result.put("imageBase64", TextUtils.isEmpty(base64Str) ? "" : base64Str);
                        if (mCallback != null) {
                            mCallback.sendJSONResponse(result);
                        }

                        // Recycled only after the reply has been built, because the width, height
                        // and byte count are read from this bitmap.
                        inputBitmap.recycle();
                    } catch (Throwable e) {
                        RVLogger.e(TAG, "onPictureTaken e:", e);
                    }
                }
            });
        }

        /**
         * Uses the current time in US locale with second precision. Two photos taken in the same
         * second get the same display name.
         */
        private String generateFileName() {
            String dateString = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss", Locale.US).format(new Date());
            return "Universal-CAMERA" + dateString + ".jpg";
        }
    }

    /**
     * A mutable width/height pair. It serves as a preview-size target and is matched exactly
     * against camera sizes.
     */
    public static class FrameSize {
        private int width;
        private int height;

        /**
         * Matches only when both sides are equal in the same order. A 540x960 size does not match
         * a 960x540 target.
         */
        public boolean equalsWithCameraSize(Camera.Size size) {
            return size.width == width && size.height == height;
        }

        public int getWidth() {
            return width;
        }

        public void setWidth(int width) {
            this.width = width;
        }

        public int getHeight() {
            return height;
        }

        public void setHeight(int height) {
            this.height = height;
        }

        public FrameSize(int width, int height) {
            this.width = width;
            this.height = height;
        }
    }
}
