/*
 * Keeps one LayerInfo per priority level and decides which pop request views sit on the canvas.
 * acceptRequests, removeRequests and hangEmbedRequest sort a batch by level, hand each group to
 * its layer, then run updateCanvas. updateCanvas walks every layer and only acts on those hanging
 * an embed or marked dirty: it takes the previous view off through TableCanvasService and adds the
 * current one. viewReadyNotify triggers the same pass once a request's view is built, while
 * notifyDisplay and getCurDisplayedCount read per-layer counters. This object is handed to the
 * layer list as its first-show listener, and it sends the page-level signal once every layer is
 * done.
 */
package com.alibaba.poplayer.layermanager;

import android.support.annotation.UiThread;
import android.view.View;

import com.alibaba.poplayer.factory.view.base.PopLayerBaseView;
import com.alibaba.poplayer.layermanager.util.HashArrayMap;
import com.alibaba.poplayer.layermanager.util.PopRequestStatusDispatcher;
import com.alibaba.poplayer.trigger.HuDongPopRequest;
import com.alibaba.poplayer.utils.PopLayerLog;

import java.util.ArrayList;
import java.util.Collections;

/**
 * 与TableCanvasService配合实现【垂直方向】的调控能力
 * Level大小代表着优先级，Level越大的优先级也越高
 * 【同一个level的layer，只有一个会显示在当前canvas中，其余的会被隐藏】
 * 【Level越大的layer，如果在显示，那么Level小的layer(即低优先级的)不会显示】
 */
public class TableViewModel implements LayerInfo.IFirstShowPopProcessDoneListener {
    //convenient for control all layer if layered
    private LayerInfoOrderList mLayerInfoList;

    public TableViewModel() {
        // Hands this object to the list as its IFirstShowPopProcessDoneListener, so first-show
        // completion is reported back to onFirstShowPopProcessDone.
        mLayerInfoList = new LayerInfoOrderList(true, this);
    }

    public LayerInfoOrderList getLayerInfoList() {
        return mLayerInfoList;
    }

    /**
     * 添加弹窗请求的接口，层之间是优先级关系
     *
     * @param requests 请求列表
     */

    public synchronized void acceptRequests(ArrayList<PopRequest> requests) {
        // All layers are updated before the single canvas pass, so the canvas is refreshed once
        // per batch rather than once per request.
        HashArrayMap<LayerInfo, PopRequest> adjustRes = adjustByLevel(requests);
        for (LayerInfo layerInfo : adjustRes.getHashMap().keySet()) {
            layerInfo.addPopRequests(adjustRes.get(layerInfo));
        }
        updateCanvas();
    }

    /**
     * 用于移除请求，通常用于关闭弹窗，请求已处理完成
     */

    public synchronized void removeRequests(ArrayList<PopRequest> requests) {
        HashArrayMap<LayerInfo, PopRequest> adjustRes = adjustByLevel(requests);
        for (LayerInfo layerInfo : adjustRes.getHashMap().keySet()) {
            layerInfo.removePopRequests(adjustRes.get(layerInfo));
        }
        updateCanvas();
    }

    public synchronized void hangEmbedRequest(ArrayList<PopRequest> requests) {
        HashArrayMap<LayerInfo, PopRequest> adjustRes = adjustByLevel(requests);
        for (LayerInfo layerInfo : adjustRes.getHashMap().keySet()) {
            // Only the first request grouped under each layer is hung; any other request at the
            // same level in this batch is not passed on.
            layerInfo.hangEmbedPopRequest((PopRequest) adjustRes.get(layerInfo).get(0));
        }
        updateCanvas();
    }

    /**
     * 重新调节，保证优先级
     */

    private HashArrayMap<LayerInfo, PopRequest> adjustByLevel(ArrayList<PopRequest> requests) {
        // Sorts the caller's list in place, descending by level: levels 1, 5, 3 become 5, 3, 1, so
        // higher-priority requests are filed first.
        Collections.sort(requests, (o1, o2) -> {
            if (o1 != null && o2 != null) {
                return ((InnerPopParam) o2.getPopParam()).level - ((InnerPopParam) o1.getPopParam()).level;
            } else {
                return 0;
            }
        });
        HashArrayMap<LayerInfo, PopRequest> res = new HashArrayMap<>();
        for (PopRequest popRequest : requests) {
            //通过level找到相应的mLayerInfoList的层
            int level = ((InnerPopParam) popRequest.getPopParam()).level;
            // Each request is filed under the LayerInfo found for its level, so requests sharing a
            // level end up in one group.
            LayerInfo layerInfo = mLayerInfoList.findLayerInfoByLevel(level);
            res.put(layerInfo, popRequest);
        }
        return res;
    }

    /**
     * 在View就绪后调用，LayerView会回调到这里
     */


    public void viewReadyNotify(PopRequest request) {
        InnerPopParam popParam = (InnerPopParam) request.getPopParam();
        LayerInfo layerInfo = mLayerInfoList.findLayerInfoByLevel(popParam.level);
        // A view that finishes building after its layer has moved on to another request is
        // ignored, so a stale view never triggers readyToShow or a canvas pass.
        if (layerInfo.getCurrentPopRequest() != request) {
            PopLayerLog.Logi("%s.viewReadyNotify=>request not match!", this.toString());
            return;
        } else {
            PopLayerLog.Logi("%s.viewReadyNotify=>readyToShow!", this.toString());
        }
        layerInfo.readyToShow();

        updateCanvas();
    }


