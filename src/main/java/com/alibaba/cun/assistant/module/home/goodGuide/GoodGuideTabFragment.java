/*
 * Runs a shopping-guide tab that pairs a native header (a tab bar built from GoodGuideModel data,
 * a search zone, toolbar buttons and the parent class's dynamic-template list) with a Weex page
 * shown in cunWeexView. Once the view is created, loadDataFromNet refreshes the template list and
 * fetches the tabs; the Weex page is then loaded from a configurable URL. A successful render
 * finds the page's scroll view, sends the selected tab and sends the visible page height to Weex.
 * Native state reaches Weex only as global events, while Weex scrolling collapses or expands the
 * app bar. The field hasExpand is shared by the scroll listener, the app bar offset listener and
 * setExpandAppBarLayout, so all three agree on the header state.
 */
package com.alibaba.cun.assistant.module.home.goodGuide;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.taobao.windvane.service.WVEventService;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.module.home.goodGuide.model.GoodGuideModel;
import com.alibaba.cun.assistant.module.home.tools.HomeTraceUtil;
import com.alibaba.cun.assistant.work.tools.RouterAnimHelper;
import com.alibaba.cun.assistant.work.tools.WidgetUtil;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.taobao.cun.dynamicTemplate.fragment.AbstractDynamicTemplateFragment;
import com.taobao.cun.CunAppActivitiesManager;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.bundle.foundation.cunweex.view.CunWeexView;
import com.taobao.cun.bundle.foundation.cunweex.view.ICunRenderListener;
import com.taobao.cun.bundle.foundation.trace.TraceService;
import com.taobao.cun.bundle.foundation.trace.TrackAnnotation;
import com.taobao.cun.bundle.home.HomeTabService;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.ui.statusbar.StatusBarUtil;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.UrlBuilder;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.view.WXScrollView;

import java.util.HashMap;
import java.util.Map;

@TrackAnnotation(pageName = "Page_CUN_Parnter_ShopGuide", spm = "13406584")
public class GoodGuideTabFragment extends AbstractDynamicTemplateFragment implements AppBarLayout.OnOffsetChangedListener, TabLayout.OnTabSelectedListener, View.OnClickListener, ICunRenderListener {

    private CunWeexView cunWeexView;
    private AppBarLayout appBarLayout;
    private TabLayout tabLayout;
    public TextView cancelTv;
    private ImageView refreshImg;
    private View searchLayout;
    private View tabLayoutMaskView;
    private View errorViewLayout;
    private View reloadTv;
    private View backImg;

    /**
     * Last app bar offset seen, so repeated callbacks with the same offset are ignored.
     */
    private int lastVerticalOffset;
    /**
     * Default page address, used whenever the config center has no value for
     * "shop_guide_weex_url".
     */
    private static final String GOOD_GUIDE_WEEX_URL = "https://market.m.taobao.com/app/ctm/productMarketing/pages/product-list?wh_weex=true";

    /**
     * Whether the app bar is treated as expanded; it starts true to match an initially expanded
     * header.
     */
    private boolean hasExpand = true;
    /**
     * Used only to post delayed height updates, so clearing it cancels any pending update.
     */
    private Handler handler = new Handler();
    /**
     * Screen height in a 750-unit-wide coordinate space, e.g. 1920 × 750 / 1080 ≈ 1333.3 on a
     * 1080×1920 screen.
     */
    private float weexHeight;

