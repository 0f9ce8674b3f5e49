/*
 * Shows market tab headers as a four-column grid inside a relative layout. The layout is inflated
 * once at construction and bindData fills the grid later. The tab popup uses this view as its
 * content.
 */
package com.alibaba.cun.assistant.module.market.view;

import android.content.Context;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.GridLayoutManager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.alibaba.cun.assistant.module.market.R;
import com.alibaba.cun.assistant.module.market.adapter.MarketMoreTabAdapter;
import com.alibaba.cun.assistant.module.market.model.bean.MarketProductHeader;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.ui.xrecyclerview.XRecyclerView;

import java.util.List;

public class MarketMoreView extends RelativeLayout {

    private MarketMoreTabAdapter adapter;

    private XRecyclerView        xRecyclerView;

    public MarketMoreView(Context context) {
        super(context);
        initView();
    }

    public MarketMoreView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public MarketMoreView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    /**
     * Every constructor calls this, so the recycler view exists before bindData runs. The layout
     * is inflated without a parent, then added with full width and wrapping height.
     */
    public void initView() {
        View view = LayoutInflater.from(getContext()).inflate(R.layout.market_tab_more_view, null);
        xRecyclerView = view.findViewById(R.id.market_tab_more_recycler_view);
        // Pull-to-refresh and load-more are off, so the grid only shows what bindData supplies.
        xRecyclerView.setPullRefreshEnabled(false);
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        PercentRelativeLayout.LayoutParams layoutParams = new PercentRelativeLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(view, layoutParams);
    }

    public void bindData(List<ComponentDataWrapper<MarketProductHeader>> list) {
        // Each call builds a new adapter for the list instead of updating the previous one.
        adapter = new MarketMoreTabAdapter(list);
        xRecyclerView.setAdapter(adapter);
        adapter.notifyDataSetChanged();
    }
}
