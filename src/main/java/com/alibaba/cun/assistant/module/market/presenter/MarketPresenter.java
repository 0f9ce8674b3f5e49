/*
 * Drives the market home page list: loadFromNet fetches the layout components, then
 * loadProductData appends product groups to the same list and feeds it to the fragment's adapter
 * and tab bar. Tab change messages scroll the list to the matching group header, while a scroll
 * listener does the reverse and selects the tab whose header sits just above the first visible
 * row. Two flags keep these directions from fighting: one mutes the listener during a programmatic
 * move, the other drops the message caused by the listener's own selection. onDestroy undoes the
 * constructor's registrations.
 */
package com.alibaba.cun.assistant.module.market.presenter;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.taobao.windvane.service.WVEventService;
import android.widget.Toast;

import com.alibaba.cun.assistant.module.market.dynamic.event.WeexHeightChangeMessage;
import com.alibaba.cun.assistant.module.market.dynamic.event.WeexViewHeightChangeEvent;
import com.alibaba.cun.assistant.module.market.fragment.MarketFragment;
import com.alibaba.cun.assistant.module.market.message.ProductChangeMessage;
import com.alibaba.cun.assistant.module.market.model.MarketDynamicModel;
import com.alibaba.cun.assistant.module.market.model.RecommendProductModel;
import com.alibaba.cun.assistant.module.market.model.bean.MarketProductHeader;
import com.alibaba.cun.assistant.module.market.model.bean.MarketProductTabs;
import com.alibaba.cun.assistant.module.market.util.MarketTraceUtil;
import com.taobao.cun.ui.UIHelper;
import com.taobao.cun.ui.dynamic.DynamicViewPool;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 市场代购业务展示的数据存储层
 * 1. 市场首页前面的动态配置数据以及商品列表数据，会存储在数据存储层中
 * 2. 业务逻辑都在当前类中，包括：订阅市场各种事件，处理事件
 */
public class MarketPresenter {

    private Context context;

    private MarketFragment fragment;
    private String tabTextColor;

    /**
     * Every row shown in the list: layout components first, then the product rows appended by
     * loadProductData; adapter positions run one ahead of these indexes.
     */
    private List<ComponentDataWrapper> totalWrappers;
    private List<ComponentDataWrapper<MarketProductHeader>> headerWrappers;

    /**
     * Index of the tab last selected, either by a tab message or by the scroll listener; a message
     * for the same index is ignored.
     */
    private int currentTabPostion;

    private int mToPosition;

    private boolean mShouldScroll;

    private ComponentDataWrapper<MarketProductTabs> tabsComponentDataWrapper;

    /**
     * Adapter position where the product rows start, the layout component count plus one; stays -1
     * until products load.
     */
    private int topTabPosition = -1;

    /**
     * Time of the last successful network load; zero means never, so the first startRefresh always
     * refreshes.
     */
    private long lastRefreshMillis = 0;

    /**
     * True while smoothMoveToPosition is moving the list, so the scroll listener leaves the tab
     * selection alone; cleared after the move or when scrolling goes idle.
     */
    private boolean shouldNotChangeTabSelected = false;

    /**
     * Set when the scroll listener selects a tab itself; the next tab message is then dropped
     * instead of moving the list.
     */
    private boolean justChangeTabSelected = false;
    /**
     * First visible position seen by the last onScrolled pass, used to skip work while it stays
     * the same.
     */
    private int lastFirstItemPosition = -1;

    /**
     * Height of the tab bar in pixels, subtracted when moving so a group header stops below the
     * bar.
     */
    private int tabHeightPx = 0;

    private WeexViewHeightChangeEvent weexViewHeightChangeEvent;

    public MarketPresenter(Context context, MarketFragment fragment) {
        this.context = context;
        // 40dp is converted once here; at a density of 3 this gives 120px.
        tabHeightPx = UIHelper.dip2px(context, 40);

        this.fragment = fragment;

        this.totalWrappers = new ArrayList<>();

        // Registering makes the onEventMainThread methods receive posted messages; onDestroy
        // unregisters.
        EventBus.getDefault().register(this);

        // Adding the scroll listener is posted to the list view's queue, so it runs on the UI
        // thread after construction rather than inside it.
        fragment.getxRecyclerView().post(new Runnable() {
            @Override
            public void run() {
                addScrollListener();
            }
        });
        weexViewHeightChangeEvent = new WeexViewHeightChangeEvent();
        // Weex height events are listened for through WindVane's event service and removed again
        // in onDestroy.
        WVEventService.getInstance().addEventListener(weexViewHeightChangeEvent);
    }

