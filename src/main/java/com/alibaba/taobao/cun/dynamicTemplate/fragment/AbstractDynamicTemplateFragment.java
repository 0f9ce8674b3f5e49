/*
 * Base fragment that sets up a single-column, pull-to-refresh XRecyclerView with a
 * DynamicTemplatePresenter, then forwards refresh, cache-load and lifecycle calls to that
 * presenter. doCreateView inflates the subclass layout, wires the list and presenter, lets the
 * subclass init its views, and only then calls onDoCreateViewComplete, so subclasses can rely on
 * both existing there. A cache load requested before the presenter exists is remembered and
 * replayed when it is created. Page background and status bar colors can be set from color
 * strings.
 */
package com.alibaba.taobao.cun.dynamicTemplate.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.taobao.cun.dynamicTemplate.R;
import com.alibaba.taobao.cun.dynamicTemplate.presenter.DynamicTemplatePresenter;
import com.taobao.cun.ui.TabFragment;
import com.taobao.cun.ui.statusbar.StatusBarUtil;
import com.taobao.cun.ui.xrecyclerview.XRecyclerView;
import com.taobao.cun.util.StringUtil;

import java.util.Map;

public abstract class AbstractDynamicTemplateFragment extends TabFragment {
    private String cacheScene;
    public XRecyclerView recyclerView;

    private static final int SPAN_COUNT = 1;
    /**
     * Set with cacheScene when loadDynamicCacheData arrives before the presenter exists;
     * initDynamicRecyclerView checks it to replay that request.
     */
    private boolean needLoadCache = false;
    public DynamicTemplatePresenter dynamicTemplatePresenter;

    private View container;

    @Override
    public View doCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(getContentViewRes(), container, false);
        initContainerView(view);
        onDoCreateViewComplete();
        return view;
    }

    private void initContainerView(View view) {
        initDynamicRecyclerView(view);
        initView(view);
    }

    private void initDynamicRecyclerView(View view) {
        recyclerView = (XRecyclerView) view.findViewById(R.id.dynamic_template_recycler_view);
        container = view.findViewById(R.id.dynamic_template_container);
        dynamicTemplatePresenter = new DynamicTemplatePresenter(this);
        // A SPAN_COUNT of 1 lays items out in a single column. Pull refresh is on, load-more is
        // off, and the presenter receives the list's loading callbacks.
        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), SPAN_COUNT));
        recyclerView.setPullRefreshEnabled(true);
        recyclerView.setLoadingMoreEnabled(false);
        recyclerView.setLoadingListener(dynamicTemplatePresenter);
        // Replays a cache request made before the view was built; a blank scene is not replayed.
        if (needLoadCache && StringUtil.isNotBlank(cacheScene)) {
            loadDynamicCacheData(cacheScene);
        }
    }

    public void loadDynamicCacheData(String scene) {
        if (dynamicTemplatePresenter != null) {
            dynamicTemplatePresenter.loadDynamicCacheData(scene);
        } else {
            needLoadCache = true;
            cacheScene = scene;
        }
    }

    /**
     * Unlike loadDynamicCacheData, a refresh requested before the presenter exists is dropped, not
     * queued.
     */
    public void startRefresh(String scene, Map<String, Object> param,boolean pullRefresh) {
        if (dynamicTemplatePresenter != null) {
            dynamicTemplatePresenter.startRefresh(scene,param,pullRefresh);
        }
    }

    @Override
    public void doActivityCreated(Bundle savedInstanceState) {

    }

    @Override
    public void onResume() {
        super.onResume();
        if (dynamicTemplatePresenter != null) {
            dynamicTemplatePresenter.onResume();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (dynamicTemplatePresenter != null) {
            dynamicTemplatePresenter.onStop();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (dynamicTemplatePresenter != null) {
            dynamicTemplatePresenter.onDestroy();
        }
    }

    public abstract void initView(View view);

    public abstract void onDoCreateViewComplete();

    public abstract int getContentViewRes();

    /**
     * Color.parseColor accepts forms such as "#FF0000" or "red" and throws on others such as
     * "abc". That exception, or a null container before the view exists, is caught and printed,
     * and the color is left unchanged.
     */
    public void changePageBackgroundColor(String color) {
        try {
            container.setBackgroundColor(Color.parseColor(color));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The color is applied with translucent alpha 0, and any failure, such as an unparsable color,
     * is silently ignored.
     */
    public void changeStatusBarColor(String color) {
        try {
            StatusBarUtil.Builder builder = new StatusBarUtil.Builder().setStatusBarColor(Color.parseColor(color)).setTranslucentAlpha(0);
            StatusBarUtil statusBarUtil = builder.build();
            statusBarUtil.apply(getActivity());
        } catch (Exception e) {
        }
    }
}
