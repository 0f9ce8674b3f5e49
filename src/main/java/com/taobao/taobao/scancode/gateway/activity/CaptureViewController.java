/*
 * Runs a camera code-scanning screen inside a host support Fragment. It builds the header buttons,
 * the viewfinder child fragment, an optional promotional banner and the result overlays, and it
 * routes camera preview frames to a ScancodeController. The host supplies collaborators through
 * the setters, then calls init, onCreate, onCreateView and the lifecycle methods; most of these
 * dereference the scan controller, root view or result controller without checking. The
 * handlePreviewFrame flag is the shared gate: startPreview sets it, stopPreview and onPreResult
 * clear it, and onPreviewFrame forwards frames for decoding only while it is set, although the
 * dark-image check runs on every frame. Album picks return through onActivityResult and go either
 * to QR decoding or to image search, depending on remote config.
 */
package com.taobao.taobao.scancode.gateway.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.Keep;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.PagerAdapter;
import android.taobao.util.NetWork;
import android.taobao.util.TaoLog;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONException;
import com.etao.feimagesearch.ImageSearchBridge;
import com.etao.feimagesearch.adapter.UTAdapter;
import com.etao.feimagesearch.intelli.IntelliDetectManger;
import com.etao.feimagesearch.ui.preview.PreviewManager2;
import com.etao.imagesearch.component.preview.AlbumImageVO;
import com.etao.imagesearch.component.preview.DefaultPreviewListener;
import com.etao.imagesearch.component.preview.PreviewManager;
import com.taobao.android.nav.Nav;
import com.taobao.android.scancode.R;
import com.taobao.android.scanui.IPage;
import com.taobao.android.scanui.ScancodeUniversalMsgToast;
import com.taobao.android.scanui.util.EasyOriginal;
import com.taobao.android.scanui.util.ScanLog;
import com.taobao.android.task.Coordinator;
import com.taobao.databoard.utils.DataBoardUtil;
import com.taobao.location.client.TBLocationCallback;
import com.taobao.location.client.TBLocationClient;
import com.taobao.location.common.TBLocationDTO;
import com.taobao.location.common.TBLocationOption;
import com.taobao.orange.OrangeConfig;
import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.runtimepermission.PermissionUtil;
import com.taobao.statistic.CT;
import com.taobao.statistic.TBS;
import com.taobao.tao.Globals;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;
import com.taobao.tao.util.DataBoardConfig;
import com.taobao.taobao.scan.camera.CameraManager;
import com.taobao.taobao.scancode.Monitor.ScancodeGlobalState;
import com.taobao.taobao.scancode.antifake.object.BlueStarResponseDataNew;
import com.taobao.taobao.scancode.common.util.CommonUtils;
import com.taobao.taobao.scancode.common.util.OrangeUtil;
import com.taobao.taobao.scancode.gateway.object.ScanViewType;
import com.taobao.taobao.scancode.gateway.object.ScancodeBannerInfo;
import com.taobao.taobao.scancode.gateway.object.ScancodeBannerRequest;
import com.taobao.taobao.scancode.gateway.object.ScancodeMode;
import com.taobao.taobao.scancode.gateway.util.OrangeConfigManager;
import com.taobao.taobao.scancode.gateway.util.PreviewController;
import com.taobao.taobao.scancode.gateway.util.ScancodeController;
import com.taobao.taobao.scancode.history.activity.ScanHistoryActivity;
import com.taobao.taobao.scancode.history.business.ScanHistoryBusiness;
import com.taobao.taobao.scancode.history.object.ScanList;
import com.taobao.taobao.scancode.huoyan.util.ToastUtil;
import com.taobao.taobao.scancode.scanactivity.activity.ScanActivityDetailFragment;
import com.taobao.taobao.scancode.v2.utils.CodeMarkerUtils;
import com.taobao.uikit.component.Banner;
import com.taobao.uikit.component.IndicatorView;
import com.taobao.uikit.component.LoopViewPager;
import com.taobao.uikit.extend.feature.view.TUrlImageView;
import com.ut.mini.UTAnalytics;
import com.ut.mini.UTTracker;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

import org.json.JSONArray;

/**
 * 扫码页面V2
 */
@Keep
public class CaptureViewController implements IntelliDetectManger.IntelliDetectCallback, PreviewController {

    /**
     * Analytics page name used when isScanActivity is true. setPageName chooses between this value
     * and PAGE_NAME_DEFAULT.
     */
    public static final String PAGE_NAME_ACTIVITY = "HuoyanPark";
    public static final String PAGE_NAME_DEFAULT = "ScanHome";
    private static final String TAG = "CaptureCodeFragmentV2";
    /**
     * Request code given to the album picker in decodeQRFromAlbum and matched again in
     * onActivityResult. Results carrying any other request code are ignored.
     */
    protected static final int REQUEST_CODE_GET_ALBUM_4_DECODE = 1;

    /**
     * Host fragment that supplies the context, resources, activity and child fragment manager for
     * every view and fragment operation here.
     */
    private Fragment mFragment;

    private final Handler mHandler = new Handler(Looper.getMainLooper());

    private ScanViewFragmentV2 scanViewFragment;
    private ScanActivityDetailFragment scanActivityDetailFragment;
    private boolean isScanActivity;
    private String activityId;
    private String desc;
    private TUrlImageView mAlbumView;
    private Banner mBanner;
    private CharSequence callbackAction;
    /**
     * Decode gate. onPreviewFrame passes frames to the scan controller only while this is true.
     * startPreview sets it, stopPreview clears it, and onPreResult clears it once to claim a
     * single result.
     */
    private boolean handlePreviewFrame;
    private ScancodeMode scanMode;
    private ScancodeController mScanController;

    /**
     * Optional collaborator. Every use is null-checked, and onDestroy clears it so the
     * result-overlay overrides stop touching the tab bar.
     */
    private IPage.TabBarController mTabBarController;

    private CameraManager mCameraManager;
    private View mRootView;
    private IntelliDetectManger mDetectManger;
    /**
     * Read from the camera parameters on the first frame and then reused for every later frame,
     * together with mPreviewFormat.
     */
    private Camera.Size mPreviewSize;
    private int mPreviewFormat;

