/*
 * Shows a pull-to-refresh preview of the market product list in a two-column grid. A refresh reads
 * the "scene" extra from the intent and asks PreviewPresenter to load that scene from the network.
 * The adapter draws items through four local providers, keyed by the class name each wrapper
 * reports as its type. A floating tab bar, created on demand by initTabView, overlays the list and
 * is shown or hidden from the first visible position compared with the presenter's top tab
 * position. Any component click message with a target is routed from this activity, and public
 * methods let callers recolor the body and the status bar.
 */
package com.alibaba.cun.assistant.module.market.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.alibaba.cun.assistant.module.market.R;
import com.alibaba.cun.assistant.module.market.dynamic.holder.ScrollableTabViewHolder;
import com.alibaba.cun.assistant.module.market.dynamic.provider.ProductFooterProvider;
import com.alibaba.cun.assistant.module.market.dynamic.provider.ProductHeaderProvider;
import com.alibaba.cun.assistant.module.market.dynamic.provider.ProductItemProvider;
import com.alibaba.cun.assistant.module.market.dynamic.provider.ScrollableTabComponentProvider;
import com.alibaba.cun.assistant.module.market.model.bean.ProductFooterItem;
import com.alibaba.cun.assistant.module.market.model.bean.ProductHeaderItem;
import com.alibaba.cun.assistant.module.market.model.bean.ProductTabList;
import com.alibaba.cun.assistant.module.market.model.bean.RecommendProductData;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.trace.TraceService;
import com.taobao.cun.bundle.foundation.trace.TrackAnnotation;
import com.taobao.cun.bundle.framework.MessageReceiver;
import com.taobao.cun.ui.dynamic.RecycleViewAdapter;
import com.taobao.cun.ui.dynamic.message.DynamicComponentMessage;
import com.taobao.cun.ui.statusbar.StatusBarUtil;
import com.taobao.cun.ui.xrecyclerview.XRecyclerView;
import com.taobao.cun.util.StringUtil;

@TrackAnnotation(pageName = "Page_CUN_Parnter_Marketing", spm = "11103191")
public class MarketPreviewActivity extends FragmentActivity implements XRecyclerView.LoadingListener {

    XRecyclerView xRecyclerView;
    RecycleViewAdapter recycleViewAdapter;
    PreviewPresenter previewPresenter;
    ScrollableTabViewHolder viewHolder;
    /**
     * Last requested status bar color, kept so that onStart can apply it again.
     */
    String statuBarColor;

    public static final int SPAN_COUNT = 2;
    View tabView; // floating tab bar, shown once the list scrolls to or past the in-list tabs
    View rootView;

    /**
     * Registered in onCreate and unregistered in onDestroy. While registered, it routes every
     * DynamicComponentMessage that has a non-blank target, not only clicks from this screen.
     */
    MessageReceiver<DynamicComponentMessage> clickReceiver = new MessageReceiver<DynamicComponentMessage>() {

        @Override
        public void onMessage(DynamicComponentMessage message) {
            if (StringUtil.isNotBlank(message.target)) {
                BundlePlatform.router(MarketPreviewActivity.this, message.target);
            }
        }
    };

