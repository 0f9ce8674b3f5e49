/*
 * Hosts the preview list. It reads the preview parameter from the launching intent, sets up a
 * single-column, pull-to-refresh XRecyclerView, and hands loading to the presenter. The order in
 * onCreate matters: initView creates the presenter, and presenter.onCreate reads both the recycler
 * view and the preview parameter.
 */
package com.alibaba.taobao.cun.cundynamic.dinamicx.container;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.GridLayoutManager;

import com.alibaba.taobao.cun.cundynamic.R;
import com.taobao.cun.ui.xrecyclerview.XRecyclerView;

public class CunDinamicXPreviewActivity extends FragmentActivity {
    private final static int SPAN_COUNT = 1;
    private XRecyclerView    recyclerView;
    private String           previewParam;
    private CunDinamicXPresenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.cun_dinamicx_activity);
        initData();
        initView();
        presenter.onCreate();
    }

    private void initData() {
        // May be null if the intent has no such extra; the presenter checks for blank before using
        // it.
        previewParam = getIntent().getStringExtra("previewParam");
    }

    private void initView() {
        this.recyclerView = (XRecyclerView) this.findViewById(R.id.cun_dinamicx_recycler_view);
        GridLayoutManager layoutManager = new GridLayoutManager(this, SPAN_COUNT);
        this.recyclerView.setLayoutManager(layoutManager);
        this.recyclerView.setPullRefreshEnabled(true);
        // Load-more is off, matching the presenter's empty onLoadMore.
        this.recyclerView.setLoadingMoreEnabled(false);
        this.presenter = new CunDinamicXPresenter(this);
        // The presenter receives the pull-to-refresh callbacks from the list.
        this.recyclerView.setLoadingListener(presenter);
    }

    public String getPreviewParam() {
        return previewParam;
    }

    public XRecyclerView getRecyclerView() {
        return recyclerView;
    }
}
