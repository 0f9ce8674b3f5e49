/*
 * Runs a camera scan page hosted in a tab. onCreate reads launch parameters into OutParams and
 * wires a CaptureViewController, the scan controller from a ScanControlWrapper, a camera-frame
 * result processor and an album result processor around one ScancodeGlobalState whose first
 * listener is the monitor. Lifecycle callbacks are forwarded to the view controller, and
 * onPreviewFrame passes frames to it only while isResumed is set, starting autofocus lazily after
 * each camera open. A camera callback configures parameters on open, retries a failed open once
 * and drops autofocus on release. The host must call setCameraManager and setTabBarController
 * before onCreate, because createCaptureViewController and the camera callback read them there.
 */
package com.taobao.taobao.scancode.gateway.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.mtl.appmonitor.AppMonitor;
import com.taobao.android.scancode.R;
import com.taobao.android.scancode.common.object.ScancodeResult;
import com.taobao.android.scancode.common.object.ScancodeType;
import com.taobao.android.scanui.IPage;
import com.taobao.android.scanui.ScancodeUniversalMsgToast;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.taobao.scan.camera.CameraManager;
import com.taobao.taobao.scan.camera.CameraThread;
import com.taobao.taobao.scancode.Monitor.ScancodeGlobalState;
import com.taobao.taobao.scancode.Monitor.ScancodeInfoMonitor;
import com.taobao.taobao.scancode.common.util.CommonUtils;
import com.taobao.taobao.scancode.gateway.business.URLWormhole;
import com.taobao.taobao.scancode.gateway.monitor.StatMonitor;
import com.taobao.taobao.scancode.gateway.util.CustomDecodeResultProcesser;
import com.taobao.taobao.scancode.gateway.util.DecodeResultQrFromAlbumProccesser;
import com.taobao.taobao.scancode.huoyan.camera.AutoFocusManagerZ;
import com.taobao.taobao.scancode.huoyan.camera.CameraConfigurationManager;
import com.taobao.taobao.scancode.huoyan.util.ToastUtil;
import com.ut.mini.UTAnalytics;
import com.ut.mini.internal.UTOriginalCustomHitBuilder;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 扫码内核
 */
public class ScanMainFragment extends Fragment implements IPage {

    private static final String KEY_TIPS = "tips";
    private static final String TAG = "ScanMainFragment";

    /**
     * Set in onCreate just before recordTabOpenTs reads it; swapping those two calls would make
     * the reported delay negative, and it would be skipped.
     */
    private long mOnCreateTs = 0;

    View rootView;
    private static boolean hasInitDecodeMa = false;

    /**
     * Created lazily by the first preview frame that finds it null, and stopped and nulled in
     * onCameraReleased, so each opened camera gets its own instance.
     */
    private AutoFocusManagerZ mAutoFocusManagerZ;
    private CaptureViewController mCaptureViewController;  //视图控制器
    /**
     * Handles decode results from camera frames; it is told of onResume and onStop by this
     * fragment.
     */
    private CustomDecodeResultProcesser mQRAndBarProcesser;

    /**
     * Keeps checkCallBackAction to at most one broadcast per fragment instance.
     */
    private boolean hasSendCallback;
    private OutParams mOutParams;  //参数

    private IPage.TabBarController mTabBarController;
    private CameraManager mCameraManager;

    private HashMap<String, String> mFestivalArgs = null;  //节日抽奖

    /**
     * Limits reopening to one attempt per run of failures; a successful open clears it.
     */
    private boolean hasRetriedCameraOpen;

    /**
     * Built by a field initializer, so it already exists when the constructor calls onPageInit; it
     * also serves as the lifecycle listener and is handed to the result processor.
     */
    ScancodeInfoMonitor monitor = new ScancodeInfoMonitor();
    private boolean needNotifyWhenStart;

