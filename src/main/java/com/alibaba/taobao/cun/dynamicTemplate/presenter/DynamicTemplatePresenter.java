/*
 * Feeds a fragment's XRecyclerView from dynamic template data. startRefresh stores the scene and
 * parameters, then either calls refresh() on the view or loads from the network directly. A
 * network result replaces the adapter data, ends the refresh state, and pushes background and
 * status bar colours to the fragment. Cached data from loadDynamicCacheData is shown only when it
 * is non-empty. Between onResume and onStop, a receiver routes component click messages to their
 * target. onDestroy drops the fragment, and each async callback checks for that before touching
 * views.
 */
package com.alibaba.taobao.cun.dynamicTemplate.presenter;

import android.content.Context;
import android.widget.Toast;

import com.alibaba.taobao.cun.dynamicTemplate.fragment.AbstractDynamicTemplateFragment;
import com.alibaba.taobao.cun.dynamicTemplate.message.DynamicSceneNotFoundMsg;
import com.alibaba.taobao.cun.dynamicTemplate.model.DynamicTemplateCallback;
import com.alibaba.taobao.cun.dynamicTemplate.model.DynamicTemplateModel;
import com.alibaba.taobao.cun.dynamicTemplate.model.javabean.DynamicExtData;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.framework.MessageReceiver;
import com.taobao.cun.ui.dynamic.RecycleViewAdapter;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;
import com.taobao.cun.ui.dynamic.message.DynamicComponentMessage;
import com.taobao.cun.ui.xrecyclerview.XRecyclerView;
import com.taobao.cun.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DynamicTemplatePresenter implements XRecyclerView.LoadingListener {

    private AbstractDynamicTemplateFragment dynamicFragment;
    private RecycleViewAdapter recycleViewAdapter;

    private String scene;
    /**
     * startRefresh keeps this map instance and copies into it; setParam swaps in the caller's own
     * map, which later startRefresh calls then clear and refill.
     */
    private Map<String, Object> param = new HashMap<>();

    public DynamicTemplatePresenter(AbstractDynamicTemplateFragment fragment) {
        dynamicFragment = fragment;
        // The adapter is bound to whatever recyclerView the fragment holds at construction time.
        recycleViewAdapter = new RecycleViewAdapter(dynamicFragment.getContext(), getRecyclerView());
    }

    public void onResume() {
        BundlePlatform.registerMessageReceiver(
            DynamicComponentMessage.class, clickReceiver);
    }

    public void onStop() {
        BundlePlatform.unregisterMessageReceiver(
            DynamicComponentMessage.class, clickReceiver);
    }

    public void onDestroy() {
        dynamicFragment = null;
    }

    /**
     * 请求模板数据
     *
     * @param autoRefresh 是否自动下拉刷新
     */
    public void startRefresh(String scene, Map<String, Object> param, boolean autoRefresh) {
        this.scene = scene;
        // Copy before clearing: if the caller passes this.param itself, clearing first would empty
        // the source and putAll would restore nothing.
        Map<String, Object> copy = new HashMap<>(param);
        this.param.clear();
        this.param.putAll(copy);
        // Without a view, the scene and params are still stored but no load starts.
        if(getRecyclerView() == null){
            return;
        }
        if (autoRefresh) {
            getRecyclerView().refresh();
        } else {
            loadDynamicDataFromNet();
        }
    }

    public void loadDynamicCacheData(String scene) {
        DynamicTemplateModel.loadDynamicDataFromCache(scene, new DynamicTemplateCallback() {
            @Override
            public void onSuccess(List<ComponentDataWrapper> componentDataList, DynamicExtData dynamicExtData) {
                // A null fragment means onDestroy already ran, so late cache results are dropped.
                if(dynamicFragment == null){
                    return;
                }
                //优先显示缓存数据
                if(componentDataList != null && !componentDataList.isEmpty()){
                    recycleViewAdapter.setData(componentDataList);
                }
            }

            @Override
            public void onFailure(String errMsg) {

            }
        });
    }

    @Override
    public void onRefresh() {
        // With a blank scene, a DynamicSceneNotFoundMsg is posted and refreshComplete ends the
        // pull state. If the view is null, the code falls through to a network load even with a
        // blank scene.
        if(StringUtil.isBlank(scene) && getRecyclerView() != null){
            EventBus.getDefault().post(new DynamicSceneNotFoundMsg());
            getRecyclerView().refreshComplete();
        } else {
            loadDynamicDataFromNet();
        }
    }

    @Override
    public void onLoadMore() {
        // 不支持加载更多
    }

    private void loadDynamicDataFromNet() {
        DynamicTemplateModel.loadDynamicData(scene, param, new DynamicTemplateCallback() {
            @Override
            public void onSuccess(List<ComponentDataWrapper> componentDataList, DynamicExtData dynamicExtData) {
                // Unlike the cache path, a network success always replaces the adapter data, even
                // when the list is empty or null.
                if(dynamicFragment == null || getRecyclerView() == null){
                    return;
                }
                recycleViewAdapter.setData(componentDataList);
                getRecyclerView().refreshComplete();
                //修改页面颜色等配置
                if (dynamicExtData != null) {
                    DynamicTemplatePresenter.this.changePageBackgroundColor(dynamicExtData.backgroundColor);
                    DynamicTemplatePresenter.this.changeStatusbarColor(dynamicExtData.statusBarColor);
                }
            }

            @Override
            public void onFailure(String errMsg) {
                if(dynamicFragment == null || getRecyclerView() == null){
                    return;
                }
                // The server's error text is shown as-is, and the refresh state is ended so the
                // view is not left loading.
                Toast.makeText(dynamicFragment.getContext(), errMsg, Toast.LENGTH_SHORT).show();
                getRecyclerView().refreshComplete();
            }
        });
    }

    /**
     * Dereferences dynamicFragment without a check, so this throws after onDestroy; callers test
     * dynamicFragment first.
     */
    public Context getContext() {
        return dynamicFragment.getContext();
    }

    public XRecyclerView getRecyclerView() {
        return dynamicFragment.recyclerView;
    }

    public void changePageBackgroundColor(String bgColor) {
        if(dynamicFragment != null && StringUtil.isNotBlank(bgColor)){
            dynamicFragment.changePageBackgroundColor(bgColor);
        }
    }

    public void changeStatusbarColor(String statusbarColor) {
        if(dynamicFragment != null && StringUtil.isNotBlank(statusbarColor)){
            dynamicFragment.changeStatusBarColor(statusbarColor);
        }
    }

    public void setScene(String scene) {
        this.scene = scene;
    }

    public void setParam(Map<String, Object> param) {
        this.param = param;
    }

    /**
     * Registered in onResume and removed in onStop, so clicks only route while the page is
     * visible; a message with a blank target is ignored.
     */
    MessageReceiver<DynamicComponentMessage> clickReceiver = new MessageReceiver<DynamicComponentMessage>() {
        @Override
        public void onMessage(DynamicComponentMessage message) {
            if(message == null){return;}
            if(StringUtil.isNotBlank(message.target)){
                BundlePlatform.router(getContext(), message.target);
            }
        }
    };
}
