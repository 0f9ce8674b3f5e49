/*
 * Runs a camera scan screen that decodes preview frames one at a time and turns one or two decoded
 * codes into a navigation to the award page. onResume measures the decode rectangle once and then
 * opens the camera, either at once if a surface already exists or later from the surface callback;
 * onPause closes the camera again. Each delivered preview frame becomes a DecodeTask on the task
 * executor unless a decode is still running, and its result comes back through handleResult.
 * handleResult either asks for another frame or calls open. Codes of dm type 12 and 13 are paired
 * through preSimpleResult, and a code passed in the launching URI seeds that memory on the next
 * resume.
 */
package com.taobao.taobao.scancode.lottery;

import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.taobao.util.TaoLog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.lottery.SimpleMaDecoder;
import com.alibaba.android.lottery.SimpleResult;
import com.taobao.android.nav.Nav;
import com.taobao.android.scancode.R;
import com.taobao.android.scanui.ScancodeUniversalMsgToast;
import com.taobao.orange.OrangeConfig;
import com.taobao.phenix.intf.Phenix;
import com.taobao.tao.Globals;
import com.taobao.tao.util.DensityUtil;
import com.taobao.taobao.scancode.gateway.util.KakaLibPreviewController;
import com.taobao.taobao.scancode.huoyan.camera.CameraManager;
import com.taobao.taobao.scancode.huoyan.util.AsyncTaskExecInterface;
import com.taobao.taobao.scancode.huoyan.util.AsyncTaskExecManager;
import com.taobao.taobao.scancode.huoyan.views.CameraScanVerticalSeekBar;
import com.taobao.taobao.scancode.v2.result.MaResult;
import com.taobao.taobao.scancode.v2.utils.CodeMarkerUtils;
import com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog;

import java.io.IOException;

public class ScanFragment extends Fragment implements Camera.PreviewCallback, KakaLibPreviewController, IHandleLotteryResult {

    /**
     * Passed to DecodeTask.setDoubleScan for every frame; onCreate turns it off unless the config
     * value is exactly "1".
     */
    private boolean enableDouble = true;//是否支持二合一

    private ViewGroup rootView;
    private String TAG = "Lottery";
    private String pageName = "LOTTERY_ACTIVITY";

    //扫码控制器
    private CameraManager cameraManager;
    //解码任务执行器
    private AsyncTaskExecInterface mTaskExec;

    //预览界面
    private SurfaceView previewView;

    /**
     * Created once in the constructor and set to null in onDestroy; resumed registers it and
     * paused removes it.
     */
    private SurfaceHolder.Callback surfaceHolderCallback;
    /**
     * Set and cleared only by the surface callback; resumed uses it to choose between opening the
     * camera now and waiting for surfaceCreated.
     */
    private boolean hasSurface;

    /**
     * Gates camera opening in initCameraAndStartPreview and initCamera, so a surface created after
     * pause opens nothing.
     */
    private boolean isResume;
    /**
     * Lets paused skip the camera teardown when resumed has never run.
     */
    private boolean isResumedFunCalled;
    /**
     * Must be true for requestOneFramePreviewCallback to ask for a frame; stopCameraFrame clears
     * it and restartPreviewMode sets it.
     */
    private boolean inScanning;
    /**
     * True while a DecodeTask is outstanding; frames arriving meanwhile are dropped, and
     * handleResult or a failed dispatch clears it.
     */
    private boolean isDecoding;

    /**
     * Larger measured side of the viewfinder container, handed to each DecodeTask together with
     * dpToPx.
     */
    private int viewfinderHuoyanViewWidth;
    /**
     * Decode rectangle, computed once by setRectParams; being non-null is what makes later
     * setRectParams calls return early.
     */
    private Rect dpToPx;

    //触摸手势监听器
    private ViewfinderTouchListener viewfinderTouchListener;

    private ImageView mFirstImg, mSecondImg;

    // 配置项
    private String historyUrl;//历史记录跳转链接
    private String mainAwardUrl;//扫码跳转链接
    private String manualUrl, manualText;//提交码子链接
    private String helpUrl;//帮助中心链接
    private String firstTipsUrl, secondTipsUrl;//扫描提示图片链接


