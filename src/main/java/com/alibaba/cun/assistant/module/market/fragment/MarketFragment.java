/*
 * Runs the market tab as a two-column XRecyclerView grid filled by the dynamic RecycleViewAdapter,
 * whose seven local providers are registered by bean class name in initView and removed in
 * onDestroy. A MarketPresenter built with this fragment owns the data: pull-to-refresh calls
 * loadFromNet, onResume calls startRefresh, the span lookup reads its wrapper list and the scroll
 * listener reads its top tab position. Click handling and page tracking follow visibility:
 * onResume registers the receiver and reports appearance only when this fragment is the selected
 * home tab, onPause undoes both, and onHiddenChanged routes to them. initTabView and
 * changeBodyBackgroundColor work on the inflated root, so they have no effect before doCreateView.
 */
package com.alibaba.cun.assistant.module.market.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.cun.assistant.module.market.R;
import com.alibaba.cun.assistant.module.market.dynamic.holder.MarketScrollableTabViewHolder;
import com.alibaba.cun.assistant.module.market.dynamic.provider.MarketProductHeaderProvider;
import com.alibaba.cun.assistant.module.market.dynamic.provider.MarketProductItemProvider;
import com.alibaba.cun.assistant.module.market.dynamic.provider.MarketTabsComponentProvider;
import com.alibaba.cun.assistant.module.market.dynamic.provider.ProductFooterProvider;
import com.alibaba.cun.assistant.module.market.dynamic.provider.ProductHeaderProvider;
import com.alibaba.cun.assistant.module.market.dynamic.provider.ProductItemProvider;
import com.alibaba.cun.assistant.module.market.dynamic.provider.ScrollableTabComponentProvider;
import com.alibaba.cun.assistant.module.market.model.bean.MarketProductHeader;
import com.alibaba.cun.assistant.module.market.model.bean.MarketProductResponse;
import com.alibaba.cun.assistant.module.market.model.bean.MarketProductTabs;
import com.alibaba.cun.assistant.module.market.model.bean.ProductFooterItem;
import com.alibaba.cun.assistant.module.market.model.bean.ProductHeaderItem;
import com.alibaba.cun.assistant.module.market.model.bean.ProductTabList;
import com.alibaba.cun.assistant.module.market.model.bean.RecommendProductData;
import com.alibaba.cun.assistant.module.market.presenter.MarketPresenter;
import com.alibaba.cun.assistant.module.market.util.MarketTraceUtil;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.trace.TraceService;
import com.taobao.cun.bundle.foundation.trace.TrackAnnotation;
import com.taobao.cun.bundle.framework.MessageReceiver;
import com.taobao.cun.bundle.home.HomeTabService;
import com.taobao.cun.ui.TabFragment;
import com.taobao.cun.ui.dynamic.RecycleViewAdapter;
import com.taobao.cun.ui.dynamic.message.DynamicComponentMessage;
import com.taobao.cun.ui.statusbar.StatusBarUtil;
import com.taobao.cun.ui.xrecyclerview.XRecyclerView;
import com.taobao.cun.util.StringUtil;

@TrackAnnotation(pageName = "Page_CUN_Parnter_Marketing", spm = "11103191")
public class MarketFragment extends TabFragment implements XRecyclerView.LoadingListener {
    RecycleViewAdapter recycleViewAdapter;

    XRecyclerView xRecyclerView;

    MarketPresenter marketPresenter;

    /**
     * Holder and view of the floating tab bar; both stay null until initTabView runs, and the
     * scroll listener does nothing while tabView is null.
     */
    MarketScrollableTabViewHolder viewHolder;

    View tabView;

    View rootView;

    /**
     * Last color handed to changeStatusBarColor, kept even if it fails to parse; while null,
     * onResume leaves the status bar alone.
     */
    String statusBarColor;

    /**
     * Grid column count: product item rows take one span, so two sit side by side, while every
     * other row, the refresh header included, takes all SPAN_COUNT spans.
     */
    public static final int SPAN_COUNT = 2;