    /**
     * 所有组件初始化
     */
    private void createCaptureViewController() {

        // Every setter below reads mOutParams, so this must run after OutParams is filled;
        // onCreate keeps that order.
        mCaptureViewController = new CaptureViewController(this);

        //设置状态监听
        ScancodeGlobalState state = new ScancodeGlobalState();
        // The monitor is registered before the controller and processors receive the state, so it
        // is the first listener on every lifecycle event.
        state.addLifecycleListener(getListenerForMonitor());   //监控
        mCaptureViewController.setScancodeGlobalState(state);
        state.addLifecycleListener(new ScancodeGlobalState.IScancodeLifecycleListener() {
            @Override
            public void onScancodeStart() {
            }

            @Override
            public void onScancodeStop(boolean isReverseScaned, String type) {
            }
        });

        mCaptureViewController.setActivityId(mOutParams.activityId);
        mCaptureViewController.setDesc(mOutParams.desc);
        mCaptureViewController.setScanMode(mOutParams.scanMode);
        mCaptureViewController.setIsScanActivity(mOutParams.isScanActivity);
        mCaptureViewController.setCallbackAction(mOutParams.callbackAction);
        mCaptureViewController.setTabBarController(mTabBarController);
        mCaptureViewController.setCameraManager(mCameraManager);
        mCaptureViewController.init();

        ScanControlWrapper mScanControlWrapper = new ScanControlWrapper(getActivity(), mCaptureViewController);
        // The same scan controller goes to the view controller and to both result processors, so
        // camera and album decoding share one controller.
        mCaptureViewController.setScanController(mScanControlWrapper.mScanController);  //传了解码器给 mCaptureViewController

        mQRAndBarProcesser = new CustomDecodeResultProcesser(mOutParams, mScanControlWrapper.mScanController, getActivity());
        mQRAndBarProcesser.setMonitor(monitor);
        mQRAndBarProcesser.setPreviewController(mCaptureViewController);
        // The processor gets the same state object as the view controller, so stop events it
        // raises also reach the monitor.
        mQRAndBarProcesser.setScancodeGlobalState(state);
        mQRAndBarProcesser.setPageName(mCaptureViewController.getPageName());
        mQRAndBarProcesser.mResultViewController = mCaptureViewController.getResultViewController();  //设置结果 扫描结果Controller

        mScanControlWrapper.setDecodeResultProcesser(mQRAndBarProcesser);

        //相册扫描
        DecodeResultQrFromAlbumProccesser mDecodeResultQrFromAlbumProccesser = new DecodeResultQrFromAlbumProccesser(mScanControlWrapper.mScanController, getActivity(), mOutParams.targetIntent, mOutParams.finishWhileExit);
        mDecodeResultQrFromAlbumProccesser.mResultViewController = mCaptureViewController.getResultViewController();
        mScanControlWrapper.setAlbumDecodeFlow(mDecodeResultQrFromAlbumProccesser);
        // Called last, after both processors are attached; scanMode picks which decode flow starts
        // as the active one.
        mScanControlWrapper.setDecodeFlowWithType(mOutParams.scanMode);

    }

    /**
     * 设置对各个生命周期关键点事件的监听
     * @return IScancodeLifecycleListener
     */
    private ScancodeGlobalState.IScancodeLifecycleListener getListenerForMonitor() {
        return monitor;      //用于监控
    }

    private boolean isFirstPreviewFrame;

    public ScanMainFragment() {
        // isFirstPreviewFrame is set here and again in onCreate, so each create cycle reports its
        // first frame to the monitor once.
        monitor.onPageInit();
        isFirstPreviewFrame = true;  //第一帧图片标志
    }