    RecyclerView.OnScrollListener onScrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
            super.onScrollStateChanged(recyclerView, newState);
        }

        @Override
        public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
            super.onScrolled(recyclerView, dx, dy);
            // A negative top tab position means the list has no tab row. The floating bar may also
            // not exist yet.
            if (previewPresenter == null || previewPresenter.getTopTabPosition() < 0 || tabView == null) {
                return;
            }
            try {
                RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
                // GridLayoutManager extends LinearLayoutManager, so the grid used here passes this
                // check.
                if (layoutManager instanceof LinearLayoutManager) {
                    int firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
                    // Example with top tab position 3. If the first visible position is 3, the bar
                    // is shown. At 2, a shown bar is hidden. At 5, a hidden bar is shown.
                    if (firstVisibleItemPosition == previewPresenter.getTopTabPosition()) {
                        tabView.setVisibility(View.VISIBLE);
                    } else if (firstVisibleItemPosition < previewPresenter.getTopTabPosition() && tabView.isShown()) {
                        tabView.setVisibility(View.GONE);
                    } else if (firstVisibleItemPosition > previewPresenter.getTopTabPosition() && !tabView.isShown()) {
                        tabView.setVisibility(View.VISIBLE);
                    }
                }
            } catch (Exception e) {
                // nothing
            }
        }
    };

    @Override
    public void onStart() {
        super.onStart();
        // Nothing is applied until changeStatusBarColor has stored a color.
        if (StringUtil.isBlank(statuBarColor)) {
            return;
        }
        try {
            // Color.parseColor throws on malformed strings, and the catch leaves the status bar
            // unchanged in that case.
            new StatusBarUtil.Builder()
                    .setStatusBarColor(Color.parseColor(statuBarColor))
                    .setTranslucentAlpha(0)
                    .build().apply(this);
        } catch (Exception e) {
            // nothing
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.home_dynamic_activity);
        // Passes in the layout root found by id, which becomes rootView for initTabView and
        // changeBodyBackgroundColor.
        initView(findViewById(R.id.home_dynamic_layout));
        BundlePlatform.registerMessageReceiver(DynamicComponentMessage.class, clickReceiver);
    }

    @Override
    public void onResume() {
        super.onResume();
        BundlePlatform.getService(TraceService.class).pageAppear(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        BundlePlatform.getService(TraceService.class).pageDisAppear(this);
    }

    private void initView(View rootView) {
        this.rootView = rootView;
        xRecyclerView = (XRecyclerView) rootView.findViewById(R.id.notice_list);
        GridLayoutManager layoutManager = new GridLayoutManager(this, SPAN_COUNT);
        xRecyclerView.setLayoutManager(layoutManager);
        xRecyclerView.setPullRefreshEnabled(true);
        // Load-more is off, which is why onLoadMore is empty. Only pull-to-refresh triggers
        // loading.
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setLoadingListener(this);
        xRecyclerView.addOnScrollListener(onScrollListener);
        // Created before the adapter and span lookup, because the lookup reads the presenter's
        // wrappers.
        previewPresenter = new PreviewPresenter(this, this);

        recycleViewAdapter = new RecycleViewAdapter(this, xRecyclerView);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // Adapter position 0 is a row ahead of the presenter's wrappers, so indexes shift
                // down by one and that row spans both columns. Example: position 3 maps to wrapper
                // 2; if its type is the product Item class name it takes 1 column, otherwise 2.
                position = position - 1;
                if (position < 0) {
                    return SPAN_COUNT;
                }
                try {
                    // Missing, empty, out-of-range or null wrappers, and any exception, all fall
                    // back to full width, so layout never fails on partial data.
                    if (previewPresenter.getTotalWrappers() == null || previewPresenter.getTotalWrappers().isEmpty()) {
                        return SPAN_COUNT;
                    } else if (position >= previewPresenter.getTotalWrappers().size()) {
                        return SPAN_COUNT;
                    } else if (previewPresenter.getTotalWrappers().get(position) == null) {
                        return SPAN_COUNT;
                    } else if (previewPresenter.getTotalWrappers().get(position).getType().equals(RecommendProductData.Content.Item.class.getName())) {
                        return 1;
                    } else {
                        return SPAN_COUNT;
                    }
                } catch (Exception e) {
                    return SPAN_COUNT;
                }
            }
        });
        // The keys are class names that must equal the wrappers' getType values for each provider
        // to be chosen.
        recycleViewAdapter.registerLocalProvider(ProductTabList.class.getName(), ScrollableTabComponentProvider.class);
        recycleViewAdapter.registerLocalProvider(ProductHeaderItem.class.getName(), ProductHeaderProvider.class);
        recycleViewAdapter.registerLocalProvider(ProductFooterItem.class.getName(), ProductFooterProvider.class);
        recycleViewAdapter.registerLocalProvider(RecommendProductData.Content.Item.class.getName(), ProductItemProvider.class);
        // Starts the first load through the loading listener's onRefresh.
        xRecyclerView.refresh();
    }

    @Override
    public void onRefresh() {
        if (previewPresenter != null) {
            // Without a "scene" extra, nothing is requested, and a toast reports the missing
            // value.
            String scene = getIntent().getStringExtra("scene");
            if (StringUtil.isNotBlank(scene)) {
                previewPresenter.loadFromNet(scene);
            } else {
                Toast.makeText(this, "scene==null", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onLoadMore() {
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        BundlePlatform.unregisterMessageReceiver(DynamicComponentMessage.class, clickReceiver);
        if (previewPresenter != null) {
            // The presenter is released before the page-destroyed trace call and before the
            // providers are unregistered.
            previewPresenter.onDestroy();
        }
        BundlePlatform.getService(TraceService.class).pageDestroyed(this);
        if (recycleViewAdapter != null) {
            // Unregisters the same four keys registered in initView.
            recycleViewAdapter.unRegisterLocalProvider(ProductTabList.class.getName());
            recycleViewAdapter.unRegisterLocalProvider(ProductFooterItem.class.getName());
            recycleViewAdapter.unRegisterLocalProvider(ProductHeaderItem.class.getName());
            recycleViewAdapter.unRegisterLocalProvider(RecommendProductData.Content.Item.class.getName());
        }
    }

    public XRecyclerView getxRecyclerView() {
        return xRecyclerView;
    }

    /**
     * Null until initTabView runs.
     */
    public ScrollableTabViewHolder getViewHolder() {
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

    public void initTabView() {
        // Does nothing if called before initView has set rootView.
        if (rootView == null) {
            return;
        }
        // The holder is built against rootView as its parent, and its item view becomes the
        // floating tab bar.
        viewHolder = new ScrollableTabViewHolder((ViewGroup) rootView);
        tabView = viewHolder.itemView;
        // Starts hidden; the scroll listener decides when it appears.
        tabView.setVisibility(View.GONE);
        // rootView is the home_dynamic_layout view itself, and findViewById also matches a view's
        // own id, so this is rootView cast to RelativeLayout.
        RelativeLayout relativeLayout = (RelativeLayout) rootView.findViewById(R.id.home_dynamic_layout);
        relativeLayout.addView(tabView);
    }

    public void changeBodyBackgroundColor(String color) {
        try {
            // A malformed color, or a call before initView when rootView is still null, is
            // swallowed by the catch.
            rootView.findViewById(R.id.home_dynamic_layout).setBackgroundColor(Color.parseColor(color));
        } catch (Exception e) {
            // do nothing
        }
    }

    public void changeStatusBarColor(String color) {
        // Stored before parsing, so even a color that fails to parse here is tried again on each
        // onStart.
        this.statuBarColor = color;
        try {
            new StatusBarUtil.Builder()
                    .setStatusBarColor(Color.parseColor(color))
                    .setTranslucentAlpha(0)
                    .build().apply(this);
        } catch (Exception e) {
            // do nothing
        }
    }
}
