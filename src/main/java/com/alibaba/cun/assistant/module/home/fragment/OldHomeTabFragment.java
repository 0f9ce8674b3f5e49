/*
 * Runs the home tab screen: a pull-to-refresh scroll view stacks a data board, announcements,
 * orders and plugins, and each pull reloads all of them. Finished requests post HomeRefreshMessage
 * flags over EventBus. onEventMainThread(HomeRefreshMessage) adds these flags up and stops the
 * refresh spinner once the sum reaches the total, or when a 5 second timeout message arrives.
 * onResume and onPause track whether the tab is the selected one. They also register and
 * unregister the banner click receiver, pause and resume real-time data board updates, and run a
 * throttled silent reload. Two first-run prompts are gated by shared preferences: a notification
 * permission dialog at most once a day, and a spotlight guide on the back-to-map button once ever.
 */
package com.alibaba.cun.assistant.module.home.fragment;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.widget.ImageView;
import android.widget.Toast;

import com.alibaba.cun.assistant.module.home.R;
import com.alibaba.cun.assistant.module.home.annunciation.AnnController;
import com.alibaba.cun.assistant.module.home.config.Constant;
import com.alibaba.cun.assistant.module.home.controller.BannerController;
import com.alibaba.cun.assistant.module.home.dashboard.adapter.AssistantDataBoardAdapter;
import com.alibaba.cun.assistant.module.home.message.HomeRefreshMessage;
import com.alibaba.cun.assistant.module.home.order.OrderController;
import com.alibaba.cun.assistant.module.home.plugin.PluginController;
import com.alibaba.cun.assistant.module.home.tools.HomeSpCacheUtil;
import com.alibaba.cun.assistant.module.home.tools.HomeTraceUtil;
import com.alibaba.cun.assistant.module.home.tools.NoticeUtil;
import com.alibaba.cun.assistant.module.home.tools.ToolsZoneHelper;
import com.alibaba.cun.assistant.work.message.ReLoadPluginMessage;
import com.alibaba.cun.assistant.work.tools.CommonUtil;
import com.alibaba.cun.assistant.work.tools.NotificationsUtils;
import com.alibaba.cun.assistant.work.tools.RouterAnimHelper;
import com.alibaba.cun.assistant.work.widget.CunPartnerDialog;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.framework.Message;
import com.taobao.cun.bundle.dataview.model.DataKeyModel;
import com.taobao.cun.bundle.dataview.presenter.DataBoardPresenter;
import com.taobao.cun.bundle.dataview.widget.DataBoardView;
import com.taobao.cun.bundle.foundation.configcenter.ConfigCenterService;
import com.taobao.cun.bundle.foundation.storage.ISpStorage;
import com.taobao.cun.bundle.foundation.storage.StorageService;
import com.taobao.cun.bundle.foundation.trace.TraceService;
import com.taobao.cun.bundle.foundation.trace.TrackAnnotation;
import com.taobao.cun.bundle.framework.MessageReceiver;
import com.taobao.cun.bundle.home.HomeTabService;
import com.taobao.cun.ui.TabFragment;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.ui.dynamic.message.DynamicComponentMessage;
import com.taobao.cun.ui.guideview.CustomTarget;
import com.taobao.cun.ui.guideview.OnSpotlightEndedListener;
import com.taobao.cun.ui.guideview.Spotlight;
import com.taobao.cun.ui.refreshscrollview.CunTaoScrollViewHeader;
import com.taobao.cun.ui.refreshscrollview.RefreshScrollView;
import com.taobao.cun.ui.statusbar.StatusBarUtil;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.UrlBuilder;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;

/**
 * Page name and spm are read by the trace service; onResume and onPause report page appear and
 * disappear, and onDestroy reports destroy.
 */
@TrackAnnotation(pageName = "Page_Cun_Partner_Home", spm = "9043351")
public class OldHomeTabFragment extends TabFragment implements View.OnClickListener, DataBoardPresenter.OnDataBoardLoadListener, RefreshScrollView.OnRefreshScrollViewListener {