    /**
     * tab被点击
     */
    @Override
    public void onSelectedTabClick() {
        // Any tracking failure is swallowed so a tab click never throws.
        try {
            TBS.Adv.ctrlClickedOnPage("ScanHome", CT.Button, "ScanIconClick_Button");
        } catch (Throwable e) {
        }
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Log.e(TAG, "ScanMainFragment.onCreateView");

        rootView = inflater.inflate(R.layout.scancode_gateway_v2, container, false);

        // The connectivity receiver is registered on every onCreateView and unregistered only in
        // onDestroy.
        IntentFilter filter = new IntentFilter();
        filter.addAction("android.net.conn.CONNECTIVITY_CHANGE");
        mReceiver = new NetConnectionReceiver(this);
        getActivity().registerReceiver(mReceiver, filter);

        // The controller is built in onCreate, which runs before onCreateView; festival args reach
        // it only if setFestivalArgs was called before this point.
        if (mCaptureViewController != null) {
            mCaptureViewController.setFestivalArgs(getFestivalArgs());
            mCaptureViewController.onCreateView(rootView);
        }

        return rootView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.e(TAG, "ScanMainFragment.onCreate");
        mOnCreateTs = System.currentTimeMillis();
        isFirstPreviewFrame = true;

        // An existing receiver is reused and registered again rather than replaced.
        if (mScanBroadcastReceiver == null) {
            mScanBroadcastReceiver = new ScanBroadcastReceiver(getActivity());
        }
        mScanBroadcastReceiver.registerBroadcastReceiver();
        StatMonitor.register();
        AppMonitor.enableLog(false);
        recordTabOpenTs();
        super.onCreate(savedInstanceState);

        mOutParams = new OutParams();
        // Parameters are reread from the hosting activity on every onCreate, replacing any earlier
        // OutParams.
        mOutParams.getAllParamsFromUri(getActivity());

        createCaptureViewController();

        if (mCaptureViewController != null) {
            mCaptureViewController.onCreate(); //扫描页面内容的控制器
        }

        //相机状态监听  打开摄像头相关逻辑
        if (mCameraManager != null) {
            // The callback is installed only when a camera manager was supplied before onCreate;
            // otherwise camera open, failure and release go unhandled here.
            mCameraManager.setCameraCallback(new CameraThread.CameraCallback() {
                @Override
                public void onCameraOpened(int errorCode, int orientation) {
                    // Cleared on each successful open so a later failure may retry once more.
                    hasRetriedCameraOpen = false;
                    if (mCameraManager != null) {
                        try {
                            //设置相机参数
                            Camera camera = mCameraManager.getCamera();
                            // Without a camera object the parameters are left untouched.
                            if (camera == null) {
                                return;
                            }
                            CameraConfigurationManager mCameraConfigurationManager = new CameraConfigurationManager(getContext()) ;
                            mCameraConfigurationManager.initFromCameraParameters(camera);
                        } catch (Exception e) {
                            // A configuration failure is reported with the monitor's config ids
                            // and code 1; the open camera keeps running.
                            ScancodeInfoMonitor.commitScanException(monitor.getCameraConfigID(), monitor.getPiplineConfigID(), 1);
                        }
                    }
                }

                @Override
                public void onCameraOpenFailed() {
                    //捕获相机启动失败
                    ToastUtil.toastShortMsg(getContext(),getResources().getString(R.string.kakalib_msg_camera_framework_bug_title));

                    // Trace: first failure toasts, sets the flag and reopens; if that reopen also
                    // fails it toasts again but does not reopen. Each failure reports code 4.
                    if(mCameraManager != null && !hasRetriedCameraOpen){
                        hasRetriedCameraOpen = true;
                        mCameraManager.openCamera() ;
                    }
                    ScancodeInfoMonitor.commitScanException("-1", "-1", 4);
                }

                @Override
                public void onCameraReleased() {
                    // Releasing the camera stops autofocus and drops the instance. The next
                    // frame builds a new one for the reopened camera.
                    if (mAutoFocusManagerZ != null) {
                        mAutoFocusManagerZ.stop();
                        mAutoFocusManagerZ = null;
                    }
                }
            });

        }

    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (mCaptureViewController != null) {
            mCaptureViewController.onWindowFocusChanged(hasFocus);
        }
    }

    /**
     * 上报从点击tab到页面创建的耗时
     */
    private void recordTabOpenTs(){
        // Without arguments there is no click time, so nothing is reported.
        if(getArguments() == null){
            return;
        }

        long click_time =0 ;
        click_time = getArguments().getLong("click_time", 0);

        // Example: click_time 1000 and mOnCreateTs 1350 report 350 ms; a zero click time or a
        // delay of zero or less is not reported.
        if(click_time > 0){
            long delats = mOnCreateTs - click_time;
            if(delats > 0) {
                StatMonitor.commitPageOpen(delats);
            }
        }
    }