    private static final String DYNAMIC_SCENE = "home_shopguide";
    private GoodGuideEventListener goodGuideEventListener;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        goodGuideEventListener = new GoodGuideEventListener(this);
        // Registered here and removed in onDestroy, so registration spans the fragment's whole
        // life.
        WVEventService.getInstance().addEventListener(goodGuideEventListener);
        weexHeight = UIHelper.getScreenHeight(getActivity()) * 750f / UIHelper.getScreenWidth(getActivity());
    }

    @Override
    public int getContentViewRes() {
        return R.layout.home_good_guide_fragment;
    }

    @Override
    public void initView(View rootView) {
        cunWeexView = (CunWeexView) rootView.findViewById(R.id.cun_weex_view);
        appBarLayout = (AppBarLayout) rootView.findViewById(R.id.appbar_layout);
        tabLayout = (TabLayout) rootView.findViewById(R.id.good_guide_tab_layout);
        cancelTv = (TextView) rootView.findViewById(R.id.good_guide_tab_toolbar_cancel);
        refreshImg = (ImageView) rootView.findViewById(R.id.good_guide__tab_toolbar_refresh_img);
        searchLayout = rootView.findViewById(R.id.good_guide_search_zone);
        tabLayoutMaskView = rootView.findViewById(R.id.good_guide_tab_layout_mask_view);
        errorViewLayout = rootView.findViewById(R.id.cun_weex_view_error_view_layout);
        reloadTv = rootView.findViewById(R.id.cun_error_view_reload);
        backImg = rootView.findViewById(R.id.good_guide_back_img);

        appBarLayout.addOnOffsetChangedListener(this);
        cancelTv.setOnClickListener(this);
        refreshImg.setOnClickListener(this);
        reloadTv.setOnClickListener(this);
        cunWeexView.registerRenderListener(this);
        searchLayout.setOnClickListener(this);
        tabLayoutMaskView.setOnClickListener(this);
        backImg.setOnClickListener(this);
        cunWeexView.setLoadFromCacheEnable(false);
        // The back button stays hidden unless the caller passes the "hasRootActivity" argument as
        // true.
        if (getArguments() != null && getArguments().getBoolean("hasRootActivity")) {
            //有根Activity时显示返回按钮
            backImg.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onDoCreateViewComplete() {
        loadDataFromNet(true);
    }

    /**
     * init is true only for the first load, which loads the Weex page; later calls refresh the
     * already-loaded page instead.
     */
    public void loadDataFromNet(boolean init) {
        errorViewLayout.setVisibility(View.GONE);
        cunWeexView.setVisibility(View.VISIBLE);

        HashMap<String, Object> queryMap = new HashMap<>();
        // The template list is refreshed only when the parent class has set up both its presenter
        // and list; tab and Weex loading happen either way.
        if (dynamicTemplatePresenter != null && recyclerView != null) {
            dynamicTemplatePresenter.startRefresh(DYNAMIC_SCENE, queryMap, true);
            recyclerView.refresh();
        }
        loadTabAndWeexData(init);
    }

    @Override
    public void onResume() {
        super.onResume();

        // Returns early when another home tab is selected, so a hidden instance neither recolors
        // the status bar nor reports a page appearance.
        if (!BundlePlatform.getService(HomeTabService.class).isSelectedTab(GoodGuideTabFragment.class.getName())) {
            return;
        }

        new StatusBarUtil.Builder()
                .setStatusBarColor(Color.parseColor("#065EE2"))
                .setTranslucentAlpha(0)
                .setAppliedInFixStatusBarTypePage(true)
                .build()
                .apply(getActivity());

        BundlePlatform.getService(TraceService.class).pageAppear(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BundlePlatform.getService(TraceService.class).pageDisAppear(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (goodGuideEventListener != null) {
            // Drops the listener's reference to this fragment before unregistering it, so the
            // listener no longer holds this fragment.
            goodGuideEventListener.goodGuideTabFragment = null;
            WVEventService.getInstance().removeEventListener(goodGuideEventListener);
        }
        BundlePlatform.getService(TraceService.class).pageDestroyed(this);
    }

    /**
     * Tabs are built before the page is loaded, so the first render finds a selected tab to report
     * in onRenderSuccess.
     */
    private void loadTabAndWeexData(boolean init) {
        GoodGuideModel.getTabInfoList(new GoodGuideModel.TabInfoCallback() {
            @Override
            public void onSuccess(JSONArray tabArray) {
                buildTabLayoutItem(tabArray);
                if (init) {
                    cunWeexView.loadByUrl(BundlePlatform.getService(ConfigCenterService.class).getConfig("shop_guide_weex_url", GOOD_GUIDE_WEEX_URL), null);
                } else {
                    cunWeexView.refresh(BundlePlatform.getService(ConfigCenterService.class).getConfig("shop_guide_weex_url", GOOD_GUIDE_WEEX_URL));
                }
            }

            @Override
            public void onFailure(String errorMessage) {
                // Only the failure path checks for detachment; on failure the page is always fully
                // loaded, even when init is false, so the view is not left without content.
                if (isDetached()) {
                    return;
                }
                //拉取标签信息失败
                Toast.makeText(CunAppContext.getApplication(), "网络异常", Toast.LENGTH_SHORT).show();
                cunWeexView.loadByUrl(BundlePlatform.getService(ConfigCenterService.class).getConfig("shop_guide_weex_url", GOOD_GUIDE_WEEX_URL), null);
            }
        });
    }

    private void buildTabLayoutItem(JSONArray couponTabArray) {
        // Clears earlier tabs so a refresh does not append duplicates.
        tabLayout.removeAllTabs();
        for (int i = 0; i < couponTabArray.size(); i++) {
            try {
                //需要做一层校验,不能出现内容为空的情况
                if (couponTabArray.getJSONObject(i) != null && StringUtil.isNotBlank(couponTabArray.getJSONObject(i).getString("title"))) {
                    TabLayout.Tab tab = tabLayout.newTab().setText(couponTabArray.getJSONObject(i).getString("title"));
                    tab.setTag(couponTabArray.getJSONObject(i));
                    tabLayout.addTab(tab, i == 0);
                }
            } catch (Exception e) {
                e.printStackTrace();
                Logger.d("buildTabLayoutItem", e.getMessage());
            }
        }

        // More than four tabs scroll. Exactly four or at most three use fixed mode with different
        // indicator values, e.g. 5 tabs → scrollable, 4 → fixed with 16, 2 → fixed with 24.
        if (tabLayout.getTabCount() > 4) {
            tabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        } else {
            tabLayout.setTabMode(TabLayout.MODE_FIXED);
            if (tabLayout.getTabCount() == 4) {
                WidgetUtil.setIndicator(tabLayout, 16, 16);
            } else if (tabLayout.getTabCount() <= 3) {
                WidgetUtil.setIndicator(tabLayout, 24, 24);
            }
        }
        // Removing before adding keeps this fragment registered once, however often tabs are
        // rebuilt.
        tabLayout.removeOnTabSelectedListener(this);
        tabLayout.addOnTabSelectedListener(this);
    }


    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
        Logger.d("GoodGuideTabFragment", "onOffsetChanged: " + verticalOffset);
        if (lastVerticalOffset == verticalOffset) {
            return;
        }
        // Only the fully expanded (offset 0) and fully collapsed (offset equals the total scroll
        // range) positions trigger a height update; offsets in between only update
        // lastVerticalOffset.
        if (Math.abs(verticalOffset) == 0) {
            //展开了
            hasExpand = true;
            calculateWeexVisibleHeight(true, 200);
        } else if (Math.abs(verticalOffset) == appBarLayout.getTotalScrollRange()) {
            //合起了
            hasExpand = false;
            calculateWeexVisibleHeight(false, 200);
        }
        lastVerticalOffset = verticalOffset;
    }

    @Override
    public void onViewCreated(WXSDKInstance wxsdkInstance, View view) {

    }

    @Override
    public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        errorViewLayout.setVisibility(View.GONE);
        cunWeexView.setVisibility(View.VISIBLE);
        startBindScrollView(instance);
        sendTabSelectedMessage(instance);
        // The long delay gives the first layout time to settle; any offset change in the meantime
        // replaces this pending update with its own 200 ms one.
        calculateWeexVisibleHeight(true, 3000);
    }

    @Override
    public void onJsBundleDownload(byte[] bytes) {

    }

    @Override
    public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {

    }

    @Override
    public void onException(WXSDKInstance instance, String errorCode, String msg) {
        // Only these codes or messages switch to the error view; other exceptions leave the
        // current views as they are.
        if ("-1001".equals(errorCode) || "error_no_data".equals(errorCode) || "error_no_data".equals(msg)) {
            errorViewLayout.setVisibility(View.VISIBLE);
            cunWeexView.setVisibility(View.GONE);
        }
    }

    private void sendTabSelectedMessage(WXSDKInstance instance) {
        try {
            //发送tab切换的消息
            if (instance != null
                    && tabLayout.getSelectedTabPosition() != -1
                    && tabLayout.getTabAt(tabLayout.getSelectedTabPosition()) != null
                    && tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getTag() != null && tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getTag() instanceof JSONObject) {
                // The tab tag is the JSONObject stored in buildTabLayoutItem; it is serialized and
                // parsed back into a plain Map for the Weex event payload.
                Map<String, Object> eventMap = JSONObject.parseObject(((JSONObject) tabLayout.getTabAt(tabLayout.getSelectedTabPosition()).getTag()).toJSONString(), new TypeReference<Map<String, Object>>() {});
                instance.fireGlobalEventCallback("CUNProductMarketCategoryClick", eventMap);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Logger.e("sendTabSelectedMessage", e.getMessage());
        }
    }

    private void sendCancelBtnClickMessage(WXSDKInstance instance) {
        // The cancel button is hidden and the tabs are unlocked before the null check, so the
        // native UI resets even without a Weex instance.
        cancelTv.setVisibility(View.INVISIBLE);
        setCanChangeTabLayoutTabAction();
        if (instance == null) {
            return;
        }
        HashMap<String, Object> eventMap = new HashMap<>();
        instance.fireGlobalEventCallback("CUNProductMarketCancelMakePostClick", eventMap);
    }

    /************************** manage shop guide scroll view start **********************/

    private WXScrollView scrollView;
    /**
     * Scroll position from the previous callback, used to skip callbacks whose position has not
     * changed.
     */
    private int lastY;

    /**
     * 通过递归找寻 shop guide 的 scrollview
     */
    public void startBindScrollView(WXSDKInstance wxsdkInstance) {
        Logger.d("findScrollView", "startBindScrollView");
        if (wxsdkInstance != null
                && wxsdkInstance.getContainerView() != null
                && wxsdkInstance.getContainerView() instanceof ViewGroup) {
            findScrollView(wxsdkInstance.getContainerView());
        }
    }

    /**
     * Follows only the first child at each level, stopping at an empty ViewGroup, a non-ViewGroup
     * or the first WXScrollView it reaches; a scroll view in any other branch is not found.
     */
    public void findScrollView(View view) {
        if (view instanceof ViewGroup) {
            if (((ViewGroup) view).getChildCount() == 0) {
                Logger.d("findScrollView", "has no scrollView");
                //避免死循环这里添加了跳出循环的条件
                return;
            } else if (((ViewGroup) view).getChildAt(0) instanceof WXScrollView) {
                //find it
                scrollView = ((WXScrollView) ((ViewGroup) view).getChildAt(0));
                Logger.d("findScrollView", "has scrollView");

                addWXScrollViewListener();
                return;
            } else {
                findScrollView(((ViewGroup) view).getChildAt(0));
            }
        } else {
            Logger.d("findScrollView", "has no scrollView");
        }
    }

    public void addWXScrollViewListener() {
        if (scrollView == null) {
            return;
        }
        scrollView.addScrollViewListener(new WXScrollView.WXScrollViewListener() {
            @Override
            public void onScrollChanged(WXScrollView scrollView, int x, int y, int oldx, int oldy) {
                if (lastY == y) {
                    return;
                }
                // Collapses on a downward move of more than 50 px between callbacks and expands on
                // an upward move of more than 60 px. For example, oldy 100 → y 160 collapses an
                // expanded bar, while 100 → 140 does nothing; hasExpand stops repeated calls in
                // the same direction.
                if (y > oldy && y - oldy > 50 && hasExpand) {
                    //向下滑动
                    appBarLayout.setExpanded(false, true);
                    hasExpand = false;
                } else if (y < oldy && oldy - y > 60 && !hasExpand) {
                    //向上滑动
                    appBarLayout.setExpanded(true, true);
                    hasExpand = true;
                }
                lastY = y;
            }

            @Override
            public void onScroll(WXScrollView view, int x, int y) {
            }

            @Override
            public void onScrollStopped(WXScrollView view, int x, int y) {
            }

            @Override
            public void onScrollToBottom(WXScrollView view, int x, int y) {

            }
        });
    }

    /************************** manage shop guide scroll view finish **********************/

    @Override
    public void onTabSelected(TabLayout.Tab tab) {
        // Reports every tab change to the loaded page; before the first instance exists, nothing
        // is sent.
        if (cunWeexView != null && cunWeexView.getWxsdkInstance() != null) {
            sendTabSelectedMessage(cunWeexView.getWxsdkInstance());
        }
    }

    @Override
    public void onTabUnselected(TabLayout.Tab tab) {
    }

    @Override
    public void onTabReselected(TabLayout.Tab tab) {
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // The host shows and hides tabs rather than pausing them, so visibility changes are routed
        // to the pause and resume logic to keep tracking and the status bar in step.
        if (hidden) {
            onPause();
        } else {
            onResume();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == cancelTv) {
            sendCancelBtnClickMessage(cunWeexView.getWxsdkInstance());
            HomeTraceUtil.widgetUsed("cancelAction", null);
        } else if (v == refreshImg) {
            // Refresh first leaves poster mode, tells the page to refresh, expands the header
            // without animation and then reloads everything in non-init mode, so the page is
            // refreshed, not loaded anew.
            sendCancelBtnClickMessage(cunWeexView.getWxsdkInstance());
            sendRefreshMessageToWeex();
            setExpandAppBarLayout(true, false);
            loadDataFromNet(false);
        } else if (v == searchLayout) {
            UrlBuilder urlBuilder = new UrlBuilder()
                    .setScheme("cunpartner")
                    .setHost("search/base");
            RouterAnimHelper.route(getActivity(), urlBuilder.build(), null);
            HomeTraceUtil.widgetUsed("Search", null);
        } else if (v == tabLayoutMaskView) {
            // The mask is visible only while tab switching is locked, so tapping the tab area then
            // shows this notice instead of changing tabs.
            Toast.makeText(getContext(), "制作海报模式下无法切换，请先点击左上角取消", Toast.LENGTH_SHORT).show();
        } else if (v == reloadTv) {
            // Follows the same reload path as refresh, but the poster-mode state is left
            // untouched.
            sendRefreshMessageToWeex();
            setExpandAppBarLayout(true, false);
            loadDataFromNet(false);
        } else if (v == backImg) {
            if (CunAppActivitiesManager.getTopActivityInstance() != null) {
                CunAppActivitiesManager.getTopActivityInstance().finish();
            }
        }
    }

    /**
     * Keeps hasExpand in sync with the requested state, so the scroll listener's thresholds apply
     * in the right direction afterwards.
     */
    public void setExpandAppBarLayout(boolean expand, boolean animate) {
        appBarLayout.setExpanded(expand, animate);
        hasExpand = expand;
    }

    public void setStopChangeTabLayoutTabAction() {
        // Greys out unselected tab text and shows the mask that intercepts taps on tabs;
        // setCanChangeTabLayoutTabAction reverses both, with the same selected color.
        tabLayout.setTabTextColors(Color.parseColor("#CAC4C4"), Color.parseColor("#ff4400"));
        tabLayoutMaskView.setVisibility(View.VISIBLE);
    }

    public void setCanChangeTabLayoutTabAction() {
        tabLayout.setTabTextColors(Color.parseColor("#3B3B3B"), Color.parseColor("#ff4400"));
        tabLayoutMaskView.setVisibility(View.GONE);
    }

    private void sendRefreshMessageToWeex() {
        if (cunWeexView != null && cunWeexView.getWxsdkInstance() != null) {
            HashMap<String, Object> eventMap = new HashMap<>();
            cunWeexView.getWxsdkInstance().fireGlobalEventCallback("CUNProductWeexViewRefreshEvent", eventMap);
        }
    }

    private void calculateWeexVisibleHeight(boolean appbarExpanded, int delay) {
        // Drops any update still pending, so only the most recent request reaches Weex.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    // The runnable may run after the fragment has left its activity, so it stops
                    // when there is no usable context.
                    if (getActivity() == null || getActivity().isFinishing() || getContext() == null) {
                        return;
                    }
                    //56dp 顶部区域的padding
                    int visibleHeight = UIHelper.getScreenHeight(getContext()) - UIHelper.dip2px(getContext(), 56) * 2 - tabLayout.getHeight() - (appbarExpanded ? recyclerView.getHeight() : 0);
                    // Scales the pixel height into the page's 750-wide units, e.g. 1333.3 × 840 /
                    // 1920 ≈ 583.3.
                    float weexConvertHeight = weexHeight * visibleHeight / UIHelper.getScreenHeight(getContext());
                    Logger.d("calculateWeexVisibleHeight", "appbarExpanded: " + appbarExpanded + " weexConvertHeight: " + weexConvertHeight);
                    if (cunWeexView != null && cunWeexView.getWxsdkInstance() != null) {
                        Map<String, Object> eventMap = new HashMap<>();
                        // The height is sent as a string made from the float, e.g. "583.3333".
                        eventMap.put("weexViewheight", weexConvertHeight + "");
                        cunWeexView.getWxsdkInstance().fireGlobalEventCallback("CUNProductWeexViewHeightChange", eventMap);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.d("GoodGuideTabFragment", e.getMessage());
                }
            }
        }, delay);
    }
}
