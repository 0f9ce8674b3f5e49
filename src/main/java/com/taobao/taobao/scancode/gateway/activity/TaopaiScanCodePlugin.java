/*
 * Wraps a scan-code pipeline so a host screen can feed it camera preview frames and image URIs and
 * forward its lifecycle events. initPlugin reads the launch parameters and builds the result view
 * controller, the scan control wrapper, two decode result processors and a global state object.
 * processBuffer and processImage return false until the wrapper exists. Frames go to the scan
 * controller's onPreviewFrame, and images are resolved to a file path and rotation for
 * performDecodeFromPath. Each per-frame result from the global state is relayed to the optional
 * result listener.
 */
package com.taobao.taobao.scancode.gateway.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;

import com.taobao.android.scanui.util.EasyOriginal;
import com.taobao.android.scanui.util.ScanLog;
import com.taobao.taobao.scancode.Monitor.ScancodeGlobalState;
import com.taobao.taobao.scancode.Monitor.ScancodeInfoMonitor;
import com.taobao.taobao.scancode.common.util.OrangeUtil;
import com.taobao.taobao.scancode.gateway.util.CustomDecodeResultProcesser;
import com.taobao.taobao.scancode.gateway.util.DecodeResultQrFromAlbumProccesser;
import com.taobao.taobao.scancode.gateway.util.PreviewController;
import com.taobao.taobao.scancode.gateway.util.URLUtil;

import java.lang.ref.WeakReference;

/**
 * <p>
 * 插件入口类：</br>
 * 〈1〉提供初始化核心能力的方法：initPlugin <br>
 * 〈2〉透传预览数据的能力：processBuffer <br>
 * 〈3〉透传解析图片文件的能力：processImage <br>
 * 〈4〉提供生命周期对接的方法：onStart、onStop、destroy、onResume、onPause <br>
 */
public class TaopaiScanCodePlugin {

    private static final String TAG = TaopaiScanCodePlugin.class.getSimpleName();
    /**
     * Handed to the preview decode processor as its page name during initPlugin.
     */
    private static final String PAGE_NAME = "taopai_scancode_page";


    /**
     * Stays null until initPlugin reaches its setup block, and the decode and lifecycle methods
     * check it before use.
     */
    private ScanControlWrapper mScanControlWrapper;
    private static boolean hasInitDecodeMa;
    private ScancodeInfoMonitor mMonitor = new ScancodeInfoMonitor();
    /**
     * Cleared on the first frame that passes validation, so onReceiveFirstPreviewFrame fires once
     * per plugin instance.
     */
    private boolean mIsFirstPreviewFrame = true;
    /**
     * initPlugin reads this field when it builds the scan wrapper and processor, so
     * setOutPreviewController must be called first or they receive null.
     */
    private PreviewController mOutPreviewController;
    private Context mContext;
    private CustomDecodeResultProcesser mQRAndBarProcessor;
    /**
     * Held weakly so the plugin does not keep the activity alive; processImage returns false once
     * it has been collected.
     */
    private WeakReference<FragmentActivity> mOutFragmentActivityRef;
    private ResultViewController mResultViewController;
    private ScancodeGlobalState mScancodeGlobalState;

    /**
     * Filled by getAllParamsFromUri in initPlugin; its targetIntent, finishWhileExit and scanMode
     * configure the album processor and the decode flow.
     */
    private OutParams mOutParams = new OutParams();
    private IScanCodeResultListener mScanCodeResultListener;

    /**
     * 预览控制器这里，需要给外部提供给一些预览的能力
     *
     * @param previewController 预览控制的接口，内部去调用外部的接口，去实现预览的启停
     */
    public void setOutPreviewController(final PreviewController previewController) {
        // The wrapper null-checks the outer controller, so start and stop calls with no controller
        // set only log.
        PreviewControllerWrapper previewControllerWrapper = new PreviewControllerWrapper();
        previewControllerWrapper.mOutPreviewCOntroller = previewController;
        this.mOutPreviewController = previewControllerWrapper;
    }

    public void setScanCodeResultListener(final IScanCodeResultListener listener) {
        this.mScanCodeResultListener = listener;
    }