    @Override
    public void setTabBarController(TabBarController tabBarController) {
        mTabBarController = tabBarController;
    }

    @Override
    public void setCameraManager(CameraManager mCameraManager) {
        this.mCameraManager = mCameraManager;
    }

    /**
     * 发送埋点
     *
     * @param PageName pageName 页面名
     * @param EventName eventName 控件名
     * @param arg 附加信息
     */
    public static final void showEventTrack(String PageName , String EventName, Map<String, String> arg) {
        // Every failure in building or sending the hit is swallowed, so tracking never breaks the
        // caller.
        try {
            // For page "ScanHome" and event "Click" the key is "ScanHome_Click"; it is sent with
            // event id 2201 and arg as properties.
            String key = PageName + "_" + EventName;
            UTOriginalCustomHitBuilder commonHitBuilder = new UTOriginalCustomHitBuilder(PageName, 2201,
                    key, null, null, arg);
            String args = "";

            if (arg != null) {
                Set<String> keys = arg.keySet();
                for (String k : keys) {
                    String v = arg.get(k);
                    args += ("[" + k + ":" + v + "]");
                }
            }

            UTAnalytics.getInstance().getDefaultTracker().send(commonHitBuilder.build());
        } catch (Throwable e) {
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // Only the first back press counts, not auto-repeats. Returning true consumes it when
            // the controller closed an open decode result; false lets the host handle back.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                if (mCaptureViewController != null && mCaptureViewController.closeAntiOriginDecodeResult()) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 发送结果的回调
     */
    public void checkCallBackAction() {
        // Sends an ERROR result only when the launch supplied a callback action and this fragment
        // has not sent one; onDestroy calls it.
        if (!TextUtils.isEmpty(mOutParams.callbackAction) && !hasSendCallback) {
            ScancodeResult result = new ScancodeResult();
            result.code = "ERROR_CODE";
            result.type = ScancodeType.ERROR;
            CommonUtils.sendCallbackBroadcast(getActivity(), mOutParams.callbackAction, result);
            hasSendCallback = true;
        }
    }

    public void setFestivalArgs(HashMap<String, String> festivalArgs) {
        // A null map is ignored, so previously set args are kept.
        if(null == festivalArgs){
            return;
        }
        mFestivalArgs = festivalArgs;
    }

    public HashMap<String, String> getFestivalArgs() {
        return mFestivalArgs;
    }

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        // Frames arriving while paused are dropped before any monitor, autofocus or controller
        // work.
        if (!isResumed) {
            return;
        }

        // isFirstPreviewFrame is reset only in the constructor and in onCreate. Autofocus is
        // started whenever no instance exists, e.g. after the camera was released and reopened.
        if (isFirstPreviewFrame) {
            monitor.onReceiveFirstPreviewFrame();
            isFirstPreviewFrame = false;
        }
        if (mAutoFocusManagerZ == null) {
            // Autofocus is bound to the camera that delivered this frame.
            mAutoFocusManagerZ = new AutoFocusManagerZ(getContext(), camera);
            mAutoFocusManagerZ.start();
        }
        if (mCaptureViewController != null) {
            mCaptureViewController.onPreviewFrame(data, camera);
        }
    }

    @Override
    public void onResume() {
        // Set before anything else so frames arriving during resume are accepted.
        isResumed = true;
        if (mQRAndBarProcesser != null) {
            mQRAndBarProcesser.onResume();
        }

        super.onResume();
        Log.e(TAG, "ScanMainFragment.onResume");

        try {
            HashMap description = new HashMap<String, String>();
            description.put("spm", "a211br.9612298");
            description.put("spm-cnt", "a211br.9612298");

            // Closing and then reopening the tracked page, before setting its properties and name,
            // ties the page record to this activity on every resume.
            UTAnalytics.getInstance().getDefaultTracker().pageDisAppear(getActivity());
            UTAnalytics.getInstance().getDefaultTracker().pageAppearDonotSkip(getActivity());
            UTAnalytics.getInstance().getDefaultTracker().updatePageProperties(getActivity(), description);
            UTAnalytics.getInstance().getDefaultTracker().updatePageName(getActivity(), "Page_ScanHome");

        } catch (Exception e) {
            e.printStackTrace();
        }

        if (mCaptureViewController != null) {
            mCaptureViewController.onResume();
            // Preview starts after the controller's own onResume; onPause stops it in the reverse
            // order.
            mCaptureViewController.startPreview();  //开启预览
        }
    }

    @Override
    public void onPause() {
        // Cleared first so preview frames arriving during pause are dropped at once.
        isResumed = false;

        super.onPause();
        Log.e(TAG, "ScanMainFragment.onPause");

        if (urlReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(urlReceiver);
            urlReceiver = null;
        }

        if (mCaptureViewController != null) {
            mCaptureViewController.onPause();
            mCaptureViewController.stopPreview();
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        if (mCaptureViewController != null) {
            mCaptureViewController.onStart();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (mCaptureViewController != null) {
            mCaptureViewController.onActivityResult(requestCode, resultCode, data, getActivity());
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        if (mQRAndBarProcesser != null) {
            // The result processor stops before the view controller.
            mQRAndBarProcesser.onStop();
        }

        Log.e(TAG, "ScanMainFragment.onStop");

        if (mCaptureViewController != null) {
            mCaptureViewController.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs before receivers are unregistered; mOutParams is always set by then because
        // onCreate creates it.
        checkCallBackAction();

        Log.e(TAG, "ScanMainFragment.onDestroy");
        if (mScanBroadcastReceiver != null) {
            mScanBroadcastReceiver.unRegisterBroadcastReceiver();
            mScanBroadcastReceiver = null;
        }
        if (mReceiver != null && getActivity() != null) {
            getActivity().unregisterReceiver(mReceiver);
        }

        if (mCaptureViewController != null) {
            mCaptureViewController.onDestroy();
        }

        // Drops the host's tab bar reference so the fragment no longer holds it.
        mTabBarController = null;
    }

    /**
     * volatile so a write from a lifecycle callback is seen by reads on other threads, as in
     * onPreviewFrame.
     */
    private volatile boolean isResumed;
    private NetConnectionReceiver mReceiver;

    /**
     * Holds the fragment only weakly, so the registered receiver does not keep a destroyed
     * fragment alive.
     */
    public static class NetConnectionReceiver extends BroadcastReceiver {

        private WeakReference<ScanMainFragment> fragmentWeakReference;

        public NetConnectionReceiver(ScanMainFragment scanMainFragment) {
            fragmentWeakReference = new WeakReference<>(scanMainFragment);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent == null || !"android.net.conn.CONNECTIVITY_CHANGE".equals(intent.getAction())) {
                return;
            }
            // Only a loss of connectivity shows the toast; regaining it does nothing.
            boolean isNoConnectivity = intent.getBooleanExtra("noConnectivity", false);
            if (isNoConnectivity) {
                ScanMainFragment scanMainFragment = fragmentWeakReference.get();
                if (scanMainFragment == null) {
                    return;
                }
                scanMainFragment.drawNoConnectToast();
            }
        }
    }

    private ScanBroadcastReceiver mScanBroadcastReceiver;

    private BroadcastReceiver urlReceiver;

    private void drawNoConnectToast() {  //网络变化的通知
        // The toast is shown only while the fragment is resumed.
        if (isResumed == true) {
            ScancodeUniversalMsgToast.show(getActivity().getLayoutInflater(), getApplicationContext(), getResources().getString(R.string.scancode_no_network));
        }
    }

    private void finishActivity() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.finish();
        }
    }

    /**
     * Returns null when the fragment is not attached to an activity.
     */
    private Context getApplicationContext() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            return activity.getApplicationContext();
        }
        return null;
    }

    public URLWormhole getUrlWormhole() {
        // Null until onCreate has built OutParams.
        return mOutParams == null ? null : mOutParams.urlWormhole;
    }

    @Override
    public Fragment getFragment() {
        return this;
    }
}