    public int getTopTabPosition() {
        return topTabPosition;
    }

    public void startRefresh() {
        // Refreshes only when at least 25 minutes (25 * 60 * 1000 = 1,500,000 ms) passed since the
        // last successful load; calls within that window do nothing.
        if (System.currentTimeMillis() - lastRefreshMillis >= 25 * 60 * 1000) {
            if (fragment != null) {
                fragment.getxRecyclerView().refresh();
            }
        }
    }

    /**
     * Loads the page layout from the network; on success it replaces totalWrappers and chains
     * loadProductData, on failure it falls back to the cache only when nothing has been loaded
     * yet.
     */
    public void loadFromNet() {
        MarketTraceUtil.widgetUsed("MARKET_REFRESH", null);

        MarketDynamicModel.getDynamicData("cunpartner_marketing_3_1_3",
                new MarketDynamicModel.MarketDynamicCallback() {
                    @Override
                    public void onSuccess(List<ComponentDataWrapper> componentDataWrappers, String backgroudColor,
                                          String statusBarColor, String textColor) {
                        MarketTraceUtil.traceSuccess("Load");

                        if (StringUtil.isNotBlank(backgroudColor)) {
                            fragment.changeBodyBackgroundColor(backgroudColor);
                        }
                        if (StringUtil.isNotBlank(statusBarColor)) {
                            fragment.changeStatusBarColor(statusBarColor);
                        }
                        if (StringUtil.isNotBlank(textColor)) {
                            tabTextColor = textColor;
                        }
                        // The callback's list is kept by reference, so loadProductData later
                        // appends product rows to this same list.
                        totalWrappers = componentDataWrappers;
                        DynamicViewPool.getInstance().clearWeexPools();
                        fragment.getRecycleViewAdapter().setData(totalWrappers);
                        loadProductData();
                        // Stamped only after a successful network load; failures and cache loads
                        // leave it unchanged, so startRefresh will try again.
                        lastRefreshMillis = System.currentTimeMillis();
                    }

                    @Override
                    public void onFailure(String errorMsg) {
                        Toast.makeText(context, errorMsg, Toast.LENGTH_SHORT).show();
                        // Ends the pull-to-refresh indicator on failure even when the cache
                        // fallback below is started.
                        fragment.getxRecyclerView().refreshComplete();
                        //如果没有拉取到任何数据则读一下缓存
                        if (totalWrappers == null || totalWrappers.isEmpty()) {
                            // The cache is read only while the page is still empty, so content
                            // already shown is kept.
                            MarketDynamicModel.getDynamicDataFromCache("cunpartner_marketing_3_1_3",
                                    new MarketDynamicModel.MarketDynamicCallback() {
                                        @Override
                                        public void onSuccess(List<ComponentDataWrapper> componentDataWrappers, String backgroudColor,
                                                              String statusBarColor, String textColor) {
                                            if (StringUtil.isNotBlank(backgroudColor)) {
                                                fragment.changeBodyBackgroundColor(backgroudColor);
                                            }
                                            if (StringUtil.isNotBlank(statusBarColor)) {
                                                fragment.changeStatusBarColor(statusBarColor);
                                            }
                                            if (StringUtil.isNotBlank(textColor)) {
                                                tabTextColor = textColor;
                                            }
                                            totalWrappers = componentDataWrappers;
                                            // Here products are requested before the adapter gets
                                            // the cached list; the product callback sets the
                                            // adapter data again with the combined list when it
                                            // succeeds.
                                            loadProductData();
                                            DynamicViewPool.getInstance().clearWeexPools();
                                            fragment.getRecycleViewAdapter().setData(totalWrappers);
                                        }

                                        @Override
                                        public void onFailure(String errorMsg) {
                                            fragment.getxRecyclerView().refreshComplete();
                                        }
                                    });
                        }
                    }
                });
    }

