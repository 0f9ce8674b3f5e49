/*
 * Receives the outcome of each event OrderService runs: alert, toast, native, native-URL and H5
 * dispatches, plus the mtop request lifecycle. In the shown service, onMtopStart fires when a
 * request starts. onMtopEnd always comes before onMtopError or onMtopSystemError. It is also sent
 * alone on parameter errors, or when an operation has no BasicInfo.
 */
package com.taobao.order.service;

import com.taobao.order.cell.MainOrderCell;
import com.taobao.order.component.biz.PageComponent;
import com.taobao.order.component.biz.StorageComponent;
import com.taobao.order.template.BasicInfo;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public interface OrderOperateCallback {

    void onAlert(BasicInfo info, StorageComponent component, String title, String msg);

    void onToast(BasicInfo info, StorageComponent component, String msg);

    void onNativeUrl(BasicInfo info, StorageComponent component, Map<String, String> urlParams);

    void onNative(BasicInfo info, StorageComponent component, Map<String, Object> params);

    /**
     * isCurrentView is false for UrlEvent results and true for CurrentViewUrlEvent results.
     */
    void onH5(BasicInfo info, String url, boolean isCurrentView);

    void onMtopStart();

    void onMtopEnd();

    void onMtopSuccess(BasicInfo info, MtopResponse response, List<MainOrderCell> cells, PageComponent pageComponent);

    void onMtopError(BasicInfo info, MtopResponse response);

    void onMtopSystemError(BasicInfo info, MtopResponse response);

}