    /**
     * Each controller supplies one content view for the scroll view and reloads it on loadData;
     * orders and announcements end their part of a refresh by posting their own flag.
     */
    private OrderController orderController = new OrderController();
    private PluginController pluginController = new PluginController();
    private AnnController annController = new AnnController();
    private RefreshScrollView refreshScrollView;
    /**
     * Running sum of the HomeRefreshMessage flags received during the current pull-to-refresh. It
     * is zeroed by reset() when the refresh completes.
     */
    private volatile int refreshFlag;
    /**
     * Time of the last completed pull-to-refresh or silent reload; it starts at 0, so the first
     * autoRefreshData call always passes its ten minute check.
     */
    private long lastRefreshMillions;
    private DataBoardView dataBoardView;
    private DataBoardPresenter dataBoardPresenter;

    //// 头部构件
    private View shoppingCart;
    private View backImg;
    private BannerController bannerController;
    private ToolsZoneHelper toolsHelper;

    /**
     * Shared storage key for the user's choice to hide data board values; it is read once in
     * initDataDashboard and written on every toggle.
     */
    private final String DASHBOARD_HIDE_KEY = "_home_dashboard_hide";
    private boolean dashboardHide;
    private View dashBoardEntranceLayout;
    /**
     * dataBoard切换按钮
     */
    private ImageView dashboardSwitch;
    private View dashboardTitle;
    private View dataBoardLayout;

    /**
     * Set after the first selected onResume, so the silent reload only runs on later resumes and
     * never on top of the refresh that initView starts.
     */
    private boolean isInit = false;
    /**
     * 数据看板数据是否已加载
     */
    private boolean hasLoadboardData = false;
    /**
     * When true, the next selected onResume starts a full visible refresh instead of the throttled
     * silent reload, then clears itself.
     */
    private boolean hasRouteTab = false;