    /**
     * 初始化方法
     *
     * @param previewCameraSurfaceViewId 预览层控件id
     * @param activity                   activity对象
     * @return 初始化是否成功
     */
    public boolean initPlugin(final int previewCameraSurfaceViewId, final FragmentActivity activity) {
        if (activity == null) {
            return false;
        }

        // <1>获取插件的入参的配置信息
        boolean getParamRet = mOutParams.getAllParamsFromUri(activity);
        if (!getParamRet) {
            return false;
        }
        // The application context is kept for long-lived use, and the activity itself is only
        // referenced weakly.
        mContext = activity.getApplicationContext();
        mOutFragmentActivityRef = new WeakReference<FragmentActivity>(activity);

        // Any throwable here is logged and yields false, but fields assigned before the failure
        // keep their values.
        try {
            // 埋点，记录页面初始化流程
            mMonitor.onPageInit();

            // <2>前期初始化组件工作
            // <2-1>上层预览UI的渲染和控制器
            mResultViewController = new ResultViewController(previewCameraSurfaceViewId, activity.getSupportFragmentManager(), activity);

            // <2-2>扫码控制的组合包装
            mScanControlWrapper = new ScanControlWrapper(activity, mOutPreviewController);

            // 确定合适的相机预览的rect
            makeSureCameraPreviewRect();

            // Created after makeSureCameraPreviewRect, so the scan controller it receives already
            // has both rectangles set.
            mQRAndBarProcessor = new CustomDecodeResultProcesser(mOutParams, mScanControlWrapper.mScanController, activity);
            // 把埋点设置下发
            mQRAndBarProcessor.setMonitor(mMonitor);
            // The override calls super first so the base state bookkeeping runs, then maps each
            // result to onSuccess(type) or onFailed on the listener if one is set.
            mScancodeGlobalState = new ScancodeGlobalState() {
                @Override
                public synchronized void onSingleFrameResult(boolean isSucceed, String type) {
                    super.onSingleFrameResult(isSucceed, type);
                    Log.d(TAG, " the scan code result is " + isSucceed + ", the scanType is " + type);
                    if (mScanCodeResultListener != null) {
                        if (isSucceed) {
                            mScanCodeResultListener.onSuccess(type);
                        } else {
                            mScanCodeResultListener.onFailed();
                        }
                    }
                }
            };

            // Lets the monitor receive the start, resume, pause and stop events that the lifecycle
            // methods forward to this state.
            mScancodeGlobalState.addLifecycleListener(mMonitor);

            mQRAndBarProcessor.setScancodeGlobalState(mScancodeGlobalState);
            mQRAndBarProcessor.setPreviewController(mOutPreviewController);
            mQRAndBarProcessor.setPageName(PAGE_NAME);
            mQRAndBarProcessor.mResultViewController = mResultViewController;

            generateDecodeMa();
            mScanControlWrapper.setDecodeResultProcesser(mQRAndBarProcessor);

            // A separate processor for album decodes, sharing the same scan controller and result
            // view controller.
            DecodeResultQrFromAlbumProccesser albumDecodeResultProcesser = new DecodeResultQrFromAlbumProccesser(
                    mScanControlWrapper.mScanController, activity,
                    mOutParams.targetIntent, mOutParams.finishWhileExit);
            albumDecodeResultProcesser.mResultViewController = mResultViewController;
            mScanControlWrapper.setAlbumDecodeFlow(albumDecodeResultProcesser);

            // scanMode from the launch parameters picks which decode flow the wrapper uses.
            mScanControlWrapper.setDecodeFlowWithType(mOutParams.scanMode);
            // 设置状态为禁用预览帧检测
            mScanControlWrapper.mScanController.setForbidPreviewDetect(true);
            // Always true at this point, because false was returned earlier.
            return getParamRet;
        } catch (Throwable e) {
            Log.d(TAG, "some exceptions happened, when invoking initPage method...", e);
        }
        return false;
    }

    /**
     * 选择合适的相机预览的尺寸矩阵
     */
    private void makeSureCameraPreviewRect() {
        // Both rectangles are computed in landscape terms whatever the device orientation. For a
        // 1080x1920 display, width 1920 and height 1080 give halfSide 540, left 690 and top 270, a
        // centred 540-pixel square from (690,270) to (1230,810).
        DisplayMetrics displayMetrics = EasyOriginal.getDisplayMetrics(mContext);
        int screenWidth = Math.max(displayMetrics.heightPixels, displayMetrics.widthPixels);
        int screenHeight = Math.min(displayMetrics.heightPixels, displayMetrics.widthPixels);
        ScanLog.i("get window size: [%s,%s]", screenWidth, screenHeight);
        mScanControlWrapper.mScanController.cameraPreviewRect = new Rect(0, 0, screenWidth, screenHeight);
        int halfSide = (int) (screenHeight * 0.5);
        int left = (screenWidth - halfSide) / 2;
        int top = (screenHeight - halfSide) / 2;
        mScanControlWrapper.mScanController.viewfinderRect = new Rect(left, top, left + halfSide, top + halfSide);
    }

    /**
     * 透传相机预览到底层去解析
     *
     * @param data     预览图片的数据包，Byte数组的结构
     * @param width    图片尺寸的宽度
     * @param height   图片尺寸的高度
     * @param rotation 预览帧相对于设备正向的旋转角度
     * @return 是否解析成功
     */
    public boolean processBuffer(byte[] data, int width, int height, int rotation) {

        // <1>校验的控制
        if (data != null && width > 0 && height > 0 && data.length == width * height * 1.5) {
        } else {
            // A frame is accepted only when its length is exactly width*height*1.5. For example,
            // 640x480 needs 460800 bytes, and an odd area such as 5x5 gives 37.5, which no array
            // length can match.
            return false;
        }
        if (mScanControlWrapper == null) {
            return false;
        }
        if (mScanControlWrapper.mScanController == null) {
            return false;
        }


        if (mIsFirstPreviewFrame) {
            mMonitor.onReceiveFirstPreviewFrame();
            mIsFirstPreviewFrame = false;
        }

        createDecodeMaSessionIFNeed();

        // <2>预览解析管理器接收操作
        boolean ret = false;
        try {
            // Exceptions from the controller are logged and reported as false, the same as a frame
            // with no result.
            ret = mScanControlWrapper.mScanController.onPreviewFrame(data, width, height, rotation);
        } catch (Throwable e) {
            Log.e(TAG, "some exceptions happened, when invoking the processBuffer method...", e);
        }
        return ret;
    }

