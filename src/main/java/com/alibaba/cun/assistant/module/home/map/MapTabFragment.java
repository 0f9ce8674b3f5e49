package com.alibaba.cun.assistant.module.home.map;

import android.Manifest;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Keep;
import android.taobao.windvane.service.WVEventService;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.module.home.fragment.HomeTabFragment;
import com.alibaba.cun.assistant.module.home.map.event.MapDataEventListener;
import com.alibaba.cun.assistant.module.home.map.event.MapWeexHeightEventListener;
import com.alibaba.cun.assistant.module.home.map.manager.CunMapCacheManager;
import com.alibaba.cun.assistant.module.home.map.manager.CunMapDataManager;
import com.alibaba.cun.assistant.module.home.map.manager.CunMapSettingManager;
import com.alibaba.cun.assistant.module.home.map.model.MapTabModel;
import com.alibaba.cun.assistant.module.home.model.bean.MapToolbarRightBtn;
import com.alibaba.cun.assistant.module.home.tools.HomeTraceUtil;
import com.alibaba.cun.assistant.module.home.tools.NoticeUtil;
import com.alibaba.cun.assistant.module.home.tools.ToolsZoneHelper;
import com.alibaba.cun.assistant.work.message.UnReadMsgUpdateMesage;
import com.alibaba.cun.assistant.work.permission.ModulePermissionManager;
import com.alibaba.cun.assistant.work.service.UnReadMessageService;
import com.alibaba.cun.assistant.work.tools.RouterAnimHelper;
import com.alibaba.fastjson.JSONObject;
import com.amap.api.maps.AMap;
import com.amap.api.maps.TextureMapView;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.framework.Message;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.bundle.foundation.configcenter.ConfigUpdateMessage;
import com.taobao.cun.bundle.foundation.cunweex.view.CunWeexView;
import com.taobao.cun.bundle.foundation.cunweex.view.ICunRenderListener;
import com.taobao.cun.bundle.foundation.media.PhotoMediaService;
import com.taobao.cun.bundle.foundation.trace.TraceService;
import com.taobao.cun.bundle.foundation.trace.TrackAnnotation;
import com.taobao.cun.bundle.framework.MessageReceiver;
import com.taobao.cun.bundle.home.HomeTabService;
import com.taobao.cun.ui.TabFragment;
import com.taobao.cun.ui.statusbar.StatusBarUtil;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.UrlBuilder;
import com.taobao.runtimepermission.PermissionUtil;
import com.taobao.weex.WXSDKInstance;

import de.greenrobot.event.EventBus;

/**
 * Home map tab, with an AMap view under a weex page. The weex bundle loads once the map has
 * loaded, or after 4 seconds if that comes first. Page name and spm tag this fragment for the
 * TraceService calls below.
 */