    /**
     * Fetches product groups and appends them after the layout components, so totalWrappers must
     * already hold the layout list.
     */
    public void loadProductData() {

        RecommendProductModel.getMarketProductList(new RecommendProductModel.MarketProductCallback() {
            @Override
            public void onSuccess(List<ComponentDataWrapper> componentDataWrappers,
                                  ComponentDataWrapper<MarketProductTabs> tabsComponentDataWrapper,
                                  List<ComponentDataWrapper<MarketProductHeader>> headerComponentDataWrappers) {
                MarketTraceUtil.traceSuccess("LoadProduct");
                headerWrappers = headerComponentDataWrappers;
                // The tab text color from the layout load is copied into the tab data, only when
                // one was received.
                if (StringUtil.isNotBlank(tabTextColor) && tabsComponentDataWrapper.getData() != null) {
                    tabsComponentDataWrapper.getData().tabTextColor = tabTextColor;
                }
                MarketPresenter.this.tabsComponentDataWrapper = tabsComponentDataWrapper;
                // Example: with 6 layout components the first product row is list index 6, adapter
                // position 7.
                topTabPosition = totalWrappers.size() + 1;
                totalWrappers.addAll(componentDataWrappers);
                fragment.getRecycleViewAdapter().setData(totalWrappers);
                fragment.getxRecyclerView().refreshComplete();
                // The tab bar is rebound to the new tab data after the list is updated.
                buildMarketTabHeader();
            }

            @Override
            public void onFailure(String errorMsg) {
                MarketTraceUtil.traceFail("LoadProduct", errorMsg, errorMsg, errorMsg);
                fragment.getxRecyclerView().refreshComplete();
            }
        });
    }

    /**
     * Creates the fragment's tab view on first use, then binds the current tab data to it at
     * position 0; it needs tabsComponentDataWrapper set by loadProductData.
     */
    public void buildMarketTabHeader(){
        if (fragment.getViewHolder() == null) {
            fragment.initTabView();
        }
        fragment.getViewHolder().bindData(0, tabsComponentDataWrapper, null);
    }

    /**
     * Tab切换后滚动到对应分组头部
     *
     * @param tabsData
     */
    @Keep
    public void onEventMainThread(ProductChangeMessage tabsData) {
        if (totalWrappers == null) {
            return;
        }
        // When the scroll listener has just selected a tab itself, this message is dropped and the
        // flag cleared, so the list is not moved for a selection that came from scrolling.
        if (justChangeTabSelected) {
            justChangeTabSelected = false;
            return;
        }
        if (tabsData.selectedPosition == currentTabPostion) {
            return;
        }
        currentTabPostion = tabsData.selectedPosition;
        try {
            // Only headers present in the current list are acted on; a wrapper not found gives
            // indexOf -1 and nothing moves, though currentTabPostion was already updated.
            if (tabsData.headerWrapper != null && totalWrappers.indexOf(tabsData.headerWrapper) != -1) {
                if(tabsComponentDataWrapper != null && tabsComponentDataWrapper.getData() != null) {
                    // The selected index is written into the tab data before rebinding so the
                    // rebuilt tab bar shows it.
                    tabsComponentDataWrapper.getData().selectedPosition = currentTabPostion;
                    buildMarketTabHeader();
                }
                // Adds one to turn the list index into an adapter position; a header at index 8 is
                // moved to position 9.
                smoothMoveToPosition(fragment.getxRecyclerView(), totalWrappers.indexOf(tabsData.headerWrapper) + 1);
            }
        } catch (Exception e) {
            // Any exception while moving is logged and the message otherwise ignored.
            Logger.e("MarketPresenter", e.getMessage());
        }
    }

    /**
     * Passes a Weex component's new height to the adapter for the given position.
     */
    @Keep
    public void onEventMainThread(WeexHeightChangeMessage message) {
        if (fragment != null && fragment.getRecycleViewAdapter() != null) {
            fragment.getRecycleViewAdapter().changeDynamicViewHieght(message.position, message.height);
        }
    }


