/*
 * Drives the home tab's data for a HomeTabFragment through the "cunpartner_home" dynamic data.
 * Cached data fills an empty list at startup, and onRefresh fetches fresh data, shows it, saves it
 * back to the cache and records the time. autoRefreshData skips a fetch within twenty minutes of
 * the last recorded time. Every fragment access checks for null, and refresh completion is always
 * signalled so the pull-to-refresh indicator stops.
 */
package com.alibaba.cun.assistant.module.home.presenter;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.cun.assistant.module.home.fragment.HomeTabFragment;
import com.alibaba.cun.assistant.work.dynamic.common.DynamicModel;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.ui.refreshscrollview.RefreshScrollView;

import java.util.ArrayList;
import java.util.List;

public class NewHomePresenter implements RefreshScrollView.OnRefreshScrollViewListener{
    private Context context;

    private HomeTabFragment fragment;
    /**
     * Time in milliseconds of the last refresh. It is 0 until the first one, so the first
     * autoRefreshData call always fetches.
     */
    private long lastRefreshMillions;

    public NewHomePresenter(Context context, HomeTabFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }

    /**
     * Starts the fragment's refresh view; this presumably triggers onRefresh through the listener
     * this class implements.
     */
    public void startRefresh() {
        if(fragment != null)
            fragment.getRefreshScrollView().startRefresh();
    }

    public void loadDataFromCache(){
        DynamicModel.loadDynamicDataFromCache("cunpartner_home", new DynamicModel.DynamicDataCallback() {
            @Override
            public void onSuccess(String cacheKey, List<ComponentDataWrapper> datas) {
                // The cache only fills an empty adapter, so a cache callback that arrives after
                // fresh data has loaded does not overwrite it.
                if(fragment != null && fragment.getRecycleViewAdapter().getItemCount() == 0) {
                    fragment.getRecycleViewAdapter().setData(datas);
                    fragment.getRefreshScrollView().refreshComplete();
                }
            }

            @Override
            public void onFailure(String msg) {
            }
        });
    }

    /**
     * The limit is 1000 * 60 * 20 = 1,200,000 ms, which is twenty minutes. For example, if the
     * last refresh was 10 minutes ago, the call returns; if it was 21 minutes ago, it fetches
     * again.
     */
    public void autoRefreshData(){
        if(System.currentTimeMillis() - lastRefreshMillions <= 1000 * 60 * 20)
            return;
        // The time is stamped before fetching, so repeated calls during a slow load do not start
        // extra fetches.
        lastRefreshMillions = System.currentTimeMillis();
        onRefresh();
    }

    @Override
    public void onRefresh() {
        DynamicModel.loadDynamicData("cunpartner_home", new DynamicModel.DynamicDataCallback() {
            @Override
            public void onSuccess(String cacheKey, List<ComponentDataWrapper> datas) {
                if(fragment != null) {
                    fragment.getRecycleViewAdapter().setData(datas);
                    fragment.getRefreshScrollView().refreshComplete();
                    // The list is cast to ArrayList, so this relies on loadDynamicData delivering
                    // an ArrayList.
                    DynamicModel.saveDynamicDataCache(cacheKey, (ArrayList<ComponentDataWrapper>) datas);
                }
                // The time is updated even when the fragment is null, so autoRefreshData still
                // waits twenty minutes.
                lastRefreshMillions = System.currentTimeMillis();
            }

            @Override
            public void onFailure(String msg) {
                // A failure shows the message as a short toast and stops the refresh spinner. It
                // does not reset lastRefreshMillions, so a failed auto refresh still waits the
                // full interval.
                Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
                if(fragment != null)
                    fragment.getRefreshScrollView().refreshComplete();
            }
        });
    }
}
