/*
 * Feeds a profile list from cached and network component data under the key
 * "cunpartner_usercenter", acting as the pull-to-refresh listener of the fragment's XRecyclerView.
 * Each refresh is routed by hasInit: the first goes through loadDataFromCache(true), whose
 * callback re-enters onRefresh and so reaches loadDataFromNet. A network success fills the
 * adapter, stops the refresh spinner and rewrites the cache. A failure shows the error in a toast,
 * stops the spinner and shows the cache again. autoRefreshData throttles automatic refreshes by
 * wall-clock time.
 */
package com.alibaba.cun.assistant.module.profile.presenter;

import android.content.Context;
import android.os.Handler;
import android.widget.Toast;

import com.alibaba.cun.assistant.module.profile.fragment.NewProfileTabFragment;
import com.alibaba.cun.assistant.work.dynamic.common.DynamicModel;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.ui.xrecyclerview.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

public class NewProfilePresenter implements XRecyclerView.LoadingListener {

    private Context context;
    private NewProfileTabFragment fragment;

    private Handler handler = new Handler();

    /**
     * Set on the first onRefresh and never cleared in this class, so only that first refresh reads
     * the cache before the network.
     */
    private boolean hasInit = false;


    public NewProfilePresenter(Context context, NewProfileTabFragment fragment) {
        this.context = context;
        this.fragment = fragment;
    }


    public void startRefresh() {
        if (fragment != null) {
            fragment.getxRecyclerView().refresh();
        }

    }

    @Override
    public void onRefresh() {
        // first refresh shows cached data, which then triggers the network load
        if (hasInit) {
            loadDataFromNet();
        } else {
            hasInit = true;
            loadDataFromCache(true);
        }

    }

    /**
     * Starts at 0, so the first autoRefreshData call always passes the 20-minute check.
     */
    private long lastRefreshMillions = 0;
    public void autoRefreshData() {
        // 20 * 60 * 1000 = 1,200,000 ms; a call 10 minutes after the last accepted one is ignored,
        // and the timestamp is stored before refreshing.
        if (System.currentTimeMillis() - lastRefreshMillions > 20 * 60 * 1000) {
            lastRefreshMillions = System.currentTimeMillis();
            onRefresh();
        }
    }

    @Override
    public void onLoadMore() {

    }


    public void loadDataFromCache(final boolean needRefreshFromNet) {

        DynamicModel.loadDynamicDataFromCache("cunpartner_usercenter", new DynamicModel.DynamicDataCallback() {
            @Override
            public void onSuccess(String key, final List<ComponentDataWrapper> data) {
                fragment.getRecycleViewAdapter().setData(data);
                if (needRefreshFromNet) {
                    onRefresh();
                }
            }

            @Override
            public void onFailure(String error) {
                if (needRefreshFromNet) {
                    onRefresh();
                }
            }
        });
    }

    public void loadDataFromNet() {
        DynamicModel.loadDynamicData("cunpartner_usercenter", new DynamicModel.DynamicDataCallback() {
            @Override
            public void onSuccess(String key, List<ComponentDataWrapper> data) {
                if (null != fragment) {
                    fragment.getRecycleViewAdapter().setData(data);
                    fragment.getxRecyclerView().refreshComplete();
                    DynamicModel.saveDynamicDataCache(key, (ArrayList<ComponentDataWrapper>) data);
                }
            }

            @Override
            public void onFailure(String error) {
                Toast.makeText(context, error, Toast.LENGTH_SHORT).show();
                if (null != fragment) {
                    fragment.getxRecyclerView().refreshComplete();
                }

                // Passing false stops the cache callback from calling onRefresh, which would
                // otherwise go straight back to the network after every failure.
                loadDataFromCache(false);


            }
        });
    }
}