    /**
     * Fallbacks used when the config has no value for the matching key.
     */
    private final String DEFAULT_MAIN_URL = "//market.m.taobao.com/apps/market/lotteryscanaward/index.html?wh_weex=true&agComeFrom=agScan";
    private final String DEFAULT_HISTORY = "//market.m.taobao.com/apps/market/lotteryscanaward/index.html?wh_weex=true&agComeFrom=agScan&agPageType=history";
    private String DEFAULT_FIRST = "//gw.alicdn.com/tfs/TB1g01.XGagSKJjy0FbXXa.mVXa-1080-373.png";
    private String DEFAULT_SECOND = "//gw.alicdn.com/tfs/TB1l03ydMMPMeJjy1XbXXcwxVXa-1080-373.png";


    /**
     * Defaults are set here so the URL fields hold usable values even if the config read in
     * onCreate throws partway.
     */
    public ScanFragment() {
        historyUrl = DEFAULT_HISTORY;
        mainAwardUrl = DEFAULT_MAIN_URL;
        manualUrl = "";
        manualText = "";
        helpUrl = "";
        firstTipsUrl = "";
        secondTipsUrl = "";

        surfaceHolderCallback = new SurfaceHolder.Callback() {
            @Override
            public void surfaceCreated(SurfaceHolder surfaceHolder) {
                // Camera opening is left to initCameraAndStartPreview, which does nothing unless
                // the fragment is resumed.
                hasSurface = true;
                initCameraAndStartPreview();
            }

            @Override
            public void surfaceChanged(SurfaceHolder surfaceHolder, int i, int i1, int i2) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
                hasSurface = false;
            }
        };
        viewfinderTouchListener = new ViewfinderTouchListener();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // One try covers every step, so a throw keeps the constructor defaults for the remaining
        // fields and may leave mTaskExec or cameraManager null; initCamera recreates cameraManager
        // if needed.
        try {
            mTaskExec = new AsyncTaskExecManager().build();
            cameraManager = new CameraManager(getActivity().getApplicationContext());
            inScanning = true;

            OrangeConfig config = OrangeConfig.a();
            mainAwardUrl = config.getConfig("android_scancode_lottery", "ag_main_award_url", DEFAULT_MAIN_URL);
            historyUrl = config.getConfig("android_scancode_lottery", "ag_history_url", DEFAULT_HISTORY);
            manualUrl = config.getConfig("android_scancode_lottery", "ag_manual_url", "");
            manualText = config.getConfig("android_scancode_lottery", "ag_manual_text", "");
            helpUrl = config.getConfig("android_scancode_lottery", "ag_help_url", "");

            firstTipsUrl = config.getConfig("android_scancode_lottery", "ag_need_award", DEFAULT_FIRST);
            secondTipsUrl = config.getConfig("android_scancode_lottery", "ag_need_logistics", DEFAULT_SECOND);

            String tmp = config.getConfig("android_scancode_lottery", "ag_enable_double", "1");
            enableDouble = TextUtils.equals(tmp, "1");

        } catch (Throwable e) {
        }

        // A launching URI with both agMaType and agMaNo becomes a pending result whose dm type is
        // the parsed agMaType; a non-numeric agMaType makes parseInt throw, which is swallowed and
        // leaves nothing pending.
        try {
            //尝试从intent读取码类型和码值
            Uri uri = getActivity().getIntent().getData();
            if (uri != null) {
                String agMaType = uri.getQueryParameter("agMaType");
                String agMaNo = uri.getQueryParameter("agMaNo");
                if (!TextUtils.isEmpty(agMaType) && !TextUtils.isEmpty(agMaNo)) {
                    int type = Integer.parseInt(agMaType);
                    scanPageResult = new SimpleResult(1, agMaNo);
                    scanPageResult.setDmType(type);
                }
            }
        } catch (Throwable e) {
        }

