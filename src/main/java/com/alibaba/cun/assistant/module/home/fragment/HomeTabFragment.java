/*
 * Builds the home tab screen. A pull-to-refresh scroll view wraps a single-column recycler whose
 * content and refresh are driven by a presenter, and header buttons are shown according to module
 * permissions. initView runs on each view creation, loads cached data and then starts a refresh.
 * onResume acts only when this tab is selected: it registers the dynamic-component click receiver,
 * reports page appearance, styles the status bar, and auto-refreshes on every resume after the
 * first. onPause undoes the receiver and trace registration, and onHiddenChanged forwards hide and
 * show to onPause and onResume.
 */
package com.alibaba.cun.assistant.module.home.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.module.home.presenter.NewHomePresenter;
import com.alibaba.cun.assistant.module.home.tools.HomeSpCacheUtil;
import com.alibaba.cun.assistant.module.home.tools.HomeTraceUtil;
import com.alibaba.cun.assistant.module.home.tools.NoticeUtil;
import com.alibaba.cun.assistant.module.home.tools.ToolsZoneHelper;
import com.alibaba.cun.assistant.work.permission.ModulePermissionManager;
import com.alibaba.cun.assistant.work.tools.RouterAnimHelper;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.framework.Message;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.bundle.foundation.trace.TraceService;
import com.taobao.cun.bundle.foundation.trace.TrackAnnotation;
import com.taobao.cun.bundle.framework.MessageReceiver;
import com.taobao.cun.bundle.home.HomeTabService;
import com.taobao.cun.ui.TabFragment;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.ui.dynamic.RecycleViewAdapter;
import com.taobao.cun.ui.dynamic.message.DynamicComponentMessage;
import com.taobao.cun.ui.guideview.CustomTarget;
import com.taobao.cun.ui.guideview.OnSpotlightEndedListener;
import com.taobao.cun.ui.guideview.Spotlight;
import com.taobao.cun.ui.refreshscrollview.CunTaoScrollViewHeader;
import com.taobao.cun.ui.refreshscrollview.RefreshScrollView;
import com.taobao.cun.ui.statusbar.StatusBarUtil;
import com.taobao.cun.ui.xrecyclerview.XRecyclerView;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.UrlBuilder;

/**
 * @description: Home页面（tab页）
 */
@TrackAnnotation(pageName = "Page_Cun_Partner_Home", spm = "9043351")
public class HomeTabFragment extends TabFragment implements View.OnClickListener {