@TrackAnnotation(pageName = "Page_Cun_Partner_GIS_Home", spm = "12028118")
public class MapTabFragment extends TabFragment
    implements AMap.OnMapLoadedListener, ICunRenderListener {

    private MapDataEventListener mapDataEventListener;

    private MapWeexHeightEventListener mapWeexHeightEventListener;

    private CunMapSettingManager cunMapManager = CunMapSettingManager.getInstance();

    private CunMapDataManager cunMapDataManager = CunMapDataManager.getInstance();

    private AMap aMap;

    private CunWeexView cunWeexView;
    private String weexViewUrl =
        "https://market.m.taobao.com/app/ctm/cunpartner_gis_page/pages/gis-home?wh_weex=true";

    private TextureMapView mMapView;
    private Bundle bundle;

    private View refreshView;
    private View searchLayout;
    private View refreshLayout;
    private Handler handler = new Handler();

    private boolean hasLoadWeexBundle = false;

    /**
     * Static, so each onCreate replaces the reference. The receiver captures the fragment that
     * created it.
     */
    private static MessageReceiver<ConfigUpdateMessage> configReceiver;

    /**
     * Set by the config receiver and never cleared here, so after one config update every later
     * onResume refreshes the weex view.
     */
    private boolean needRefresh;

    /**
     * Class name of the profile tab. Its tab view is hidden in onCreate together with the home
     * tab's.
     */
    private static final String TABTAG = "com.alibaba.cun.assistant.module.profile.fragment.ProfileTabFragment";

    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        mapDataEventListener = new MapDataEventListener(getActivity());
        mapWeexHeightEventListener = new MapWeexHeightEventListener(getActivity());
        WVEventService.getInstance().addEventListener(mapDataEventListener);
        WVEventService.getInstance().addEventListener(mapWeexHeightEventListener);
        BundlePlatform.getService(HomeTabService.class).hideTabViewByTag(HomeTabFragment.class.getName());
        BundlePlatform.getService(HomeTabService.class).hideTabViewByTag(TABTAG);
        EventBus.getDefault().register(this);

        configReceiver = new MessageReceiver<ConfigUpdateMessage>() {
            @Override
            public void onMessage(ConfigUpdateMessage configUpdateMessage) {
                Log.d("configUpdateMessage", " configUpdateMessage update");
                needRefresh = true;
            }
        };

        BundlePlatform.registerMessageReceiver(ConfigUpdateMessage.class, configReceiver);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
        // Kept for withoutCreateView, which passes it to mMapView.onCreate again.
        this.bundle = bundle;
        View view = inflater.inflate(R.layout.map_tab_fragment, container, false);
        initView(view);

        mMapView.onCreate(bundle);// 此方法必须重写

        // Fallback: if onMapLoaded has not loaded the weex bundle within 4 seconds, the delayed
        // task does it.
        loadMapWeexBundleDelayed();

        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mMapView.onSaveInstanceState(outState);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void doActivityCreated(Bundle savedInstanceState) {}

    @Override
    public void withoutCreateView() {
        super.withoutCreateView();
        // Needs an earlier doCreateView, since mMapView is only set in initView.
        mMapView.onCreate(bundle);// 此方法必须重写
    }

    @Override
    public void onTabResume(Bundle bundleResume) {
        super.onTabResume(bundleResume);
        mMapView.onResume();
    }

    private void initMapView() {
        PermissionUtil.buildPermissionTask(getContext(), new String[] {Manifest.permission.ACCESS_FINE_LOCATION})
            .setTaskOnPermissionGranted(new Runnable() {
                @Override
                public void run() {
                    initAMapSetting();
                }
            }).setTaskOnPermissionDenied(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(getContext(), "请同意使用定位权限，否则显示不了地理位置", Toast.LENGTH_SHORT).show();
            }
        }).execute();
    }

    private boolean hasInit = false;

    @Override
    public void onResume() {
        super.onResume();
        // This runs before the selected-tab check, so a pending config update refreshes the weex
        // view even while another tab is showing.
        if (needRefresh) {
            if (cunWeexView != null) {
                cunWeexView.refresh();
            }
        }

        // Everything below applies only while the map tab is selected.
        if (!BundlePlatform.getService(HomeTabService.class).isSelectedTab(MapTabFragment.class.getName())) {
            return;
        }

        // The first selected resume only sets hasInit. Later ones tell the data manager that the
        // view appeared again.
        if (hasInit) {
            cunMapDataManager.notifyCunGiViewDidAppear();
        }
        hasInit = true;
        mMapView.onResume();
        // Fine location is requested on every selected resume. The map is configured only when it
        // is granted; otherwise a toast is shown.
        initMapView();
        if (CunMapCacheManager.getInstance().getStoreMarker() != null) {
            CunMapCacheManager.getInstance().getStoreMarker().showInfoWindow();
        }

        NoticeUtil.loadNotice(getActivity());

        StatusBarUtil statusBarUtil = new StatusBarUtil.Builder()
            .setStatusBarColor(Color.parseColor("#065EE2"))
            .setTranslucentAlpha(0)
            .setAppliedInFixStatusBarTypePage(true)
            .build();
        statusBarUtil.apply(getActivity());

        BundlePlatform.getService(TraceService.class).pageAppear(this);
        updateMessage();
        BundlePlatform.postMessage(Message.MODE_MAIN_THREAD,"userEvent_MainHomeAppear");
    }

    public void updateMessage() {
        // Same permission key as the message button's visibility in initView, so the count is only
        // fetched when the button can be shown.
        if (ModulePermissionManager.getInstance().checkModulePermission("gis_home", "message")) {
            BundlePlatform.getService(UnReadMessageService.class).getTotalUnreadCnt();
        }

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cunMapManager.onDestroy();
        cunMapDataManager.onDestroy();
        if (mapDataEventListener != null) {
            WVEventService.getInstance().removeEventListener(mapDataEventListener);
        }

        if (mapWeexHeightEventListener != null) {
            WVEventService.getInstance().removeEventListener(mapWeexHeightEventListener);
        }

        if (configReceiver != null) {
            BundlePlatform.unregisterMessageReceiver(ConfigUpdateMessage.class, configReceiver);
            configReceiver = null;
        }

        BundlePlatform.getService(TraceService.class).pageDestroyed(this);
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mMapView.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        BundlePlatform.getService(TraceService.class).pageDisAppear(this);
        mMapView.onPause();
    }

    private void initAMapSetting() {
        // aMap is fetched only once, but the bindings and listeners below are set again on each
        // permitted resume.
        if (aMap == null) {
            aMap = mMapView.getMap();
        }
        cunMapManager.bindMap(aMap);
        cunMapManager.bindMapView(mMapView);
        cunMapManager.bindWeexView(cunWeexView);

        cunMapDataManager.bindMap(aMap, getContext());

        cunMapManager.initMapSetting();

        aMap.setOnMapLoadedListener(this);
        aMap.setOnCameraChangeListener(cunMapDataManager);
    }

    private View messageLayout;
    private ImageView messageImg;
    private TextView messageUnReadTv;

    private void initView(View view) {
        mMapView = (TextureMapView)view.findViewById(R.id.map_tab_map_view);
        cunWeexView = (CunWeexView)view.findViewById(R.id.map_weex_view);
        searchLayout = view.findViewById(R.id.map_search_zone);
        refreshLayout = view.findViewById(R.id.map_tab_refresh_view_layout);
        messageImg = (ImageView)view.findViewById(R.id.map_tab_toolbar_message_img);
        messageLayout = view.findViewById(R.id.map_tab_toolbar_right_message_layout);
        refreshView = view.findViewById(R.id.map_tab_refresh_view);
        messageUnReadTv = (TextView)view.findViewById(R.id.map_tab_toolbar_message_tv);
        refreshView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Manual refresh reloads both the weex page and the store location, the same store
                // reload that onException starts for no-data.
                cunWeexView.refresh();
                MapTabModel.loadMyStoreLocation(getActivity());
            }
        });

        searchLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final UrlBuilder urlBuilder = new UrlBuilder()
                    .setScheme("cunpartner").setHost("search/base");
                RouterAnimHelper.route(getActivity(), urlBuilder.build(), null);
                HomeTraceUtil.widgetUsed("Search", null);
            }
        });

        view.findViewById(R.id.map_tab_toolbar_scan).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //跳转配置地址
                String configUrl = BundlePlatform.getService(ConfigCenterService.class).getConfig("mapToolbarScanUrl", null);
                // A configured scan url replaces the built-in scan entry. Blank or absent config
                // uses the default.
                if (StringUtil.isNotBlank(configUrl)) {
                    BundlePlatform.route(v.getContext(), configUrl, null);
                } else {
                    ToolsZoneHelper.onJumpToScan(v,null);
                }
            }
        });

        messageLayout.setVisibility(ModulePermissionManager.getInstance().
            checkModulePermission("gis_home","message") ? View.VISIBLE : View.GONE);

        messageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String routeUrl = new UrlBuilder().setScheme("cunpartner")
                    .setHost("cun/fragment")
                    .addParam("fragmentClassName",
                        "com.alibaba.cun.assistant.module.message.fragment.MessageTabFragment")
                    .addParam("title", "我的消息").build();
                BundlePlatform.route(v.getContext(), routeUrl, null);
            }
        });

        initRightMenu(view);
    }

    private ImageView rightBtn;

    public void initRightMenu(View view) {
        rightBtn = (ImageView) view.findViewById(R.id.map_tab_toolbar_recommend_good_img);
        String configStr = BundlePlatform.getService(ConfigCenterService.class).
                                        getConfig("mapToolbarRightBtn", null);
        if (StringUtil.isNotBlank(configStr)) {
            try {
                // This local shadows the rightBtn field; this.rightBtn is the ImageView.
                MapToolbarRightBtn rightBtn = JSONObject.parseObject(configStr, MapToolbarRightBtn.class);
                // If parsing succeeds but the icon or route is blank, neither the config nor the
                // default menu is applied. The layout's image then stays without a click action.
                if (rightBtn != null && StringUtil.isNotBlank(rightBtn.iconUrl) && StringUtil.isNotBlank(rightBtn.routeUrl)) {
                    BundlePlatform.getService(PhotoMediaService.class).loadPhoto(rightBtn.iconUrl, this.rightBtn);
                    this.rightBtn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            BundlePlatform.route(getActivity(), rightBtn.routeUrl, null);
                        }
                    });
                }
            } catch (Exception e) {
                // JSON that fails to parse falls back to the default menu.
                initDefaultMenu();
                e.printStackTrace();
            }
        } else {
            initDefaultMenu();
        }
    }

    public void initDefaultMenu() {
        // Guards calls made before initRightMenu has found the view.
        if (rightBtn == null) {
            return;
        }
        rightBtn.setImageResource(R.drawable.home_cunpartner_shopping_chart);
        rightBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ToolsZoneHelper.onJumpToShoppingChart(v.getContext());
            }
        });
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Hide and show do not trigger the fragment's own onPause and onResume. They are
            // forwarded here so the map pauses and page visibility is traced on tab switches.
            onPause();
        } else {
            onResume();
        }
    }

    @Override
    public void onMapLoaded() {
        if (aMap == null) {
            return;
        }

        loadMapWeexBundle();
    }

    public void loadMapWeexBundle() {
        // Toggle: whichever of onMapLoaded and the delayed task comes first loads the bundle and
        // sets the flag. The next call only clears it, so a third call would load again.
        if (hasLoadWeexBundle) {
            hasLoadWeexBundle = false;
            return;
        }
        Logger.d("MapTabFragment", "loadMapWeexBundle");
        // Drops the pending 4-second fallback, so a load started by onMapLoaded is not followed by
        // the delayed call.
        handler.removeCallbacksAndMessages(null);
        MapTabModel.checkHasStoreLocation(getActivity());

        cunWeexView.setLoadFromCacheEnable(false);
        // The listener is registered before loadByUrl so that the render callbacks of this load
        // reach this fragment.
        cunWeexView.registerRenderListener(this);
        cunWeexView.loadByUrl(getWeexUrl(), null);
        hasLoadWeexBundle = true;
    }

    public void loadMapWeexBundleDelayed() {
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                Logger.d("MapTabFragment", "loadMapWeexBundleDelayed");
                loadMapWeexBundle();
            }
        }, 4000);
    }

    public String getWeexUrl() {
        // Config key homeGisJsBundle overrides the bundle url; weexViewUrl is used when that key
        // is absent.
        return BundlePlatform.getService(ConfigCenterService.class).getConfig("homeGisJsBundle", weexViewUrl);
    }

    /**
     * 当地图渲染出来之后，weex才会开始渲染
     * @param wxsdkInstance
     * @param view
     */
    @Override
    public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {
        if (cunMapDataManager != null) {
            cunMapDataManager.bindWXSDKInstance(wxsdkInstance);
        }
    }

    @Override
    public void onJsBundleDownload(byte[] bytes) {
        Logger.w("CunMap", "onJsBundleDownload");
    }

    @Override
    public void onRenderSuccess(WXSDKInstance wxsdkInstance, int i, int i1) {
        Logger.w("CunMap", "onRenderSuccess");
        // The refresh prompt is hidden whenever a render or a refresh succeeds.
        refreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void onRefreshSuccess(WXSDKInstance wxsdkInstance, int i, int i1) {
        Logger.w("CunMap", "onRefreshSuccess");
        refreshLayout.setVisibility(View.GONE);
    }

    @Override
    public void onException(WXSDKInstance wxsdkInstance, String errCode, String errMsg) {
        Logger.w("CunMap", "onWeexException: " + errCode + errMsg);
        // Only the no-data error, matched in either code or message, reloads the store location
        // and shows the refresh prompt. Other errors are only logged.
        if ("error_no_data".equals(errCode) || "error_no_data".equals(errMsg)) {
            MapTabModel.loadMyStoreLocation(getActivity());
            refreshLayout.setVisibility(View.VISIBLE);
        }
    }

    @Keep
    public void onEventMainThread(UnReadMsgUpdateMesage message) {
        // Events can arrive before initView has set the badge view.
        if (messageUnReadTv == null) {
            return;
        }
        // A null message or a count below 1 hides the badge, and 1 to 99 show the number. Counts
        // above 99 show "99+", so 150 shows "99+".
        if (message != null && message.unReadCount >= 1) {
            messageUnReadTv.setVisibility(View.VISIBLE);
            if (message.unReadCount > 99) {
                messageUnReadTv.setText("99+");
            } else {
                messageUnReadTv.setText(message.unReadCount + "");
            }
        } else {
            messageUnReadTv.setVisibility(View.GONE);
        }
    }
}