        CodeMarkerUtils.get().post("Lottery_ui_fragment");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Views must be inflated and wired before setRectParams measures them.
        rootView = (ViewGroup) inflater.inflate(R.layout.scanview_default_lottery, container, false);
        initView();
        initViewFinder();
        setRectParams();
        return rootView;
    }

    private void initViewFinder() {
        rootView.findViewById(R.id.viewfinder_main).setOnTouchListener(viewfinderTouchListener);
        // Touch distance of 266 dp converted to pixels for the zoom gesture.
        viewfinderTouchListener.maxDistance = DensityUtil.dip2px(getContext(), 266.0f);
        viewfinderTouchListener.cameraScanVerticalSeekBar = (CameraScanVerticalSeekBar) rootView.findViewById(R.id.kakalib_seekbar);
        viewfinderTouchListener.seekBarComponent = rootView.findViewById(R.id.seekbarComponent);
        viewfinderTouchListener.zoomListener = new ViewfinderTouchListener.ScanViewGestureListener() {
            @Override
            public void onZoom(float progress) {
                try {
                    // Zoom level is progress scaled by the maximum zoom plus one, truncated; with
                    // a maximum of 30 and progress 0.5 this gives (int) 16.0 = 16.
                    cameraManager.changeZoom((int) (cameraManager.getMaxZoom() * progress + 1));
                } catch (Throwable e) {
                    TaoLog.Loge(TAG, e.getLocalizedMessage());
                }
            }
        };
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only computes on the first call; onCreateView usually has already filled dpToPx, so this
        // is a no-op then.
        setRectParams();
        resumed();
    }

    @Override
    public void onPause() {
        super.onPause();
        paused();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the listener's references to views and to this fragment's zoom callback once the
        // fragment is destroyed.
        viewfinderTouchListener.zoomListener = null;
        viewfinderTouchListener.cameraScanVerticalSeekBar = null;
        viewfinderTouchListener.seekBarComponent = null;
        viewfinderTouchListener = null;
        surfaceHolderCallback = null;
    }

    private void initView() {
        previewView = (SurfaceView) rootView.findViewById(R.id.surface_view);

        View titlePart = rootView.findViewById(R.id.title);
        titlePart.setVisibility(View.VISIBLE);
        titlePart.setBackgroundResource(R.color.title_bar);

        View titleLeftPart = rootView.findViewById(R.id.scan_code_view_lly);
        titleLeftPart.setVisibility(View.VISIBLE);
        titleLeftPart = rootView.findViewById(R.id.kakalib_button_nav_left);
        titleLeftPart.setVisibility(View.VISIBLE);
        //close button
        titleLeftPart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!getActivity().isFinishing()) {
                    getActivity().finish();
                }
            }
        });

        // History is always shown, while help and manual entry appear only when their config
        // strings are non-empty.
        View historyButton = rootView.findViewById(R.id.btn_history);
        historyButton.setVisibility(View.VISIBLE);
        historyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The tracking parameter is appended with "&", so the configured history URL must
                // already carry a query string.
                Nav.from(v.getContext()).toUri(historyUrl + "&spm=a2126.10182270.0.0");
            }
        });

        if (!TextUtils.isEmpty(helpUrl)) {
            // The historyButton variable is reused here for the help button.
            historyButton = rootView.findViewById(R.id.btn_help);
            historyButton.setVisibility(View.VISIBLE);
            historyButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Nav.from(v.getContext()).toUri(helpUrl);
                }
            });
        }


        if (!TextUtils.isEmpty(manualUrl)) {
            View manual = rootView.findViewById(R.id.manual_lly);
            manual.setVisibility(View.VISIBLE);
            manual.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Nav.from(v.getContext()).toUri(manualUrl + "&spm=a2126.10182270.0.0");
                }
            });

            TextView manualTips = (TextView) manual.findViewById(R.id.manual_tips);
            manualTips.setText(manualText);
        }

        mFirstImg = (ImageView) rootView.findViewById(R.id.first_tips_image);
        mSecondImg = (ImageView) rootView.findViewById(R.id.second_tips_image);

        try {
            // Keeps both tip images at a 1080:373 ratio of the screen width; a 720 px wide screen
            // gives (720 × 373 + 0.1) / 1080 ≈ 248.67, truncated to 248.
            int h = (int) ((getResources().getDisplayMetrics().widthPixels * 373 + 0.1) / 1080);
            mFirstImg.getLayoutParams().height = h;
            mSecondImg.getLayoutParams().height = h;
            Phenix.instance().with(getContext()).load(firstTipsUrl).into(mFirstImg);
            Phenix.instance().with(getContext()).load(secondTipsUrl).into(mSecondImg);
        } catch (Throwable e) {
        }
    }

    /**
     * Measures with an UNSPECIFIED spec of size 0, so each view reports its wrap-content size
     * rather than a laid-out size.
     */
    private void setRectParams() {

        if (dpToPx != null)
            return;
        //解码区域计算
        int width10;
        int height10;
        int width12;
        int width21;
        int height21;
        int width22;
        int height22;
        int width40;
        int height40;
        int width41;
        int height41;
        width10 = height10 = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

        View barcodeTopView = rootView.findViewById(R.id.title);
        barcodeTopView.measure(width10, height10);
        width21 = barcodeTopView.getMeasuredWidth();
        height21 = barcodeTopView.getMeasuredHeight();
        width21 = width21 > height21 ? height21 : width21;//若是横屏的话，需要使用width,竖屏需要使用height
        barcodeTopView = rootView.findViewById(R.id.top_of_viewfinder);
        barcodeTopView.measure(width10, height10);
        width22 = barcodeTopView.getMeasuredWidth();
        height22 = barcodeTopView.getMeasuredHeight();
        // Left edge of the decode area is the title's thickness plus the top_of_viewfinder's
        // thickness, each the smaller of its measured sides; 48 and 100 give 148.
        width12 = width21 + (width22 > height22 ? height22 : width22);

        View containerView = rootView.findViewById(R.id.viewfinder_main);
        rootView.measure(width10, height10);
        width41 = rootView.getMeasuredWidth();
        height41 = rootView.getMeasuredHeight();

        containerView.measure(width10, height10);
        width40 = containerView.getMeasuredWidth();
        height40 = containerView.getMeasuredHeight();

        // Rectangle spans from that left edge to the root view's measured width and height, with
        // top 0.
        this.dpToPx = new Rect(width12, 0, width41, height41);
        this.viewfinderHuoyanViewWidth = width40 > height40 ? width40 : height40;
    }

    /***
     * 等待surface准备好，初始化并且启动camera
     */
    private void initCameraAndStartPreview() {
        // Order is open driver, start preview, then, only while scanning, request one frame and
        // start autofocus; any open or preview failure shows the error dialog and stops there.
        if (!isResume) {
            return;
        }
        boolean isOpenSuccess = true;
        this.rootView.setVisibility(View.VISIBLE);
        try {
            initCamera(previewView.getHolder(), false);
        } catch (Throwable e) {
            isOpenSuccess = false;
            TaoLog.Loge(TAG, e.getLocalizedMessage());
        }

        if (!isOpenSuccess) {
            showOpenCameraErrorDialog();
            return;
        }

        if (!invokeCameraPreviewMethod()) {
            showOpenCameraErrorDialog();
            return;
        }

        if (!inScanning) {
            return;
        }

        restartPreviewModeAndRequestOneFrame();

        cameraManager.startAutoFocus();
    }

    ///////////////////////////////Camera Implement////////////////////////////////////////

    private void initCamera(SurfaceHolder surfaceHolder, boolean isWithCrop) throws OutOfMemoryError, RuntimeException, IOException {
        // Throws on a null holder, and returns without opening when the camera is already open or
        // the fragment is not resumed.
        if (surfaceHolder == null) {
            throw new IllegalStateException("No SurfaceHolder provided");
        }
        if (cameraManager == null)
            cameraManager = new CameraManager(getActivity());
        if (cameraManager.isOpen()) {
            return;
        }
        if (!isResume)
            return;
        cameraManager.openDriver(surfaceHolder, isWithCrop, pageName);
    }

    private void closeCameraDriver() {
        if (cameraManager != null) {
            // Autofocus and preview are stopped before the driver is closed.
            cameraManager.stopAutoFocus();
            cameraManager.stopPreview();
            cameraManager.closeDriver();
        }
    }

    /**
     * Re-points the preview display at the current holder before asking the camera manager to
     * deliver a preview frame to onPreviewFrame; returns false when not scanning, when no manager
     * exists, or when either call throws.
     */
    private boolean requestOneFramePreviewCallback() {
        if (cameraManager != null && inScanning) {
            try {
                cameraManager.updatePreviewDisplayHolder(previewView.getHolder());
                cameraManager.requestPreviewFrame(this);
                return true;
            } catch (Exception e) {
                TaoLog.Loge(TAG, e.getLocalizedMessage());
            }
        }
        return false;
    }

    @Override
    public boolean invokeCameraPreviewMethod() {
        boolean isSuccess = false;
        if (cameraManager != null) {
            if (cameraManager.isOpen()) {
                try {
                    cameraManager.startPreviewRetry();
                    isSuccess = true;
                } catch (Throwable throwable) {
                    TaoLog.Loge(TAG, throwable.getLocalizedMessage());
                }
            }
        }
        return isSuccess;
    }

    /**
     * Builds a non-cancelable dialog whose confirm button only dismisses it and whose second
     * button also navigates to the help URL from resources; if any of this throws, a toast with
     * the error text is shown instead.
     */
    private void showOpenCameraErrorDialog() {
        try {
            LayoutInflater inflater = getActivity().getLayoutInflater();
            View view = inflater.inflate(
                    R.layout.scancode_open_camera_fail_alert, null
            );
            View confirmBtn = view.findViewById(R.id.btn_confirm);
            final TBMaterialDialog show = new TBMaterialDialog.Builder(
                    getActivity())
                    .customView(view, false).build();

            show.setCancelable(false);
            confirmBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    show.dismiss();
                }
            });
            View btnUrl = view.findViewById(R.id.btn_url);
            btnUrl.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    show.dismiss();
                    Nav.from(getActivity()).toUri(
                            Globals
                                    .getApplication()
                                    .getString(R.string.kakalib_msg_camera_framework_bug_url)
                    );
                }
            });
            show.show();
        } catch (Throwable e2) {
            ScancodeUniversalMsgToast.show(LayoutInflater.from(getActivity().getApplicationContext()), getActivity().getApplicationContext(), Globals.getApplication().getString(R.string.kakalib_msg_camera_framework_bug));
        }
    }

    /***
     * 重新启动
     */
    @Override
    public boolean restartPreviewMode() {
        // Always succeeds; it only re-enables frame requests and touches no camera state.
        this.inScanning = true;
        return true;
    }

    @Override
    public boolean restartPreviewModeAndRequestOneFrame() {
        //校验
        if (!restartPreviewMode()) {
            return false;
        }

        if (cameraManager != null) {
            if (cameraManager.isOpen()) {
                return requestOneFramePreviewCallback();
            }
        }

        return false;
    }

    @Override
    public boolean requestCameraFrame() {
        this.requestOneFramePreviewCallback();
        return false;
    }

    @Override
    public boolean stopCameraFrame() {
        // Later frame requests become no-ops until restartPreviewMode sets inScanning again.
        this.inScanning = false;
        return false;
    }

    @Override
    public Point getPreviewSize() {
        // Null when no camera manager exists.
        return this.cameraManager == null ? null : this.cameraManager.getCurrentPreviewResolotion();
    }

    @Override
    public boolean isFrontCamera() {
        return false;
    }

    @Override
    public boolean playScanSuccessSound() {
        // Fixed no-op returning false, so the call in handleResult plays nothing.
        return false;
    }

    @Override
    public boolean playLockAnim(MaResult result) {
        return false;
    }

    private void resumed() {
        // isResume must be set before opening, because initCameraAndStartPreview and initCamera
        // both bail out when it is false.
        isResume = true;
        isResumedFunCalled = true;

        if (hasSurface) {
            // 已有surface时直接打开相机
            initCameraAndStartPreview();
        } else {
            // 没有surface的话先注册回调，等待surface创建
            SurfaceHolder surfaceHolder = previewView.getHolder();
            surfaceHolder.addCallback(surfaceHolderCallback);
            surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        }

        // A pending URI code becomes the first half of a pair: dm type 13 shows the second tip
        // image and 12 shows the first, while any other type leaves the images untouched.
        if (scanPageResult != null) {
            preSimpleResult = scanPageResult;
            if (preSimpleResult.getDmType() == 13) {
                mFirstImg.setVisibility(View.GONE);
                mSecondImg.setVisibility(View.VISIBLE);
            } else if (preSimpleResult.getDmType() == 12) {
                mFirstImg.setVisibility(View.VISIBLE);
                mSecondImg.setVisibility(View.GONE);
            }
            scanPageResult = null;
        } else {
            // Without a pending code, any half-finished pair is discarded on resume and the first
            // tip is shown.
            preSimpleResult = null;
            mFirstImg.setVisibility(View.VISIBLE);
            mSecondImg.setVisibility(View.GONE);
        }
    }

    private void paused() {
        // The decoder's static grey data is released on every pause, even if resumed never ran.
        isResume = false;
        //释放灰度数据
        SimpleMaDecoder.sGreyData = null;
        if (!isResumedFunCalled) {
            return;
        }
        closeCameraDriver();
        // With no surface yet, the callback is removed so a surface created later cannot open the
        // camera after pause.
        if (!hasSurface) {
            // 如果没有碰过surface的话，这里主动去释放
            SurfaceHolder surfaceHolder = previewView.getHolder();
            if (null != surfaceHolder) {
                surfaceHolder.removeCallback(surfaceHolderCallback);
            }
            hasSurface = false;
        }
    }

    @Override
    public void onPreviewFrame(byte[] bytes, Camera camera) {
        // Only one decode runs at a time; frames arriving while one is in flight are dropped
        // without queueing.
        if (isDecoding) {
            return;
        }
        isDecoding = true;
        try {
            // This fragment is handed to the task as the result handler whose handleResult
            // receives the decoded result.
            DecodeTask decodeTask = new DecodeTask(this, bytes, camera);

            decodeTask.setViewfinderRect(this.dpToPx, this.viewfinderHuoyanViewWidth);

            decodeTask.setFlags(true, false);
            decodeTask.setDoubleScan(enableDouble);
            mTaskExec.execute(decodeTask, new Void[0]);
        } catch (Throwable throwable) {
            // Clearing the flag on dispatch failure lets a later frame start a new decode.
            isDecoding = false;
            TaoLog.Loge("scancode", throwable.getMessage());
        }
    }

    /**
     * Code taken from the launching URI, waiting for the next resumed to move it into
     * preSimpleResult.
     */
    private SimpleResult scanPageResult;
    /**
     * First code of a pair that is waiting for its partner of the other dm type.
     */
    private SimpleResult preSimpleResult;

    @Override
    public boolean handleResult(SimpleResult result) {
        // Cleared first so the next requested frame can be decoded whichever branch runs.
        isDecoding = false;
        if (result == null) {
            requestCameraFrame();
            return false;
        }

        playScanSuccessSound();

        // A result that already carries a subResult opens the pair directly, with no remembered
        // code needed.
        if (result.subResult != null) {
            open(result, result.subResult);
        } else if (result.getDmType() == 13) {
            // A 13 pairs only with a remembered 12; otherwise it replaces whatever is remembered,
            // including an earlier 13, and scanning continues. Scanning 12 and then 13 therefore
            // stores the 12 and then opens with both.
            if (preSimpleResult == null || preSimpleResult.getDmType() != 12) {
                mFirstImg.setVisibility(View.GONE);
                mSecondImg.setVisibility(View.VISIBLE);
                preSimpleResult = result;
                requestCameraFrame();
            } else {
                open(result, preSimpleResult);
            }
        } else if (result.getDmType() == 12) {
            // Mirror of the type 13 branch: a 12 pairs only with a remembered 13.
            if (preSimpleResult == null || preSimpleResult.getDmType() != 13) {
                mFirstImg.setVisibility(View.VISIBLE);
                mSecondImg.setVisibility(View.GONE);
                preSimpleResult = result;
                requestCameraFrame();
            } else {
                open(result, preSimpleResult);
            }
        } else if (result.getDmType() == 11) {
            // Dm type 11 opens alone, and any other dm type is ignored by asking for another
            // frame.
            open(result, null);
        } else {
            requestCameraFrame();
        }

        // Returns false on every path.
        return false;
    }

    /**
     * Builds the award URL: a single code goes in agCodeNoA, while a pair puts the current code in
     * agCodeNoB and the remembered one in agCodeNoC. agCodeType always comes from the current
     * result's getType. Codes "B1" then "C1" give "&agCodeNoB=B1&agCodeNoC=C1&agCodeType=…" with
     * the texts URI-encoded.
     */
    protected void open(SimpleResult nowResult, SimpleResult moreResult) {
        String codeType = null;
        String params = mainAwardUrl;
        if (moreResult == null) {
            params += "&agCodeNoA=" + Uri.encode(nowResult.getText());
            codeType = "" + nowResult.getType();
        } else {
            params += "&agCodeNoB=" + Uri.encode(nowResult.getText());
            params += "&agCodeNoC=" + Uri.encode(moreResult.getText());
            codeType = "" + nowResult.getType();
        }

        params += "&agCodeType=" + codeType;
        params += "&spm=a2126.10182270.0.0";

        boolean ret = Nav.from(getActivity()).toUri(params);
        // Successful navigation clears the pair memory and resets the tips without requesting a
        // frame; failed navigation keeps scanning.
        if (ret) {
            //清除二维码记忆
            preSimpleResult = null;
            mFirstImg.setVisibility(View.VISIBLE);
            mSecondImg.setVisibility(View.GONE);
        } else {
            requestCameraFrame();
        }
    }

}