    /**
     * Registered once from the constructor's posted step; it does nothing if the list view is
     * missing.
     */
    public void addScrollListener() {
        if (fragment.getxRecyclerView() == null) {
            return;
        }
        fragment.getxRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // When scrolling stops both flags are cleared, so neither outlives the scroll that
                // set it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    shouldNotChangeTabSelected = false;
                    justChangeTabSelected = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // During a programmatic move the tabs are left as they are, since the message that
                // started the move already chose the tab.
                if (shouldNotChangeTabSelected) {
                    return;
                }
                try {
                    RecyclerView.LayoutManager mLayoutManager = recyclerView.getLayoutManager();
                    if (mLayoutManager instanceof LinearLayoutManager) {
                        int firstVisibleItem = ((LinearLayoutManager) mLayoutManager).findFirstVisibleItemPosition();
                        if (lastFirstItemPosition == firstVisibleItem) {
                            return;
                        }

                        // 第一个可见项的前一项是分组头部时，同步选中对应的Tab
                        if (firstVisibleItem - 1 >= 0 && totalWrappers != null && totalWrappers.size() >= firstVisibleItem
                                && totalWrappers.get(firstVisibleItem - 1) != null
                                && totalWrappers.get(firstVisibleItem - 1).getData() instanceof MarketProductHeader
                                && tabsComponentDataWrapper != null
                                && tabsComponentDataWrapper.getData().marketProductHeaderList != null
                                && tabsComponentDataWrapper.getData().marketProductHeaderList.contains(totalWrappers.get(firstVisibleItem - 1))) {
                            // The row just above the first visible one is a group header in the
                            // tab list, and its index there is the tab to select. Example: first
                            // visible position 10 checks list index 9, and if that wrapper is the
                            // third header, tab 2 is selected. The size check keeps index
                            // firstVisibleItem - 1 within the list.
                            int index = tabsComponentDataWrapper.getData().marketProductHeaderList.indexOf(totalWrappers.get(firstVisibleItem - 1));

                            // Selects only when the tab is not already selected, so the flag is
                            // not set on every scroll step.
                            if (fragment.getViewHolder().getTabLayout().getTabAt(index) != null && !fragment.getViewHolder().getTabLayout().getTabAt(index).isSelected()) {
                                // Set before select so the tab message that may follow is dropped
                                // by onEventMainThread.
                                justChangeTabSelected = true;
                                fragment.getViewHolder().getTabLayout().getTabAt(index).select();
                                tabsComponentDataWrapper.getData().selectedPosition = index;
                                currentTabPostion = index;
                            }
                        }
                        // Updated even when no tab changed, so the header check runs once per new
                        // first visible row.
                        lastFirstItemPosition = firstVisibleItem;
                    }
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * Moves the list so the given adapter position sits just below the tab bar, muting tab syncing
     * while it runs.
     */
    private void smoothMoveToPosition(final RecyclerView mRecyclerView, final int position) {

        shouldNotChangeTabSelected = true;
        // 第一个可见位置
        int firstItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(0));
        // 最后一个可见位置
        int lastItem = mRecyclerView.getChildLayoutPosition(mRecyclerView.getChildAt(mRecyclerView.getChildCount() - 1));

        // Target above the screen: jump to it, then in a posted step scroll back by the tab height
        // so the header is not under the bar.
        if (position < firstItem) {
            // 第一种可能:跳转位置在第一个可见位置之前
            mRecyclerView.scrollToPosition(position);

            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    mRecyclerView.scrollBy(0, -tabHeightPx);
                    // Muting ends in the posted step, after the adjustment scroll.
                    shouldNotChangeTabSelected = false;
                }
            });
        } else if (position <= lastItem) {
            // 第二种可能:跳转位置在第一个可见位置之后
            int movePosition = position - firstItem;

            // Target on screen: its child index is position minus firstItem; for example position
            // 12 with firstItem 9 is child 3.
            if (movePosition >= 0 && movePosition < mRecyclerView.getChildCount()) {
                int top = mRecyclerView.getChildAt(movePosition).getTop();

                // Example: a top of 300px with a 120px tab bar scrolls by 180px; a top of 80px is
                // not reduced and scrolls the full 80px.
                if (top > tabHeightPx) {
                    top = top - tabHeightPx;
                }
                Logger.i("MarketPresenter", "scrollBy-->" + top);
                mRecyclerView.scrollBy(0, top);

                mRecyclerView.post(new Runnable() {
                    @Override
                    public void run() {
                        // Cleared in a posted step so scroll callbacks raised by the scrollBy
                        // above still see the flag set.
                        shouldNotChangeTabSelected = false;

                    }
                });
            }
        } else {
            // 第三种可能:跳转位置在最后可见项之后
            Logger.i("MarketPresenter", "smoothMoveToPosition--->smoothScrollToPosition");
            // Target below the screen: jump so it gets laid out, then run again in a posted step,
            // where it now falls in the first or second branch.
            mRecyclerView.scrollToPosition(position);
            mToPosition = position;
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    smoothMoveToPosition(mRecyclerView, position);
                }
            });
        }
    }


    /**
     * Undoes both constructor registrations; without it EventBus and the WindVane event service
     * keep references to this presenter.
     */
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        if (weexViewHeightChangeEvent != null) {
            WVEventService.getInstance().removeEventListener(weexViewHeightChangeEvent);
        }
    }


    /**
     * Returns the live list, not a copy, so changes by the caller show up in the presenter's
     * state.
     */
    public List<ComponentDataWrapper> getTotalWrappers(){
        return this.totalWrappers;
    }




}