    private void createDecodeMaSessionIFNeed() {
    }

    /**
     * 透传图片URL到底层去解析
     *
     * @param uri 相机拍摄或者相册选择的图片资源
     * @return 是否解析成功
     */
    public boolean processImage(String uri) {
        if (mScanControlWrapper == null) {
            return false;
        }
        if (mScanControlWrapper.mScanController == null) {
            return false;
        }
        boolean ret = false;
        final Activity activity = mOutFragmentActivityRef.get();
        if (activity == null) {
            return false;
        }
        try {

            Uri albumUri = null;
            // A parse failure leaves albumUri null, which is then passed to URLUtil unchanged.
            try {
                albumUri = Uri.parse(uri);
            } catch (Throwable e) {
            }

            // Defaults used when URLUtil gives no result: the raw string is treated as a file path
            // with no rotation.
            String filePath = uri;
            int rotate = 0;
            Pair<String, Integer> filePathAndOrientationFromUri = URLUtil.getImagePathAndOrientationFromUri(activity, albumUri);
            if (filePathAndOrientationFromUri != null) {
                filePath = filePathAndOrientationFromUri.first;
                rotate = filePathAndOrientationFromUri.second;
            }

            // Both the resolved path and the original URI string are passed on, together with the
            // application context.
            ret = mScanControlWrapper.mScanController.performDecodeFromPath(filePath, rotate, uri, mContext);

        } catch (Throwable e) {
            Log.e(TAG, "some exceptions happened, when invoking the processImage method...", e);
        }
        return ret;
    }

    private void generateDecodeMa() {
    }

    /**
     * Only forwards to the global state; it is a no-op before initPlugin.
     */
    public void onStart() {
        if (mScancodeGlobalState != null) {
            mScancodeGlobalState.onStart();
        }

    }

    public void onResume() {
        if (mScancodeGlobalState != null) {
            mScancodeGlobalState.onResume();
        }
        // Marks the controller started and clears its task count and decode-success flag, so a
        // resumed page starts a fresh scan.
        if (mScanControlWrapper != null && mScanControlWrapper.mScanController != null) {
            mScanControlWrapper.mScanController.isFragmentStarted = true;
            mScanControlWrapper.mScanController.setTaskCount(0);

            mScanControlWrapper.mScanController.setDecodeSuccess(false);
        }
        if (mQRAndBarProcessor != null) {
            mQRAndBarProcessor.onResume();
        }

    }

    public void onPause() {
        if (mScancodeGlobalState != null) {
            mScancodeGlobalState.onPause();
        }
        if (mScanControlWrapper != null && mScanControlWrapper.mScanController != null) {
            // The task count is cleared on pause as well, so queued work is not counted after the
            // next resume.
            mScanControlWrapper.mScanController.setTaskCount(0);
        }
    }

    public void onStop() {
        if (mScancodeGlobalState != null) {
            mScancodeGlobalState.onStop();
        }
        if (mScanControlWrapper != null) {
            // Clears the started flag that onResume set on the scan controller.
            mScanControlWrapper.mScanController.isFragmentStarted = false;
        }

        if (mQRAndBarProcessor != null) {
            mQRAndBarProcessor.onStop();
        }
    }

    /**
     * Only the result view controller is torn down here.
     */
    public void destroy() {
        if (mResultViewController != null) {
            mResultViewController.onDestroy();
        }
    }

    /**
     * True when OrangeUtil.scanAREnable() reports the scan AR feature disabled.
     */
    public static boolean downgradeScanAR() {
        return !OrangeUtil.scanAREnable();
    }


    /**
     * Built only through setOutPreviewController, because the constructor is private.
     */
    static class PreviewControllerWrapper implements PreviewController {
        private PreviewController mOutPreviewCOntroller;

        private PreviewControllerWrapper() {
        }

        @Override
        public void startPreview() {
            Log.d(TAG, "invoking the startPreview method of out...");
            if (mOutPreviewCOntroller != null) {
                mOutPreviewCOntroller.startPreview();
            }
        }

        @Override
        public void stopPreview() {
            Log.d(TAG, "invoking the stopPreview method of out...");
            if (mOutPreviewCOntroller != null) {
                mOutPreviewCOntroller.stopPreview();
            }
        }
    }

    /**
     * Called from the global state's onSingleFrameResult with the scan type on success and with no
     * argument on failure.
     */
    public interface IScanCodeResultListener {
        void onSuccess(String scanType);

        void onFailed();
    }
}