    /**
     * 通知request已经弹出，LM会更新弹出计数
     */


    public int notifyDisplay(PopRequest request) {
        InnerPopParam popParam = (InnerPopParam) request.getPopParam();
        // The count is read from the layer found for the request's level, so requests that resolve
        // to the same layer share one counter.
        LayerInfo layerInfo = mLayerInfoList.findLayerInfoByLevel(popParam.level);
        return layerInfo.notifyDisplay();
    }

    /**
     * 用于Page切换后，相关层会重置状态
     */


    public void notifyPageEnter() {
        // Every layer is notified, including layers with no current request.
        for (LayerInfo layerInfo : mLayerInfoList) {
            layerInfo.notifyPageEnter();
        }
    }

    /**
     * 获取此层已经弹出的次数
     */


    public int getCurDisplayedCount(PopRequest request) {
        InnerPopParam popParam = (InnerPopParam) request.getPopParam();
        LayerInfo layerInfo = mLayerInfoList.findLayerInfoByLevel(popParam.level);
        return layerInfo.getCurDisplayedCount();
    }

    /**
     * 调用TableCanvasService添加或移除
     */


    @UiThread
    private void updateCanvas() {
        for (LayerInfo layerInfo : mLayerInfoList) {

            // An embed hang takes precedence over the dirty path: the current view is taken off
            // the canvas at this level and told it was removed, and dispose is not called for this
            // layer in this pass.
            if (layerInfo.isEmbedHanging()) {
                if (layerInfo.getCurrentPopRequest() != null && layerInfo.getCurrentPopRequest().getLayer() != null) {
                    TableCanvasService.removeRequestsToService(layerInfo.getLevel());

                    if (layerInfo.getCurrentPopRequest().getLayer() instanceof PopLayerBaseView) {
                        ((PopLayerBaseView) layerInfo.getCurrentPopRequest().getLayer()).onViewUIRemoved();
                    }
                }

            } else if (layerInfo.isDirty()) {
                // The old view is removed before the current one is added, so the level's slot is
                // cleared first; dispose then runs even when no current view was added, for
                // example when the current request has no layer yet.
                if (layerInfo.getLastPopRequestView() != null) {
                    //如果LastPopRequest不为空
                    TableCanvasService.removeRequestsToService(layerInfo.getLevel());
                    PopLayerLog.Logi("%s. remove Layer {level:%s}.", this.toString(), layerInfo.getLevel());

                    View lastPopRequestView = layerInfo.getLastPopRequestView();
                    if (lastPopRequestView instanceof PopLayerBaseView) {
                        ((PopLayerBaseView) lastPopRequestView).onViewUIRemoved();
                    }
                }

                if (layerInfo.getCurrentPopRequest() != null && layerInfo.getCurrentPopRequest().getLayer() != null) {
                    //如果CurrentPopRequest不为空
                    View layerView = layerInfo.getCurrentPopRequest().getLayer();
                    if (layerView == null) {
                        //目前可能还未初始化完全，不需要展示，忽略
                        continue;
                    }
                    PopRequest curRequest = layerInfo.getCurrentPopRequest();
                    // The status becomes SHOWING only after the view has been added and told
                    // onViewUIAdded, and syncFirstShowPopProcessDone runs after that.
                    TableCanvasService.addViewByLevelToService(curRequest, layerInfo.getLevel());

                    if (layerView instanceof PopLayerBaseView){
                        ((PopLayerBaseView) layerView).onViewUIAdded();
                    }

                    //添加成功后，修改字段值
                    PopRequestStatusDispatcher.notifyStatus(curRequest, PopRequest.Status.SHOWING);
                    //尝试执行FirstShowPopProcessDone逻辑
                    layerInfo.syncFirstShowPopProcessDone();

                    PopLayerLog.Logi("%s. add Layer {level:%s}.", this.toString(), layerInfo.getLevel());
                }
                //处理结束，静默
                layerInfo.dispose();
            }
        }
    }

    @Override
    public void onFirstShowPopProcessDone(PopRequest currentPopRequest) {
        PopLayerLog.Logi("TableViewModel.onFirstShowPopProcessDone.currentPopRequestIndexId=%s.", HuDongPopRequest.getIndexId(currentPopRequest));
        // Starts true, so an empty layer list counts as all done; the loop stops at the first
        // layer still pending.
        boolean isAllDone = true;
        for (LayerInfo layerInfo : mLayerInfoList) {
            if (!layerInfo.isFirstShowPopProcessDone()) {
                isAllDone = false;
                break;
            }
        }
        PopLayerLog.Logi("TableViewModel.onFirstShowPopProcessDone.isAllDone=%s.", isAllDone);
        // Every callback that finds no layer pending sends the page-level notification, so it can
        // be sent more than once.
        if (isAllDone) {
            TableCanvasService.syncPageFirstShowProcessDoneToService();
        }
    }
}