    private ResultViewController mResultViewController;
    /**
     * Makes the network-restored toast in updateHisView appear at most once for each controller
     * instance.
     */
    private boolean showNetworkErrTip = false;

    private String pageName = PAGE_NAME_DEFAULT;
    /**
     * An empty help URL means a tap on the help button only records tracking and navigates
     * nowhere; initConfig may overwrite it.
     */
    private String helpUrl = "";
    /**
     * Kept as a string because updateScanHelpView hides the button only when the value equals
     * "false". A null value from config therefore leaves the button visible.
     */
    private String isHelp = "true";
    private int countdown = 12;

    private ScancodeGlobalState scancodeGlobalState;

    /**
     * Minimum number of milliseconds between dark-image checks in handleDarkImage. initConfig may
     * replace it with a value from remote config.
     */
    private long mDarkCheckInterval = 1000L;

    private ScanViewType mCurrentScanViewType;

    private HashMap<String, String> mFestivalArgs = null;
    /**
     * Counts calls to updateViewSize over the controller's whole life and is never reset, so at
     * most ten calls do any work.
     */
    private int mMaxGetTabBarCount = 0;

    public CaptureViewController(Fragment fragment) {
        mFragment = fragment;
    }

    /**
     * Must run after setScanMode, because initScanViewType reads scanMode. It must also run before
     * anything that uses mResultViewController, such as onDestroy or closeAntiOriginDecodeResult.
     * The anonymous subclass wraps each overlay method so the tab bar hides when a full result
     * view appears and comes back when the view closes, then defers to the base behaviour.
     */
    public void init(){
        initScanViewType();
        mResultViewController = new ResultViewController(R.id.scancode_antifake_fragment, mFragment.getChildFragmentManager(), mFragment.getActivity()) {
            @Override
            public void showFlowerBar(int anim, String str, String logoUrl) {
                if(mTabBarController != null){
                    mTabBarController.hide();
                }
                super.showFlowerBar(anim, str, logoUrl);
            }

            @Override
            public void showBlueStarBackgroundView() {
                if(mTabBarController != null){
                    mTabBarController.hide();
                }
                super.showBlueStarBackgroundView();
            }

            @Override
            public boolean closeBlueStarFlower() {
                if(mTabBarController != null){
                    mTabBarController.show();
                }
                return super.closeBlueStarFlower();
            }

            @Override
            public boolean closeAntiOriginDecodeResult() {
                if(mTabBarController != null){
                    mTabBarController.show();
                }
                return super.closeAntiOriginDecodeResult();
            }

            // Unlike the close methods, this override shows the tab bar only when it is currently
            // hidden.
            @Override
            protected void hideAntiFakeContainer() {
                if(mTabBarController != null){
                    if(!mTabBarController.isShow()){
                        mTabBarController.show();
                    }
                }
                super.hideAntiFakeContainer();
            }

            @Override
            public void showErrorBlueStarWebBar(String message) {
                if(mTabBarController != null){
                    mTabBarController.hide();
                }
                super.showErrorBlueStarWebBar(message);
            }

            @Override
            public void showBlueStarWebBar(BlueStarResponseDataNew responseData) {
                if(mTabBarController != null){
                    mTabBarController.hide();
                }
                super.showBlueStarWebBar(responseData);
            }
        };
        // Lets the result controller pause and resume decoding through this class's startPreview
        // and stopPreview.
        mResultViewController.setPreviewController(this);

    }

    public void setIsScanActivity(boolean isScanActivity) {
        this.isScanActivity = isScanActivity;
    }

    public void setCallbackAction(String callbackAction) {
        this.callbackAction = callbackAction;
    }

    public void setTabBarController(IPage.TabBarController tabBarController){
        mTabBarController = tabBarController;
    }

    public void setCameraManager(CameraManager cameraManager){
        mCameraManager = cameraManager;
    }