    /**
     * Registered only between onResume and onPause. One message may both navigate and log: a
     * non-blank target is routed, and traceInfo, when present, logs its floor with the message
     * type.
     */
    MessageReceiver<DynamicComponentMessage> clickReceiver = new MessageReceiver<DynamicComponentMessage>() {
        @Override
        public void onMessage(DynamicComponentMessage message) {
            if (message == null) {
                return;
            }

            if (StringUtil.isNotBlank(message.target)) {
                BundlePlatform.router(getContext(), message.target);
            }
            if (message.traceInfo != null) {
                MarketTraceUtil.dynamicWidgetOnMarketPage(message.traceInfo.floor, message.type);
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // This local shadows the rootView field; initView is what stores it there.
        View rootView = inflater.inflate(R.layout.market_dynamic_fragment, container, false);
        initView(rootView);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // While another home tab is selected, resume registers nothing, does not refresh and
        // leaves the status bar alone.
        if (!BundlePlatform.getService(HomeTabService.class).isSelectedTab(
                MarketFragment.class.getName())) {
            return;
        }
        BundlePlatform.registerMessageReceiver(DynamicComponentMessage.class, clickReceiver);
        BundlePlatform.getService(TraceService.class).pageAppear(this);
        // These null checks skip the refresh until doCreateView has built the list and the
        // presenter.
        if (marketPresenter != null && getxRecyclerView() != null) {
            marketPresenter.startRefresh();
        }

        // An unparseable color throws inside Color.parseColor and is swallowed; unlike
        // changeStatusBarColor, this path also sets the fixed-status-bar-page flag.
        if (StringUtil.isNotBlank(statusBarColor)) {
            try {
                new StatusBarUtil.Builder()
                    .setStatusBarColor(Color.parseColor(statusBarColor))
                    .setAppliedInFixStatusBarTypePage(true)
                    .setTranslucentAlpha(0)
                    .build().apply(getActivity());
            } catch (Exception e) {
            }
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        BundlePlatform.unregisterMessageReceiver(DynamicComponentMessage.class, clickReceiver);
        BundlePlatform.getService(TraceService.class).pageDisAppear(this);
    }

    /**
     * Hiding and showing are mapped onto onPause and onResume so receiver registration and page
     * tracking follow them; showing resumes only for the selected tab, which onResume checks
     * again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            onPause();
        } else {
            if (BundlePlatform.getService(HomeTabService.class).isSelectedTab(MarketFragment.class.getName())) {
                onResume();
            }
        }
    }

    private void initView(View rootView) {
        this.rootView = rootView;
        xRecyclerView = (XRecyclerView)rootView.findViewById(R.id.notice_list);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), SPAN_COUNT);
        xRecyclerView.setLayoutManager(gridLayoutManager);
        // Only pull-to-refresh is on; with loading more disabled, onLoadMore is left empty.
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setLoadingListener(this);
        xRecyclerView.addOnScrollListener(onScrollListener);

        // Built before the adapter and span lookup, because the lookup reads the presenter's
        // wrapper list on each layout pass.
        marketPresenter = new MarketPresenter(getContext(), this);
        recycleViewAdapter = new RecycleViewAdapter(getContext(), xRecyclerView);
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Example: position 3 maps to wrapper index 2; if that wrapper's type is either
                // product item class name it gets one span, otherwise two. A null or empty list,
                // an index past the end, a null wrapper or any exception, such as a null type,
                // falls through to full width.
                try {
                    // position 0 is the list's refresh header, so shift by one
                    int realPosition = position - 1;
                    if (realPosition < 0) {
                        return SPAN_COUNT;
                    }
                    if (marketPresenter.getTotalWrappers() != null && !marketPresenter.getTotalWrappers().isEmpty()) {
                        if (realPosition < marketPresenter.getTotalWrappers().size()) {
                            if (marketPresenter.getTotalWrappers().get(realPosition) != null) {
                                String typeName = marketPresenter.getTotalWrappers().get(realPosition).getType();
                                // Types are compared with the same class-name strings used as
                                // provider keys below, so only the two item bean types are half
                                // width.
                                if (typeName.equals(RecommendProductData.Content.Item.class.getName())) {
                                    return 1;
                                } else if (typeName.equals(MarketProductResponse.Data.Model.Content.Item.class.getName())) {
                                    return 1;
                                }
                            }
                        }
                    }
                } catch (Exception e) {
                }
                return SPAN_COUNT;
            }
        });
        // Each key is a bean class name matched against a wrapper's type; onDestroy unregisters
        // the same seven keys, so a new row type needs a line in both places.
        recycleViewAdapter.registerLocalProvider(ProductTabList.class.getName(), ScrollableTabComponentProvider.class);
        recycleViewAdapter.registerLocalProvider(MarketProductTabs.class.getName(), MarketTabsComponentProvider.class);
        recycleViewAdapter.registerLocalProvider(ProductHeaderItem.class.getName(), ProductHeaderProvider.class);
        recycleViewAdapter.registerLocalProvider(MarketProductHeader.class.getName(), MarketProductHeaderProvider.class);
        recycleViewAdapter.registerLocalProvider(ProductFooterItem.class.getName(), ProductFooterProvider.class);
        recycleViewAdapter.registerLocalProvider(RecommendProductData.Content.Item.class.getName(), ProductItemProvider.class);
        recycleViewAdapter.registerLocalProvider(MarketProductResponse.Data.Model.Content.Item.class.getName(), MarketProductItemProvider.class);
    }

    /**
     * Pull-to-refresh hands off to the presenter's network load; nothing loads while the presenter
     * is null.
     */
    @Override
    public void onRefresh() {
        if (marketPresenter != null) {
            marketPresenter.loadFromNet();
        }
    }

    @Override
    public void onDestroy() {
        // Tears down in order: presenter, page-destroyed trace, then the provider registrations
        // made in initView.
        super.onDestroy();
        if (marketPresenter != null) {
            marketPresenter.onDestroy();
        }
        BundlePlatform.getService(TraceService.class).pageDestroyed(this);

        if (recycleViewAdapter != null) {
            recycleViewAdapter.unRegisterLocalProvider(ProductTabList.class.getName());
            recycleViewAdapter.unRegisterLocalProvider(MarketProductTabs.class.getName());
            recycleViewAdapter.unRegisterLocalProvider(ProductFooterItem.class.getName());
            recycleViewAdapter.unRegisterLocalProvider(ProductHeaderItem.class.getName());
            recycleViewAdapter.unRegisterLocalProvider(MarketProductHeader.class.getName());
            recycleViewAdapter.unRegisterLocalProvider(RecommendProductData.Content.Item.class.getName());
            recycleViewAdapter.unRegisterLocalProvider(MarketProductResponse.Data.Model.Content.Item.class.getName());
        }

    }

    /**
     * Null until doCreateView runs; onResume uses this to tell whether the list exists yet.
     */
    public XRecyclerView getxRecyclerView() {
        return xRecyclerView;
    }

    public MarketScrollableTabViewHolder getViewHolder() {
        return viewHolder;
    }

    public RecycleViewAdapter getRecycleViewAdapter() {
        return recycleViewAdapter;
    }

    public View getTabView() {
        return tabView;
    }

    public View getRootView() {
        return rootView;
    }

    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }
        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // Nothing to do while the presenter reports a negative tab position or initTabView has
            // not run.
            if (null == marketPresenter || marketPresenter.getTopTabPosition() < 0 || tabView == null) {
                return;
            }
            try {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                // GridLayoutManager extends LinearLayoutManager, so this branch covers the grid
                // set in initView.
                if (manager instanceof LinearLayoutManager) {
                    LinearLayoutManager lm = (LinearLayoutManager)manager;
                    int firstPosition = lm.findFirstVisibleItemPosition(); //头部是header
                    // Example with tab position 5: first visible 5 shows the bar; 3 while shown
                    // hides it; 7 while hidden shows it. Any other case leaves the bar as it is.
                    if (firstPosition == marketPresenter.getTopTabPosition()) {
                        tabView.setVisibility(View.VISIBLE);
                    } else if (firstPosition < marketPresenter.getTopTabPosition() && tabView.isShown()) {
                        tabView.setVisibility(View.GONE);
                    } else if (firstPosition > marketPresenter.getTopTabPosition() && !tabView.isShown()) {
                        tabView.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
            }
        }
    };

    /**
     * Builds the pinned copy of the tab row with the root as parent, starts it hidden and adds it
     * to the home_dynamic_layout RelativeLayout; before doCreateView it returns without change.
     * Each call adds another view.
     */
    public void initTabView() {
        if (rootView == null) {
            return;
        }
        viewHolder = new MarketScrollableTabViewHolder((ViewGroup)rootView);
        tabView = viewHolder.itemView;
        tabView.setVisibility(View.GONE);
        RelativeLayout layout = (RelativeLayout)rootView.findViewById(R.id.home_dynamic_layout);
        layout.addView(tabView);
    }

    /**
     * A bad color string or a missing root view throws and is swallowed, leaving the background as
     * it was.
     */
    public void changeBodyBackgroundColor(String color) {
        try {
            rootView.findViewById(R.id.home_dynamic_layout).setBackgroundColor(Color.parseColor(color));
        } catch (Exception e) {

        }
    }

    /**
     * The color is saved before parsing, so a string that fails here is kept, and onResume tries
     * it again and fails silently the same way.
     */
    public void changeStatusBarColor(String color) {
        statusBarColor = color;
        try {
            new StatusBarUtil.Builder()
                .setStatusBarColor(Color.parseColor(color))
                .setTranslucentAlpha(0)
                .build().apply(getActivity());
        } catch (Exception e) {

        }
    }

    @Override
    public void doActivityCreated(Bundle savedInstanceState) {

    }

    @Override
    public void onLoadMore() {

    }
}