    /**
     * With one span, the grid layout manager lays items out as a plain vertical list.
     */
    private static final int SPAN_COUNT = 1;
    private ToolsZoneHelper toolsHelper;
    private View shoppingCart, rightMenuScan, backImg;
    private XRecyclerView xRecyclerView;
    private RecycleViewAdapter recycleViewAdapter;
    private NewHomePresenter newHomePresenter;
    private RefreshScrollView refreshScrollView;
    /**
     * Records that a visible resume has already happened. The first resume skips autoRefreshData
     * because initView has just started a refresh.
     */
    private boolean isInit = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View doCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.home_dynamic_fragment, container, false);
        initView(view);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // A resume while another tab is selected does nothing beyond the superclass. The receiver,
        // trace and status bar are set up only for the visible tab.
        if (!BundlePlatform.getService(HomeTabService.class).isSelectedTab(HomeTabFragment.class.getName())) {
            return;
        }

        loadBackBtn();
        NoticeUtil.loadNotice(getActivity());
        BundlePlatform.registerMessageReceiver(DynamicComponentMessage.class, clickReceiver);
        BundlePlatform.getService(TraceService.class).pageAppear(this);
        new StatusBarUtil.Builder()
                .setStatusBarColor(Color.parseColor("#065EE2"))
                .setAppliedInFixStatusBarTypePage(true)
                .setTranslucentAlpha(0)
                .build().apply(getActivity());

        // isInit is set after the check. So the first visible resume only marks the fragment as
        // initialized, and every later one triggers an automatic refresh.
        if (isInit) {
            newHomePresenter.autoRefreshData();
        }
        isInit = true;
        BundlePlatform.postMessage(Message.MODE_MAIN_THREAD,"userEvent_MainHomeAppear");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Showing or hiding a fragment does not run its pause and resume callbacks, so they are
        // called by hand here. Showing resumes only when this tab is selected, matching the guard
        // in onResume.
        if (hidden){
            onPause();
        }else {
            if (BundlePlatform.getService(HomeTabService.class).isSelectedTab(HomeTabFragment.class.getName())) {
                onResume();
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BundlePlatform.unregisterMessageReceiver(DynamicComponentMessage.class, clickReceiver);
        BundlePlatform.getService(TraceService.class).pageDisAppear(this);
    }

    private void initView(@NonNull View view) {
        shoppingCart = view.findViewById(R.id.home_shopping_cart);
        rightMenuScan = view.findViewById(R.id.home_right_menu_scan);
        backImg = view.findViewById(R.id.home_back_img);
        // The cart button appears only with the buycart permission. Without it, the scan button is
        // made visible and gets the click listener. With it, the scan button keeps its layout
        // visibility and has no listener.
        shoppingCart.setVisibility(
                ModulePermissionManager.getInstance().checkModulePermission("home_multirole", "buycart") ? View.VISIBLE : View.GONE);
        if (!ModulePermissionManager.getInstance().checkModulePermission("home_multirole",
                "buycart")) {
            rightMenuScan.setVisibility(View.VISIBLE);
            rightMenuScan.setOnClickListener(this);
        }
        // The cart listener is set even when the cart is hidden; onClick tells the two buttons
        // apart by identity.
        shoppingCart.setOnClickListener(this);
        toolsHelper = new ToolsZoneHelper(view.findViewById(R.id.home_tools_zone));
        refreshScrollView = (RefreshScrollView) view.findViewById(R.id.home_scroll_view);
        refreshScrollView.setEnableRefresh(true);
        refreshScrollView.setPullSpeed(0.6f);
        refreshScrollView.setRefreshHeaderView(new CunTaoScrollViewHeader(getContext()));
        // With the searchcenter permission, the search bar replaces the title and opens the search
        // route when tapped. Without it, only the plain title is shown.
        if (ModulePermissionManager.getInstance().checkModulePermission("home_multirole",
                "searchcenter")) {
            view.findViewById(R.id.home_search_zone).setVisibility(View.VISIBLE);
            view.findViewById(R.id.home_tab_title).setVisibility(View.GONE);
            view.findViewById(R.id.home_search_zone).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    UrlBuilder builder = new UrlBuilder().setScheme("cunpartner")
                            .setHost("search/base");
                    RouterAnimHelper.route(getActivity(), builder.build(), null);
                    HomeTraceUtil.widgetUsed("Search", null);
                }
            });
        } else {
            view.findViewById(R.id.home_search_zone).setVisibility(View.GONE);
            view.findViewById(R.id.home_tab_title).setVisibility(View.VISIBLE);
        }

        // The recycler is inflated without a parent and then added to the scroll view. Its nested
        // scrolling, pull-refresh and load-more are all turned off, so scrolling and refresh come
        // from the outer scroll view and the presenter.
        xRecyclerView = (XRecyclerView) LayoutInflater.from(getContext())
                .inflate(R.layout.home_recycler_view, null);
        newHomePresenter = new NewHomePresenter(getContext(), this);
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.setPullRefreshEnabled(false);
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setNestedScrollingEnabled(false);
        refreshScrollView.addContentView(getContext(), xRecyclerView);
        recycleViewAdapter = new RecycleViewAdapter(getContext(), xRecyclerView);
        // The presenter is the scroll view's refresh listener, so a pull gesture reaches the
        // presenter rather than the fragment.
        refreshScrollView.setOnRefreshScrollViewListener(newHomePresenter);

        // Cached data is requested before the refresh is started, so cached content and fresh data
        // arrive through the same presenter.
        newHomePresenter.loadDataFromCache();
        newHomePresenter.startRefresh();
    }

    @Override
    public void doActivityCreated(@Nullable Bundle savedInstanceState) {

    }

    public XRecyclerView getxRecyclerView() {
        return this.xRecyclerView;
    }

    public RecycleViewAdapter getRecycleViewAdapter(){ return this.recycleViewAdapter;}

    /**
     * The back button shows only when the arguments hold needBackToMap as the exact string "true";
     * any other value, or no arguments, hides it. The check runs on every visible resume, and so
     * does the guide check in initBackMapGuide.
     */
    public void loadBackBtn() {
        if (getArguments() != null && "true".equals(getArguments().getString("needBackToMap"))) {
            backImg.setVisibility(View.VISIBLE);
            initBackMapGuide();
            backImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BundlePlatform.route(getActivity(), "cunpartner://gismap/base", null);
                }
            });
        } else {
            backImg.setVisibility(View.GONE);
        }
    }

    private void initBackMapGuide() {
        if (backImg == null) {
            return;
        }
        // The guide is shown at most once, because the preference flag is written as soon as the
        // spotlight starts. While the flag is false, the work waits for a layout pass so the back
        // button has a position for the spotlight target.
        if (!HomeSpCacheUtil.getInstance()
                .getSharedPreferences()
                .getBoolean("hasGuideBackToMap", false)) {
            backImg.getViewTreeObserver()
                    .addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            CustomTarget target = new CustomTarget.Builder(getActivity())
                                    .setRadius(UIHelper.dip2px(getContext(), 18))
                                    .setPoint(backImg)
                                    .setView(R.layout.home_page_back_to_map_guide_page)
                                    .build();

                            Spotlight.with(getActivity())
                                    .setDuration(400L)
                                    .setAnimation(new DecelerateInterpolator(2f))
                                    .setTargets(target)
                                    .setOnSpotlightEndedListener(new OnSpotlightEndedListener() {
                                        @Override
                                        public void onEnded() {
                                        }
                                    })
                                    .start();

                            HomeSpCacheUtil.getInstance()
                                    .getSharedPreferences()
                                    .edit()
                                    .putBoolean("hasGuideBackToMap", true)
                                    .apply();
                            // Removing the listener after the first callback stops the guide from
                            // restarting on later layout passes.
                            backImg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                        }
                    });
        }
    }

    public RefreshScrollView getRefreshScrollView() {
        return this.refreshScrollView;
    }

    @Override
    public void onClick(View v) {
        if (v == shoppingCart) {
            HomeTraceUtil.widgetUsed("Page_Cun_Partner_Home", "HomeBuyCartButton", null);
            // The cart URL is read from the config center under buyCartUrl, with the literal
            // address passed as the default value.
            String url = BundlePlatform.getService(ConfigCenterService.class).getConfig("buyCartUrl",
                    "https://h5.m.taobao.com/mlapp/cart.html?__contextKey=%7b%22cuntaoChannel%22%3a%22%7b%5c%22channel%5c%22%3a%5c%22cunPartner%5c%22%2c%5c%22type%5c%22%3a%5c%22buy4Other%5c%22%7d%22%7d");
            RouterAnimHelper.route(getContext(), url, null);
        } else if (v == rightMenuScan) {
            // This branch can only be reached when the cart is hidden, because that is the only
            // case where the scan button gets this listener.
            BundlePlatform.route(v.getContext(), "cunpartner://service/scancode?type=767&hasTab=false", null);
        }
    }

    /**
     * Registered in onResume and unregistered in onPause. A null message or a blank target is
     * ignored; otherwise the target is handed to the platform router with the fragment's context.
     */
    MessageReceiver<DynamicComponentMessage> clickReceiver = new MessageReceiver<DynamicComponentMessage>() {
        @Override
        public void onMessage(DynamicComponentMessage clickItemMessage) {
            if (clickItemMessage == null) {
                return;
            }
            if (StringUtil.isNotBlank(clickItemMessage.target)){
                BundlePlatform.router(getContext(),clickItemMessage.target);
            }
        }
    };
}