    public void setActivityId(String activityId) {
        this.activityId = activityId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    /**
     * If onStart has already created a detector, the new controller receives it at once; otherwise
     * onStart hands it over later.
     */
    public void setScanController(ScancodeController scanController){
        this.mScanController = scanController;
        if(mDetectManger != null){
            mScanController.setIntelliDetectManger(mDetectManger);
        }
    }

    /**
     * Ignored when no scan controller has been set yet, so it only takes effect after
     * setScanController.
     */
    public void setForbidPreviewDetect(boolean forbidPreviewDetect){
        if(mScanController != null){
            mScanController.setForbidPreviewDetect(forbidPreviewDetect);
        }
    }

    public void setScanMode(ScancodeMode scanMode){
        this.scanMode = scanMode;
    }

    /**
     * Refreshes the page name in case isScanActivity changed after init, and arms frame handling
     * before any view exists.
     */
    public void onCreate() {
        Log.e(TAG, "onCreate");
        setPageName();
        startPreview();
    }

    public ResultViewController getResultViewController() {
        return mResultViewController;
    }

    public void setFestivalArgs(HashMap<String, String> festivalArgs){
        this.mFestivalArgs = festivalArgs;
    }
    public HashMap<String, String> getFestivalArgs(){
        return this.mFestivalArgs;
    }

    /**
     * Shares the root view with the scan controller before initViews, because the later steps look
     * up children of mRootView. Banner set-up errors are caught, so a layout mismatch cannot abort
     * view creation.
     */
    public void onCreateView(View rootView) {
        mRootView = rootView;
        if (mScanController != null) {
            mScanController.setRootView(mRootView);
        }

        initViews();
        try {
            if (OrangeUtil.isUseOldViewSystem()) {
                addBannerV2();
            } else {
                hideBannerV2();
                ScanLog.i("Hide old bannerV2");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * 走新版的UI 所以这里隐藏掉广告
     */
    private void hideBannerV2() {
        // Only hides the banner view. No banner request is made on this path.
        mBanner = (Banner) mRootView.findViewById(R.id.banner_scan_v2);
        mBanner.setVisibility(View.GONE);
    }

    /**
     * Sizes the banner, then requests its entries. The pager, indicator and adapter are built only
     * inside the success callback. If no entries arrive or parsing fails, the banner stays visible
     * but holds no pages.
     */
    private void addBannerV2() {
        mBanner = (Banner) mRootView.findViewById(R.id.banner_scan_v2);
        mBanner.setVisibility(View.VISIBLE);
        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) mBanner.getLayoutParams();
        // Both dimensions come from resources scaled by CommonUtils.calculate. The pager below
        // uses the same scaling, so the banner and the pager share one size.
        lp.width = (int) CommonUtils.calculate(mFragment.getContext(), mFragment.getResources().getDimension(R.dimen.ad_banner_w));
        lp.height = (int) CommonUtils.calculate(mFragment.getContext(), mFragment.getResources().getDimension(R.dimen.ad_banner_viewpager_h));
        mBanner.setLayoutParams(lp);

        ScancodeBannerRequest request = new ScancodeBannerRequest();
        request.bizType = "scancodeBannerInfo";
        RemoteBusiness.build(request).addListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                try {
                    if (mtopResponse.getDataJsonObject() == null) {
                        return;
                    }
                    org.json.JSONObject response = mtopResponse.getDataJsonObject();
                    JSONArray jsonArray = null;
                    try {
                        // A missing "infos" key or a value of another type is swallowed here.
                        // jsonArray then stays null and nothing is shown.
                        jsonArray = (JSONArray) response.get("infos");
                    } catch (Throwable ignore) {
                    }
                    if (jsonArray != null && jsonArray.length() > 0) {
                        final ArrayList<ScancodeBannerInfo> infos = new ArrayList<ScancodeBannerInfo>();
                        try {
                            // The catch sits outside the loop, so parsing stops at the first bad
                            // entry but keeps the entries before it. For example, with three
                            // entries where the second lacks "link", getString throws and only the
                            // first entry is used.
                            for (int index = 0; index < jsonArray.length(); index++) {
                                org.json.JSONObject jsonObject = jsonArray.getJSONObject(index);
                                ScancodeBannerInfo info = new ScancodeBannerInfo();
                                info.pic = jsonObject.getString("pic");
                                info.link = jsonObject.getString("link");
                                info.id = jsonObject.getString("id");
                                infos.add(info);
                            }
                        } catch (Throwable ignore) {
                        }

                        if (infos.size() <= 0) {
                            return;
                        }

                        final List<View> viewList = new ArrayList<View>();
                        for (int i1 = 0; i1 < infos.size(); i1++) {
                            final ScancodeBannerInfo info = infos.get(i1);
                            final ImageView imageView = new ImageView(mFragment.getContext());
                            imageView.setBackgroundColor(Color.TRANSPARENT);
                            // Images load asynchronously. Each view goes into the pager at once
                            // and receives its bitmap only when the final, non-intermediate image
                            // arrives. Returning false when the drawable has no bitmap reports the
                            // event as not handled.
                            Phenix.instance().with(Globals.getApplication()).load(info.pic).succListener(new IPhenixListener<SuccPhenixEvent>() {
                                @Override
                                public boolean onHappen(SuccPhenixEvent event) {
                                    if (event.getDrawable() != null && !event.isIntermediate()) {
                                        Bitmap bitmap = event.getDrawable().getBitmap();
                                        if (bitmap == null) {
                                            return false;
                                        }
                                        imageView.setImageBitmap(bitmap);
                                    }
                                    return true;
                                }

                            }).fetch();
                            imageView.setScaleType(ImageView.ScaleType.FIT_XY);
                            imageView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                            // Loop index captured for the click handler. Tracking labels are
                            // 1-based, so the first banner reports "bannerclick1".
                            final int index = i1;
                            imageView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View view) {
                                    TBS.Adv.ctrlClickedOnPage(PAGE_NAME_DEFAULT, CT.Button, "bannerclick" + (index + 1),
                                            "spm=a211br.9612298.2." + (index + 1) + ",activityId=" + info.id);
                                    Nav.from(mFragment.getActivity()).toUri(info.link);
                                }
                            });
                            viewList.add(imageView);
                        }
                        mBanner.setVisibility(View.VISIBLE);
                        mBanner.setRatio(0.2631579f);
                        mBanner.setAutoScroll(true);
                        final View container = LayoutInflater.from(mFragment.getContext()).inflate(R.layout.layout_scan_banner_v2, null);

                        final LoopViewPager viewPager = (LoopViewPager) container.findViewById(R.id.viewpager);
                        ViewGroup.LayoutParams params = viewPager.getLayoutParams();
                        params.width = (int) CommonUtils.calculate(mFragment.getContext(), mFragment.getResources().getDimension(R.dimen.ad_banner_w));
                        params.height = (int) CommonUtils.calculate(mFragment.getContext(), mFragment.getResources().getDimension(R.dimen.ad_banner_viewpager_h));
                        viewPager.setLayoutParams(params);
                        // The inflated pager and indicator are given the uikit library's own
                        // resource ids before the container is passed to mBanner.setLayout.
                        viewPager.setId(com.taobao.uikit.R.id.viewpager);
                        final IndicatorView indicatorView = (IndicatorView) container.findViewById(R.id.indicator);
                        indicatorView.setId(com.taobao.uikit.R.id.indicator);
                        indicatorView.setFocusColor(Color.WHITE);
                        indicatorView.setRadius(5);
                        mBanner.setLayout(container);

                        // The exposure of the first page is logged once here, when the banner is
                        // built. Later exposures are logged from onPageSelected.
                        HashMap<String, String> event = new HashMap<String, String>();
                        event.put("spm", "a211br.9612298.2.1");
                        event.put("id", infos.get(0).id);
                        ScanMainFragment.showEventTrack("Page_ScanHome", "Show-Huodong1", event);

                        viewPager.setOnPageChangeListener(new LoopViewPager.OnPageChangeListener() {
                            @Override
                            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                            }

                            @Override
                            public void onPageSelected(int position) {
                                HashMap<String, String> event = new HashMap<String, String>();
                                event.put("spm", "a211br.9612298.2." + (position + 1));
                                event.put("id", infos.get(position).id);
                                ScanMainFragment.showEventTrack("Page_ScanHome", "Show-Huodong" + (position + 1), event);
                                indicatorView.setIndex(position);
                            }

                            @Override
                            public void onPageScrollStateChanged(int state) {
                            }
                        });
                        // Serves the views prebuilt in viewList instead of creating pages.
                        // instantiateItem attaches the cached view and destroyItem detaches it, so
                        // a page that scrolls back reuses the same ImageView.
                        mBanner.setAdapter(new PagerAdapter() {
                            @Override
                            public int getCount() {
                                return viewList.size();
                            }

                            @Override
                            public boolean isViewFromObject(View view, Object object) {
                                return view == object;
                            }

                            @Override
                            public void destroyItem(ViewGroup container, int position, Object object) {
                                container.removeView(viewList.get(position));
                            }

                            @Override
                            public Object instantiateItem(ViewGroup container, int position) {
                                container.addView(viewList.get(position));
                                return viewList.get(position);
                            }
                        });
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            // Request errors are ignored, which leaves the banner as it was set up before the
            // request.
            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
            }
        }).startRequest();
    }

    /**
     * Publishes the camera preview rect and the viewfinder size to the scan controller. On the
     * older path, chosen by remote config, views are measured with UNSPECIFIED specs and the
     * longer side becomes the width. For example, a root measured at 1080x2200 gives
     * cameraPreviewRect (0,0,2200,1080). Otherwise setRectParamsV2 runs. Both onResume and
     * onWindowFocusChanged call this, so the values are refreshed after layout changes.
     */
    private void setRectParams() {
        if (OrangeUtil.isUseOldViewFinderRect()) {
            try {
                int width = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                int height = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                if (scanViewFragment != null && mRootView != null) {
                    View viewfinderHuoyan = scanViewFragment.getViewfinderMain();
                    if (viewfinderHuoyan != null) {
                        viewfinderHuoyan.measure(width, height);
                        int viewfinderMeasuredWidth = viewfinderHuoyan.getMeasuredWidth();
                        int viewfinderMeasuredHeight = viewfinderHuoyan.getMeasuredHeight();
                        int rectLeft = 0;
                        int rectTop = 0;

                        mRootView.measure(width, height);
                        int rootViewMeasuredWidth = mRootView.getMeasuredWidth();
                        int rootViewMeasuredHeight = mRootView.getMeasuredHeight();

                        int screenWidth = Math.max(rootViewMeasuredWidth, rootViewMeasuredHeight);
                        int screenHeight = Math.min(rootViewMeasuredWidth, rootViewMeasuredHeight);

                        mScanController.cameraPreviewRect = new Rect(rectLeft, rectTop, screenWidth, screenHeight);
                        TaoLog.Logv(TAG,
                                "rectLeft:" + rectLeft + ",rectTop:" + rectTop + ",screenWidth:" + screenWidth + ",screenHeight:" + screenHeight);
                        TaoLog.Logv(TAG, "viewfinderMeasuredWidth:" + viewfinderMeasuredWidth + ",viewfinderMeasuredHeight:" + viewfinderMeasuredHeight);
                        // Width is the longer of the two measured sides, so a 600x640 viewfinder
                        // gives 640.
                        mScanController.viewfinderHuoyanViewWidth = (viewfinderMeasuredWidth > viewfinderMeasuredHeight ? viewfinderMeasuredWidth : viewfinderMeasuredHeight);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            setRectParamsV2();
        }
    }

    /**
     * Takes the screen size from display metrics and the viewfinder size from its on-screen rect.
     * If the viewfinder reports no usable rect yet, one retry is posted to the view's queue so it
     * runs after the pending layout pass. An error inside that retry is only logged.
     */
    private void setRectParamsV2() {
        try {
            if (scanViewFragment != null && mRootView != null) {
                final View viewfinderHuoyan = scanViewFragment.getViewfinderMain();
                if (viewfinderHuoyan != null) {
                    DisplayMetrics displayMetrics = EasyOriginal.getDisplayMetrics(mRootView.getContext());
                    int screenWidth = Math.max(displayMetrics.heightPixels, displayMetrics.widthPixels);
                    int screenHeight = Math.min(displayMetrics.heightPixels, displayMetrics.widthPixels);
                    ScanLog.i("get window size: [%s,%s]", screenWidth, screenHeight);

                    mScanController.cameraPreviewRect = new Rect(0, 0, screenWidth, screenHeight);

                    boolean success = updateViewFinderRect(viewfinderHuoyan);
                    if (!success) {
                        viewfinderHuoyan.post(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    updateViewFinderRect(viewfinderHuoyan);
                                } catch (Throwable ex) {
                                    ScanLog.dealException(ex, "get viewfinder rect error");
                                }
                            }
                        });
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the viewfinder's global visible rect and its longer side on the scan controller, even
     * when the rect is unusable. It returns true only when right and bottom are both positive. For
     * example, rect (100,400,980,1280) gives 880 and true, while any rect whose right or bottom is
     * zero or below gives false.
     */
    private boolean updateViewFinderRect(View viewfinderHuoyan) {
        Rect viewFinderRect = new Rect();
        viewfinderHuoyan.getGlobalVisibleRect(viewFinderRect);
        this.mScanController.viewfinderRect = viewFinderRect;
        ScanLog.i("get viewfinder rect: " + viewFinderRect.toString());
        int viewfinderMeasuredWidth = viewFinderRect.right - viewFinderRect.left;
        int viewfinderMeasuredHeight = viewFinderRect.bottom - viewFinderRect.top;
        mScanController.viewfinderHuoyanViewWidth = (viewfinderMeasuredWidth > viewfinderMeasuredHeight ? viewfinderMeasuredWidth : viewfinderMeasuredHeight);
        ScanLog.i("get viewfinder width: " + mScanController.viewfinderHuoyanViewWidth);
        return viewFinderRect.right > 0 && viewFinderRect.bottom > 0;
    }

    /**
     * Recomputes the rects whenever focus changes, since the view layout may have settled or
     * changed.
     */
    public void onWindowFocusChanged(boolean hasFocus) {
        setRectParams();
    }

    /**
     * Order matters here: notify the global state, reset the counters and re-arm decoding, refresh
     * the rects, then show the album preview. An exception at any step, for example from an unset
     * scan controller inside resumed, is caught and skips the remaining steps.
     */
    public void onResume() {
        try {
            if (scancodeGlobalState != null) {
                scancodeGlobalState.onResume();
            }
            resumed();
            setRectParams();

            showAlbumPreview();
            //重置注册时间,避免被冷却
            OrangeUtil.ObjectDetectEnable.resetColdTime();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Needs both mScanController and mRootView. A new detector is created on each start and is
     * paired with the one destroyed in onStop. Its view is attached full-size to the detect
     * container only when config does not disable object detection during preview.
     */
    public void onStart() {
        try {
            if (mScanController != null) {
                mScanController.isFragmentStarted = true;
                mDetectManger = IntelliDetectManger.createForSys(mFragment.getContext(), this);
                mScanController.setIntelliDetectManger(mDetectManger);
                if (!OrangeConfigManager.previewDisableObjectDetector()) {
                    if (mDetectManger != null) {
                        View view = mDetectManger.getRootView();
                        if (view != null) {
                            ViewGroup container = (ViewGroup) mRootView.findViewById(R.id.detect_manger_container);
                            container.addView(view, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Reverses onStart: it clears the started flag, detaches the detector view, destroys the
     * detector and removes it from the controller. Exceptions are swallowed without logging.
     */
    public void onStop() {
        try {
            if (mScanController != null) {
                mScanController.isFragmentStarted = false;
            }
            if (mDetectManger != null) {
                View view = mDetectManger.getRootView();
                ViewGroup container = (ViewGroup) mRootView.findViewById(R.id.detect_manger_container);
                if (container != null) {
                    container.removeView(view);
                }
                mDetectManger.onDestroy();
                mScanController.removeIntelliDetectManger();
            }
        } catch (Exception exception) {
        }
    }

    /**
     * Needs mAlbumView, which onCreateView sets. It shows a recent-photo prompt anchored to the
     * album button, with the first offset argument set to 36 dp in pixels, negated. Picking a
     * prompted photo decodes it straight from its file path, without going through the album
     * picker.
     */
    private void showAlbumPreview() {
        if (mFragment == null || mFragment.getActivity()==null || mAlbumView == null) {
            return;
        }

        PreviewManager2.showPreview(mFragment.getActivity(), mAlbumView, CommonUtils.dip2px(mFragment.getContext(), 36) * -1,
                0, PreviewManager.Direction.down, new DefaultPreviewListener() {
                    @Keep
                    public void onClick(final AlbumImageVO albumImageVO) {
                        UTAdapter.pageClickEvent(PAGE_NAME_DEFAULT, "PhotoClick");
                        Uri imgUri = albumImageVO.imgUri;
                        // Without an image URI there is no source string to pass, so the click
                        // ends after its tracking event.
                        if (imgUri == null) {
                            return;
                        }
                        String imgSrc = imgUri.toString();
                        mScanController.performDecodeFromPath(albumImageVO.imgFilePath, albumImageVO.getOrientation(), imgSrc, mFragment.getActivity());
                    }

                    @Keep
                    @Override
                    public void onShow(AlbumImageVO albumImageVO) {
                        UTAdapter.pageClickEvent(PAGE_NAME_DEFAULT, "PhotoView");
                        super.onShow(albumImageVO);
                    }
                });
    }

    /**
     * Clearing the tab bar reference first makes the ResultViewController overrides skip tab bar
     * calls from here on. Any throwable, including one caused by init never having run, is
     * swallowed.
     */
    public void onDestroy() {
        try {
            mTabBarController = null;
            mResultViewController.onDestroy();
        } catch (Throwable throwable) {
        }
    }

    /**
     * Clears the task count and the decode-success flag so a new scan session starts fresh, then
     * re-enables frame handling.
     */
    private void resumed() {
        mScanController.setTaskCount(0);
        mScanController.setDecodeSuccess(false);
        startPreview();
    }

    public void onPause() {
        try {
            if (scancodeGlobalState != null) {
                scancodeGlobalState.onPause();
            }
            paused();
            stopPreview();
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Only the task count is reset. The decode-success flag is left for resumed to clear.
     */
    private void paused() {
        mScanController.setTaskCount(0);
    }

    /**
     * A cancelled pick restarts the decoding that decodeQRFromAlbum stopped before launching the
     * picker. A successful pick is tracked and then decoded with the caller's context.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data, Context originContext) {
        if (requestCode == REQUEST_CODE_GET_ALBUM_4_DECODE) {
            // 扫描图片
            if (resultCode != Activity.RESULT_OK) {
                startPreview();
            } else {
                TBS.Adv.ctrlClickedOnPage(pageName, CT.Button, "choosepic");
                handleGetAlbum4Decode(data, originContext);
            }
        }
    }

    //关闭防伪码流程
    public boolean closeAntiOriginDecodeResult() {
        return mResultViewController.closeAntiOriginDecodeResult();
    }

    /**
     * An empty path ends the method silently; this happens when the intent has no data, the URI
     * cannot be resolved or the file does not exist. When photoDisableQrCode is false, the image
     * goes to QR decoding by path. Otherwise it goes to image search if allowed, which gets the
     * intent's data URI string on Android P and later and the file path on older versions.
     */
    private void handleGetAlbum4Decode(Intent intent, Context originContext) {
        Pair<String, Integer> pair = getImagePathFromActivityResultIntent(intent);
        String absoluteImagePath = pair.first;
        if (TextUtils.isEmpty(absoluteImagePath)) {
            return;
        }
        int imgOri = pair.second;
        if (!OrangeConfigManager.photoDisableQrCode()) {
            // 老流程
            mScanController.performDecodeFromPath(absoluteImagePath, imgOri, intent.getDataString(), originContext);
        } else {
            if (mScanController.isForbidPreviewDetect() || OrangeConfigManager.photoDisableObjectDetector()) {
                return;
            }
            // 走拍照识图流程
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                mScanController.imageSearchDecodeAlbum(intent.getDataString(), imgOri);
            } else {
                mScanController.imageSearchDecodeAlbum(absoluteImagePath, imgOri);
            }
        }
    }

    /**
     * 根据屏幕尺寸设置各部分区域大小
     */
    private void initViews() {
        // Sets the tab bar margin first, then the headers, which also load config, then the
        // viewfinder fragment. uiTreeTransform runs last on the title and bottom rows.
        updateViewSize();
        initHeaders();
        initScanViewFragment();
        uiAdapter();
    }

    private void uiAdapter() {
        try {
            ViewGroup titleLayout = (ViewGroup) mRootView.findViewById(R.id.title);
            EasyOriginal.uiTreeTransform(mRootView.getContext(), titleLayout);

            ViewGroup bottomLayout = (ViewGroup) mRootView.findViewById(R.id.bottom_icons);
            EasyOriginal.uiTreeTransform(mRootView.getContext(), bottomLayout);
        } catch (Throwable ex) {
            ScanLog.dealException(ex, "uiAdapter error");
        }
    }

    /**
     * Lifts the main container by the tab bar's height. When the tab bar rect is unknown, the root
     * is hidden and a retry is posted that makes it visible again afterwards. The counter caps the
     * retries: if the rect is still null on call 10, call 11 from the posted retry returns at
     * once, the runnable then shows the root, and bottomMargin stays unchanged.
     */
    private void updateViewSize() {
        try {
            if (mTabBarController != null) {
                Rect rect = mTabBarController.getTabBarRect();
                mMaxGetTabBarCount += 1;
                if (mMaxGetTabBarCount > 10) {
                    return;
                }
                if (rect != null) {
                    int tabHeight = rect.bottom - rect.top;
                    ViewGroup mainLayout = (ViewGroup) mRootView.findViewById(R.id.main_container);
                    FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) mainLayout.getLayoutParams();
                    lp.bottomMargin = tabHeight;
                    mainLayout.setLayoutParams(lp);
                } else {
                    mRootView.setVisibility(View.INVISIBLE);
                    mRootView.post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                updateViewSize();
                                mRootView.setVisibility(View.VISIBLE);
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                        }
                    });
                }
            }
        } catch (Throwable ex) {
            ScanLog.dealException(ex, "update View size error.");
        }
    }

    /**
     * 读取帮助入口和暗光检测间隔的配置
     */
    private void initConfig() {
        String scancodeHelp = OrangeConfig.getInstance().getConfig("android_scancode_client", "scancodeHelp", "");
        if (!TextUtils.isEmpty(scancodeHelp)) {
            try {
                com.alibaba.fastjson.JSONObject jsonData = com.alibaba.fastjson.JSONObject.parseObject(scancodeHelp);
                if (jsonData != null) {
                    helpUrl = jsonData.getString("url");
                    isHelp = jsonData.getString("isHelp");
                    countdown = jsonData.getIntValue("countdown");
                }
            } catch (JSONException e) {
                TaoLog.Loge("scancodeHelp", e.getMessage());
            }
        }

        try {
            mDarkCheckInterval = Long.valueOf(OrangeConfig.getInstance().getConfig("scancode_top_tip", "dark_check_interval", "1000"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Only friend mode sets a view type. In every other mode mCurrentScanViewType stays null and
     * is passed on as null to the viewfinder fragment.
     */
    private void initScanViewType() {
        if (scanMode == ScancodeMode.MODE_FRIEND) {
            mCurrentScanViewType = ScanViewType.FRIEND;
        }
        setPageName();
    }

    /**
     * Also pushes the name to the default UT tracker for the host activity, so page-level events
     * carry this name.
     */
    private void setPageName() {
        if (isScanActivity) {
            pageName = PAGE_NAME_ACTIVITY;
        } else {
            pageName = PAGE_NAME_DEFAULT;
        }
        final UTTracker tracker = UTAnalytics.getInstance().getDefaultTracker();
        tracker.updatePageName(mFragment.getActivity(), pageName);
    }

    /**
     * Falls back to the default name if pageName is empty or null.
     */
    public String getPageName() {
        if (TextUtils.isEmpty(pageName)) {
            return PAGE_NAME_DEFAULT;
        }
        return pageName;
    }

    /**
     * Builds the viewfinder child fragment with the settings captured now, so later changes to
     * isScanActivity, scanMode or the camera manager do not reach it. commitAllowingStateLoss lets
     * the add go through even after the host's state is saved. The description is set after the
     * commit call.
     */
    private void initScanViewFragment() {
        scanViewFragment = new ScanViewFragmentV2();
        scanViewFragment.setScanActivity(isScanActivity);
        scanViewFragment.setScancodeMode(scanMode);
        scanViewFragment.setCurrentScanViewType(mCurrentScanViewType);
        scanViewFragment.setCameraManager(mCameraManager);
        FragmentManager fm = mFragment.getChildFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();

        ft.add(R.id.viewfinder_fragment, scanViewFragment, "viewfinder_fragment")
                .commitAllowingStateLoss();
        scanViewFragment.setDescription(desc);
        scanViewFragment.setViewfinderTopClickedListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The detail fragment is created on the first tap, reading activityId and desc at
                // that moment. Once the field is set, later taps only show it again if it is
                // hidden.
                if (scanActivityDetailFragment == null) {
                    scanActivityDetailFragment = new ScanActivityDetailFragment();
                    boolean init = scanActivityDetailFragment.init(activityId, desc);
                    if (!init) {
                        return;
                    }
                    mFragment.getChildFragmentManager().beginTransaction().add(R.id.scancode_activity_detail_container, scanActivityDetailFragment, "scan_activity_fragment").commitAllowingStateLoss();
                } else {
                    if (scanActivityDetailFragment.isHidden()) {
                        mFragment.getChildFragmentManager().beginTransaction().show(scanActivityDetailFragment).commitAllowingStateLoss();
                    }
                }
            }
        });
        if (mFestivalArgs != null && getFestivalArgs() != null) {
            String backgroundUrl = getFestivalArgs().get("scan_view_finder_background_url");
            if (!TextUtils.isEmpty(backgroundUrl)) {
                scanViewFragment.setViewFinderBackground(backgroundUrl);
            }
        }
    }

    /**
     * The back button finishes the host activity unless it is already finishing. initConfig must
     * run before updateHeaders, because the help button's visibility depends on the loaded isHelp
     * value.
     */
    private void initHeaders() {
        View backView = mRootView.findViewById(R.id.kakalib_button_nav_left);
        DataBoardUtil.setSpmTag(backView, "a211br.9612298.1.1");
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBS.Adv.ctrlClickedOnPage(pageName, CT.Button, "Back", "spm=a211br.9612298.1.1");
                if (!mFragment.getActivity().isFinishing()) {
                    mFragment.getActivity().finish();
                }
            }
        });
        initConfig();
        updateHeaders();
    }

    private void updateHeaders() {
        updateHeadAlbumView();
        updateHisView();
        updateScanHelpView();
    }

    /**
     * A tap first asks for storage read permission. If granted, it opens the album through
     * decodeQRFromAlbum; if denied, nothing happens. The button is hidden in activity mode.
     */
    private void updateHeadAlbumView() {
        mAlbumView = (TUrlImageView) mRootView.findViewById(R.id.btn_album);
        // The icon is loaded from a remote image address, not from a bundled resource.
        mAlbumView.setImageUrl("https://img.alicdn.com/imgextra/i2/O1CN01p8Clh21E8eFPYdEVN_!!6000000000307-2-tps-72-72.png");
        if (DataBoardConfig.isDataBoardActive()) {
            DataBoardUtil.setSpmTag(mAlbumView, "a211br.9612298.1.4");
        }
        mAlbumView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String[] permissions = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE};
                PermissionUtil.buildPermissionTask(mFragment.getActivity().getApplicationContext(), permissions).setRationalStr("当您使用相册时需要用到读取权限").setTaskOnPermissionGranted(new Runnable() {
                    @Override
                    public void run() {
                        decodeQRFromAlbum();
                    }
                }).setTaskOnPermissionDenied(new Runnable() {
                    @Override
                    public void run() {
                    }
                }).execute();
            }
        });
        if (isScanActivity) {
            mAlbumView.setVisibility(View.GONE);
        } else {
            mAlbumView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A tap opens the history screen. The method also checks the stored history list: if it was
     * last saved while offline and the network is now up, a toast is shown once and the flag is
     * written back so the same stored state does not raise the toast again. The button is hidden
     * in friend mode and in activity mode.
     */
    private void updateHisView() {
        final TUrlImageView hisBtn = (TUrlImageView) mRootView.findViewById(R.id.btn_history);
        hisBtn.setImageUrl("https://img.alicdn.com/imgextra/i1/O1CN01msSoex21RLaptENYe_!!6000000006981-2-tps-72-72.png");
        if (DataBoardConfig.isDataBoardActive()) {
            DataBoardUtil.setSpmTag(hisBtn, "a211br.9612298.1.5");
        }
        hisBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBS.Adv.ctrlClickedOnPage(pageName, CT.Button, "History", "spm=a211br.9612298.1.5");
                Intent intent = new Intent(mFragment.getActivity().getApplicationContext(), ScanHistoryActivity.class);
                mFragment.startActivity(intent);
            }
        });
        ScanList scanList = ScanHistoryBusiness.getHistoryList(mFragment.getActivity().getApplication());
        boolean networkAvailable = NetWork.isNetworkAvailable(mFragment.getActivity().getApplicationContext());
        if (!scanList.isNetworkAvailable() && networkAvailable) {
            if (showNetworkErrTip) {
                return;
            }
            showNetworkErrTip = true;
            ScancodeUniversalMsgToast.show(mFragment.getActivity().getLayoutInflater(), mFragment.getActivity().getApplicationContext(), mFragment.getResources().getString(R.string.scancode_resume_network));
            scanList.setNetworkAvailable(true);
            ScanHistoryBusiness.writeHistoryList(mFragment.getActivity().getApplication(), scanList);
        }
        if (ScancodeMode.MODE_FRIEND.equals(scanMode) || isScanActivity) {
            hisBtn.setVisibility(View.GONE);
        } else {
            hisBtn.setVisibility(View.VISIBLE);
        }
    }

    /**
     * When isHelp is "false", the button is hidden and gets no click listener. Otherwise a tap
     * records tracking and opens helpUrl with comeFromType set to "scan", but only if helpUrl is
     * not empty. Friend mode and activity mode hide the button in every case.
     */
    private void updateScanHelpView() {
        View helpView = mRootView.findViewById(R.id.btn_scan_help);
        if (DataBoardConfig.isDataBoardActive()) {
            DataBoardUtil.setSpmTag(helpView, "a211br.9612298.1.2");
        }
        if ("false".equals(isHelp)) { // 默认为true，只有为false时隐藏
            helpView.setVisibility(View.GONE);
            return;
        }
        helpView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TBS.Adv.ctrlClickedOnPage(pageName, CT.Button, "Help", "spma211br.9612298.1.2");
                CodeMarkerUtils.get().post("Click_Help");
                if (!TextUtils.isEmpty(helpUrl)) {
                    Bundle bundle = new Bundle();
                    bundle.putString("comeFromType", "scan");
                    Nav.from(mFragment.getActivity()).withExtras(bundle).toUri(helpUrl);
                }
            }
        });
        if (ScancodeMode.MODE_FRIEND.equals(scanMode) || isScanActivity) {
            helpView.setVisibility(View.GONE);
        } else {
            helpView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Stops decoding before leaving for the picker; onActivityResult restarts it if the pick is
     * cancelled. If launching the picker throws, decoding restarts and a failure toast is shown.
     * Any error during that recovery is swallowed.
     */
    public void decodeQRFromAlbum() {
        stopPreview();
        try {
            TBS.Adv.ctrlClickedOnPage(pageName, CT.Button, "Album", "spm=a211br.9612298.1.4");
            ImageSearchBridge.startAlbum(mFragment, "sys_album", REQUEST_CODE_GET_ALBUM_4_DECODE);
        } catch (Exception e) {
            try {
                startPreview();
                ToastUtil.toastLongMsg(mFragment.getActivity(), mFragment.getResources().getString(R.string.fail_to_get_image));
            } catch (Throwable e1) {
            }
        }
    }

    /**
     * 根据拍照图片返回的结果，解析出数据
     */
    private Pair<String, Integer> getImagePathFromActivityResultIntent(Intent intent) {
        // Turns a picker result into an existing absolute file path plus the orientation from
        // "album_image_orientation", which defaults to 0. The path comes from the
        // "album_image_path" extra; getData only decides whether to go on. A file URI gives its
        // path directly, and any other scheme is looked up in the MediaStore DATA column of the
        // first row. It returns ("",0) on null input, on any exception such as a missing extra, or
        // when the file does not exist.
        try {
            if (intent == null || intent.getData() == null) {
                return new Pair<String, Integer>("", 0);
            }
            Log.e(TAG, "the patch of 201224_patch is enable...");
            Uri selectedImageUrl = Uri.parse(intent.getStringExtra("album_image_path"));
            String[] proj = {MediaStore.Images.Media.DATA};
            String absoluteImagePath = "";
            if ("file".equals(selectedImageUrl.getScheme())) {
                absoluteImagePath = selectedImageUrl.getPath();
            } else {
                Cursor cursor = mFragment.getActivity().managedQuery(selectedImageUrl, proj, null, null, null);
                int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                cursor.moveToFirst();
                absoluteImagePath = cursor.getString(column_index);
            }
            File imageFile = new File(absoluteImagePath);
            if (imageFile.exists()) {
                absoluteImagePath = imageFile.getAbsolutePath();
            } else {
                absoluteImagePath = "";
            }
            return new Pair<String, Integer>(absoluteImagePath, intent.getIntExtra("album_image_orientation", 0));
        } catch (Exception e) {
            TaoLog.Loge(TAG, "get image error:" + e.getLocalizedMessage());
        }
        return new Pair<String, Integer>("", 0);
    }

    /**
     * Part of PreviewController, so ResultViewController can call it too. It re-arms decoding and
     * tells the global state that scanning has started.
     */
    @Override
    public void startPreview() {
        handlePreviewFrame = true;
        if (null != scancodeGlobalState) {
            scancodeGlobalState.onStart();
        }
    }

    @Override
    public void stopPreview() {
        handlePreviewFrame = false;
        if (null != scancodeGlobalState) {
            scancodeGlobalState.onStop();
        }
    }

    /**
     * Every frame goes to the dark check, but only frames that arrive while handlePreviewFrame is
     * set are decoded. Exceptions, for example from an unset scan controller, are caught frame by
     * frame.
     */
    public void onPreviewFrame(final byte[] data, Camera camera) {
        try {
            if (mPreviewSize == null) {
                mPreviewSize = camera.getParameters().getPreviewSize();
            }
            // A format of zero or below counts as not yet read, so it is fetched again on the next
            // frame.
            if (mPreviewFormat <= 0) {
                mPreviewFormat = camera.getParameters().getPreviewFormat();
            }
            handleDarkImage(data, mPreviewSize.width, mPreviewSize.height);
            if (handlePreviewFrame) {
                mScanController.onPreviewFrame(data, mPreviewSize.width, mPreviewSize.height, mPreviewFormat);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Time when the last dark check began. It is written by the background task, not when the
     * check is queued.
     */
    private long lastCheckDarkPreviewImageTs = 0;

    /**
     * Throttles brightness checks by mDarkCheckInterval. With 1000 ms and a last check at 4500, a
     * frame at 5000 is skipped and one at 5600 is checked. Brightness is computed on a Coordinator
     * thread, and the torch button's visibility is updated on the main thread. The button stays
     * visible while the torch is on, even if the image is bright.
     */
    private void handleDarkImage(final byte[] data, final int width, final int height) {
        if (System.currentTimeMillis() - lastCheckDarkPreviewImageTs < mDarkCheckInterval) {
            return;
        }
        Coordinator.execute(new Runnable() {
            @Override
            public void run() {
                lastCheckDarkPreviewImageTs = System.currentTimeMillis();
                final boolean isDarkImage = CommonUtils.isDarkImage(data, width, height);
                Handler handler = new Handler(Looper.getMainLooper());
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (isDarkImage || scanViewFragment.getTorchStatus()) {
                                //显示手工打开闪光灯
                                scanViewFragment.changeTorchVisible(true);
                            } else {
                                //显示原来的提示标签
                                scanViewFragment.changeTorchVisible(false);
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            }
        });
    }

    /**
     * Detector callback; it tells the scan controller that the detector is ready.
     */
    public void onPrepared() {
        if (mScanController != null) {
            mScanController.setDetectMangerPrepared();
        }
    }

    /**
     * Starts a background location lookup; when it succeeds, the coordinates are logged in a
     * tracking event. Separately, the method returns true and clears handlePreviewFrame only if
     * decoding was active. The first pre-result therefore claims the session, and later ones
     * return false until startPreview runs again.
     */
    public boolean onPreResult() {
        Coordinator.execute(new Runnable() {
            private String longitude = "";
            private String latitude = "";

            @Override
            public void run() {
                TBLocationClient client_new = TBLocationClient.newInstance(mFragment.getActivity());
                client_new.onLocationChanged(new TBLocationOption(), new TBLocationCallback() {
                    @Override
                    public void onLocationChanged(TBLocationDTO tbLocationDTO) {
                        if (tbLocationDTO == null) {
                            return;
                        }
                        if (tbLocationDTO.isNavSuccess()) {
                            try {
                                longitude = tbLocationDTO.getLongitude();
                                latitude = tbLocationDTO.getLatitude();
                                TBS.Adv.ctrlClickedOnPage(pageName, CT.Button, "Button-CodeRecognize-Object", "content=", "type=", "longitude=" + longitude, "latitude=" + latitude);
                            } catch (Exception e) {
                            }
                        }
                    }
                }, Looper.getMainLooper());
            }
        });
        if (handlePreviewFrame) {
            handlePreviewFrame = false;
            TaoLog.Loge(TAG, "onPreResult return true");
            return true;
        } else {
            TaoLog.Loge(TAG, "onPreResult return false");
            return false;
        }
    }

    /**
     * Detector callbacks: the viewfinder fragment is hidden while an object is detected and shown
     * again when the object disappears.
     */
    public void onDetectAppear() {
        if (scanViewFragment != null) {
            scanViewFragment.hide();
        }
    }

    public void onDetectDisappear() {
        if (scanViewFragment != null) {
            scanViewFragment.show();
        }
    }


    /**
     * Package-private; the host sets it. Every use here is null-checked, so scanning works without
     * it.
     */
    void setScancodeGlobalState(ScancodeGlobalState scancodeGlobalState) {
        this.scancodeGlobalState = scancodeGlobalState;
    }

    /**
     * Reports a successful single-frame result with the decoded text to the global state, if one
     * was set.
     */
    void notifyDecodeSuccess(String qr) {
        if (null != scancodeGlobalState) {
            scancodeGlobalState.onSingleFrameResult(true, qr);
        }
    }
}