    /**
     * Request code used both to launch the notification settings request and to match its result
     * in onActivityResult.
     */
    private int noticePermissionRequestCode = 0x20;
    /**
     * Created with the fragment, so it posts to the creating thread's looper; it only carries the
     * refresh timeout runnable.
     */
    private Handler handler  = new Handler();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Registered here and unregistered only in onDestroy, so HomeRefreshMessage and
        // ReLoadPluginMessage events still arrive while the tab is paused or hidden.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void doActivityCreated(Bundle savedInstanceState) {

    }

    @Override
    public View doCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false because the TabFragment caller attaches the returned
        // view.
        View view = inflater.inflate(R.layout.home_tab_fragment, container, false);
        initView(view);



        return view;
    }

    /**
     * Shows the notification permission dialog at most once per 24 hours, and only when
     * notifications are currently disabled.
     */
    private void  checkNotificationPermission(){
        long lastNoticeTime = HomeSpCacheUtil.getInstance().getSharedPreferences().getLong("noticePermissionDialog",0);
        // 24 * 60 * 60 * 1000 = 86,400,000 ms. The stored time defaults to 0, so the first launch
        // always enters this branch.
        if(System.currentTimeMillis() - lastNoticeTime >= 24 * 60 * 60 * 1000L){
            // The timestamp is saved before the permission check, so even when notifications are
            // enabled the next check waits another full day.
            HomeSpCacheUtil.getInstance().getSharedPreferences().edit().putLong("noticePermissionDialog", System.currentTimeMillis()).apply();
            if(!NotificationsUtils.isNotificationEnabled(getContext())){
                HomeTraceUtil.widgetUsed("Page_Cun_Partner_Home", "CunPartnerNoticePermission", null);
                new CunPartnerDialog.Builder()
                        .setTitle("允许消息通知(重要)")
                        .setContent("请授予掌柜工作台消息通知权限，否则无法正常接收到推送消息")
                        .setLeftButtonText("下次再说", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                HomeTraceUtil.widgetUsed("Page_Cun_Partner_Home", "CunPartnerNoticePermissionReject", null);
                            }
                        })
                        .setRightButtonText("立即设置", new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                NotificationsUtils.requestPermission(getActivity(), noticePermissionRequestCode);
                                HomeTraceUtil.widgetUsed("Page_Cun_Partner_Home", "CunPartnerNoticePermissionAllow", null);
                            }
                        })
                        .build()
                        .show(getActivity());
            }
        }
    }

    /**
     * Sets up the header and the scroll view content in display order: data board, announcements,
     * orders, plugins. Then it starts the first refresh.
     */
    private void initView( View view) {
        refreshScrollView = (RefreshScrollView) view.findViewById(R.id.home_scroll_view);
        shoppingCart = view.findViewById(R.id.home_shopping_cart);
        backImg = view.findViewById(R.id.home_back_img);

        // The cart entry is hidden when CommonUtil.isTaoHelper() is true; otherwise it is shown
        // and handled by onClick.
        shoppingCart.setVisibility(CommonUtil.isTaoHelper() ? View.GONE : View.VISIBLE);
        shoppingCart.setOnClickListener(this);

        refreshScrollView.setEnableRefresh(true);
        refreshScrollView.setOnRefreshScrollViewListener(this);
        refreshScrollView.setPullSpeed(0.6f);
        refreshScrollView.setRefreshHeaderView(new CunTaoScrollViewHeader(getContext()));

        toolsHelper = new ToolsZoneHelper(view.findViewById(R.id.home_tools_zone));
        bannerController = new BannerController(view);

        //数据看板
        dataBoardLayout = LayoutInflater.from(getContext()).inflate(R.layout.home_include_data_board_view,null);
        initDataDashboard(dataBoardLayout);
        refreshScrollView.addContentView(getContext(), dataBoardLayout);


        //掌柜公告
        refreshScrollView.addContentView(getContext(), annController.getContent(view.getContext()));

        //订单
        refreshScrollView.addContentView(getContext(), orderController.getContent(view.getContext()));

        //插件
        refreshScrollView.addContentView(getContext(), pluginController.getContent(view.getContext()));

        view.findViewById(R.id.home_search_zone).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                UrlBuilder builder = new UrlBuilder().setScheme("cunpartner").setHost("search/base");
                RouterAnimHelper.route(getActivity(), builder.build(), null);
                HomeTraceUtil.widgetUsed("Search", null);
            }
        });

        // Starts the initial pull-to-refresh as soon as the view exists, so the first resume must
        // not also run autoRefreshData.
        refreshScrollView.startRefresh();

        // Posting to the view defers the dialog until after view creation returns, so the fragment
        // has an activity to show it in.
        refreshScrollView.post(new Runnable() {
            @Override
            public void run() {
                checkNotificationPermission();
            }
        });
    }

    /**
     * Called on every selected resume. It shows the back button and its one-time guide only when
     * the fragment arguments carry needBackToMap as the string "true".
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

    /**
     * Waits for a global layout pass so the spotlight can measure backImg's position. It then
     * records the guide as shown and removes its own listener, so the guide plays once.
     */
    private void initBackMapGuide() {
        if (backImg == null) {
            return;
        }

        boolean hasGuide = HomeSpCacheUtil.getInstance().getSharedPreferences().getBoolean("hasGuideBackToMap", false);
        if (!hasGuide) {
            backImg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    CustomTarget target = new CustomTarget.Builder(getActivity())
                            .setRadius(UIHelper.dip2px(getContext(), 18))
                            .setPoint(backImg)
                            .setView(R.layout.home_page_back_to_map_guide_page)
                            .build();
                    Spotlight.with(getActivity())
                            .setDuration(400)
                            .setAnimation(new DecelerateInterpolator(2.0f))
                            .setTargets(target)
                            .setOnSpotlightEndedListener(new OnSpotlightEndedListener() {
                                @Override
                                public void onEnded() {

                                }
                            })
                            .start();
                    HomeSpCacheUtil.getInstance().getSharedPreferences().edit().putBoolean("hasGuideBackToMap", true).apply();
                    backImg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                }
            });
        }
    }

    /**
     * Wires the data board view, its hide toggle, the "more" entrance and the presenter. The data
     * board load callbacks on this fragment depend on these fields.
     */
    private void initDataDashboard(View view) {
        dataBoardView = (DataBoardView) view.findViewById(R.id.home_data_databoard);
        dashboardSwitch = (ImageView) view.findViewById(R.id.home_data_dashboard_switch);
        dashBoardEntranceLayout = view.findViewById(R.id.home_data_dashboard_route_more_layout);

        //UM跳转新的数据看板
        if(CommonUtil.hasInlucdeRole("UM")){
            ConfigCenterService configCenterService = BundlePlatform.getService(ConfigCenterService.class);
            final String umDataBoardMoreUrl = configCenterService.getConfig("UMDataBoardMoreUrl", "");
            if(StringUtil.isNotBlank(umDataBoardMoreUrl)){
                dashBoardEntranceLayout.setVisibility(View.VISIBLE);
                dashBoardEntranceLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BundlePlatform.route(getActivity(), umDataBoardMoreUrl, null);
                    }
                });
            }else{
                dashBoardEntranceLayout.setVisibility(View.GONE);
            }
        }else{
            // Other roles keep the entrance's layout visibility and route to a fixed page, with a
            // trace event on each click.
            dashBoardEntranceLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BundlePlatform.router(getContext(), "https://page.m.taobao.com/app/ctm/dataMilitaryAdviser/datacounsellor-home?wh_weex=true");
                    HomeTraceUtil.widgetUsed("HomeDataBoardMoreInfo", null);
                }
            });
        }

        dashboardTitle = view.findViewById(R.id.data_board_view_title);

        // Storage created with a null name; the same instance is captured by the toggle listener,
        // so reads and writes use one store.
        final ISpStorage storage = BundlePlatform.getService(StorageService.class).createSpStorage(null);
        dashboardHide = storage.getBoolean(DASHBOARD_HIDE_KEY, false);
        dashboardSwitch.setImageResource(dashboardHide ? R.drawable.home_data_dashboard_hide : R.drawable.home_data_dashboard_show);

        final AssistantDataBoardAdapter adapter = new AssistantDataBoardAdapter(dashboardHide);

        dataBoardView.setAdapter(adapter);

        // Each tap flips the hide state, persists it with commit, swaps the icon and tells the
        // adapter; the data itself is not reloaded.
        dashboardSwitch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dashboardHide = !dashboardHide;
                storage.saveBoolean(DASHBOARD_HIDE_KEY, dashboardHide).commit();

                dashboardSwitch.setImageResource(dashboardHide ? R.drawable.home_data_dashboard_hide : R.drawable.home_data_dashboard_show);

                adapter.setHide(dashboardHide);
            }
        });

        // The presenter loads into dataBoardView and reports back through the
        // OnDataBoardLoadListener methods below.
        dataBoardPresenter = new DataBoardPresenter(dataBoardView);
        dataBoardPresenter.addOnDataBoardLoadListener(this);

        // 30 * 60 * 1000 = 1,800,000 ms between real-time updates. Real-time results are ignored
        // by the load callbacks here.
        dataBoardPresenter.setRealDataUpdateInterval(30 * 60 * 1000); // 30分钟
    }

    /**
     * 数据看板可见性变化回调函数
     *
     * @param isVisibleToUser
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Null check needed because the framework can call this before the view, and so the
        // presenter, is created.
        if (dataBoardPresenter != null) {
            dataBoardPresenter.setDataBoardVisible(isVisibleToUser);
        }
    }

    /**
     * Clears the accumulated flags so the next pull-to-refresh counts from zero.
     */
    public void reset() {
        refreshFlag = 0;
    }

    /**
     * Pull-to-refresh entry point: reloads every section and arms the timeout. Plugins load with
     * true here but with false in autoRefreshData and on ReLoadPluginMessage.
     */
    @Override
    public void onRefresh() {
        dataBoardPresenter.loadData();
        annController.loadData(false);
        orderController.loadData();
        pluginController.loadData(true);
        bannerController.bindData("homeBanner", getContext(), null);
        // Armed after the loads start, so the spinner stops after 5 seconds even if some sections
        // never report.
        postRefreshTimeOutMessage();

        //埋点
        HomeTraceUtil.widgetUsed("DropDown", null);
    }

    /**
     * Silent reload for resumes: it skips the banner, the timeout and the spinner. With the
     * spinner idle, the HomeRefreshMessages it causes are ignored.
     */
    public void autoRefreshData(){
        long millis = System.currentTimeMillis();
        long offset = millis - lastRefreshMillions;
        //间隔十分钟
        if(offset <= 10*60*1000){
            return;
        }
        lastRefreshMillions = System.currentTimeMillis();
        dataBoardPresenter.loadData();
        annController.loadData(false);
        orderController.loadData();
        pluginController.loadData(false);
    }

    /**
     * Drops any pending timeout before posting a new one, so repeated pulls keep a single 5 second
     * deadline.
     */
    public void postRefreshTimeOutMessage(){
        // A null token removes every callback and message on this handler, which only ever holds
        // the timeout runnable.
        handler.removeCallbacksAndMessages(null);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBus.getDefault().post(new HomeRefreshMessage(Constant.ServiceRequestFlag.TIME_OUT));
            }
        }, 5000);
    }

    @Override
    public void onStartLoadDataKeys(boolean realTime) {

    }

    @Override
    public void onLoadDataKeysComplete(boolean realTime, @NonNull List<DataKeyModel> dataList) {
        // When realTime is set, no HomeRefreshMessage is posted, so only the 5 s timeout can end the
        // current refresh.
        if(realTime){
            return;
        }
        hasLoadboardData = true;
        // An empty list hides the whole board. The title uses INVISIBLE while the board and switch
        // use GONE.
        if(dataList != null && !dataList.isEmpty()){
            dataBoardLayout.setVisibility(View.VISIBLE);
            dashboardTitle.setVisibility(View.VISIBLE);
            dashboardSwitch.setVisibility(View.VISIBLE);
        }else{
            dataBoardLayout.setVisibility(View.GONE);
            dashboardTitle.setVisibility(View.INVISIBLE);
            dashboardSwitch.setVisibility(View.GONE);
        }
        // Posted on both success and failure so the refresh counter always receives the data
        // board's share.
        EventBus.getDefault().post(new HomeRefreshMessage(Constant.ServiceRequestFlag.DATA_BOARD_REQUEST));
        HomeTraceUtil.traceSuccess("DataBoard");
    }

    @Override
    public void onLoadDataKeysFail(boolean realTime, String errorCode, String message) {
        if(realTime){
            return;
        }
        // A failure after an earlier success keeps the old data on screen; only a board that never
        // loaded is hidden.
        if(!hasLoadboardData){
            dataBoardLayout.setVisibility(View.GONE);
            dashboardTitle.setVisibility(View.INVISIBLE);
            dashboardSwitch.setVisibility(View.GONE);
        }
        EventBus.getDefault().post(new HomeRefreshMessage(Constant.ServiceRequestFlag.DATA_BOARD_REQUEST));
        HomeTraceUtil.traceFail("DataBoard", null, null, null);
        UIHelper.showToast(getContext(), R.drawable.toast_error, "获取数据失败，请稍后重试");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        //埋点
        BundlePlatform.getService(TraceService.class).pageDestroyed(this);
        // Pairs with the registration in onCreate; without it EventBus would keep a reference to
        // the destroyed fragment.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Handles clicks from dynamic components such as the banner. It is active only between
     * onResume and onPause.
     */
    MessageReceiver<DynamicComponentMessage> clickReceiver = new MessageReceiver<DynamicComponentMessage>() {
        @Override
        public void onMessage(DynamicComponentMessage message) {
            if (message == null) {
                return;
            }
            if(StringUtil.isNotBlank(message.target)){
                BundlePlatform.router(getContext(), message.target);
            }
            // The trace is sent with an empty parameter map even when the target is blank and
            // nothing is routed.
            HashMap<String, String> params = new HashMap<>();
            HomeTraceUtil.widgetUsed("homeBanner", params);
        }
    };

    /**
     * Work runs only when the home tab service reports HomeTabFragment's class name as selected,
     * so a resume while another tab is showing does nothing past this check.
     */
    @Override
    public void onResume() {
        super.onResume();
        // onHiddenChanged calls this method directly, so hiding and showing the tab drives the
        // same steps as the activity lifecycle.
        if(!BundlePlatform.getService(HomeTabService.class).isSelectedTab(HomeTabFragment.class.getName())){
            return;
        }
        loadBackBtn();
        if (hasRouteTab) {
            refreshScrollView.startRefresh();
            hasRouteTab = false;
        } else if(isInit){
            autoRefreshData();
        }
        NoticeUtil.loadNotice(getActivity());
        BundlePlatform.getService(TraceService.class).pageAppear(this);
        isInit = true;
        if (dataBoardPresenter != null) {
            dataBoardPresenter.setDataBoardVisible(true);
        }
        // Registered on every selected resume and removed in onPause, so resume and pause must
        // stay paired to avoid duplicate receivers.
        BundlePlatform.registerMessageReceiver(DynamicComponentMessage.class, clickReceiver);
        new StatusBarUtil.Builder().setStatusBarColor(Color.parseColor("#065EE2")).setTranslucentAlpha(0).build().apply(getActivity());
        BundlePlatform.postMessage(Message.MODE_MAIN_THREAD, "userEvent_MainHomeAppear");
    }

    /**
     * Also called manually from onHiddenChanged when the tab is hidden. Its unregister and
     * presenter calls must tolerate repeats.
     */
    @Override
    public void onPause() {
        super.onPause();
        BundlePlatform.unregisterMessageReceiver(DynamicComponentMessage.class, clickReceiver);
        BundlePlatform.getService(TraceService.class).pageDisAppear(this);
        if (dataBoardPresenter != null) {
            dataBoardPresenter.setDataBoardVisible(false);
        }
    }

    /**
     * Tab switches hide the fragment without pausing it, so this maps hide to onPause and show to
     * onResume when the tab is selected.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if(hidden){
            onPause();
        } else {
            if (BundlePlatform.getService(HomeTabService.class).isSelectedTab(HomeTabFragment.class.getName())) {
                onResume();
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == noticePermissionRequestCode){
            Toast.makeText(getContext(), "resultCode: "+resultCode, Toast.LENGTH_SHORT).show();
        }
    }

    @Keep
    public void onEventMainThread(ReLoadPluginMessage event) {
        if (pluginController != null) {
            pluginController.loadData(false);
        }
    }

    /**
     * Completes the pull-to-refresh once every section has reported, or when the timeout fires.
     */
    @Keep
    public void onEventMainThread(HomeRefreshMessage event) {
        if(refreshScrollView == null){
            return;
        }
        // Messages that arrive while no refresh is running, such as those from autoRefreshData or
        // late ones after a timeout, are dropped and never counted.
        if(!refreshScrollView.isRefreshing()){
            return;
        }
        // Flags are summed without checking for duplicates, so a section that reports twice is
        // counted twice.
        refreshFlag += event.flag;
        // TIME_OUT ends the refresh whatever the sum is. Either way the completion time is stored
        // and the counter is cleared for the next pull.
        if (refreshFlag >= Constant.ServiceRequestFlag.getTotalFlag() || event.flag == Constant.ServiceRequestFlag.TIME_OUT) {
            refreshScrollView.refreshComplete();
            lastRefreshMillions = System.currentTimeMillis();
            reset();
        }
    }

    /**
     * Only the shopping cart is registered with this listener; it traces the tap and routes to the
     * configured cart page.
     */
    @Override
    public void onClick(View v) {
        if (v == shoppingCart) {
            HomeTraceUtil.widgetUsed("Page_Cun_Partner_Home", "HomeBuyCartButton", null);
            // The config center value "buyCartUrl" overrides the built-in default page.
            String buyCartUrl = BundlePlatform.getService(ConfigCenterService.class).getConfig("buyCartUrl", "https://h5.m.taobao.com/mlapp/cart.html?__contextKey=%7b%22cuntaoChannel%22%3a%22%7b%5c%22channel%5c%22%3a%5c%22cunPartner%5c%22%2c%5c%22type%5c%22%3a%5c%22buy4Other%5c%22%7d%22%7d");
            RouterAnimHelper.route(getContext(), buyCartUrl, null);
        }
    }
}
