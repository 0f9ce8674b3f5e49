/*
 * Default event callback for order screens. It passes H5, native and native-URL events to
 * NavigateHelper and CallbackHelper, and routes mtop successes by API name. It keeps the popup
 * built from a queryTail response so that a later "cancel" event can dismiss it. It also holds the
 * StorageComponent used for doPay, which has to be set through setStorageComponent beforehand, or
 * the pay flow runs without it and skips the station lookup. It passes itself as the
 * OrderOperateCallback, so the follow-up cancel-with-reason request reports back here.
 */
package com.taobao.order.helper;

import android.app.Activity;

import com.taobao.android.order.kit.widget.steppay.StepPayV2PopWindow;
import com.taobao.order.cell.MainOrderCell;
import com.taobao.order.common.AbsDefaultEventCallback;
import com.taobao.order.common.IActivityHelper;
import com.taobao.order.common.helper.ResponseHelper;
import com.taobao.order.component.biz.PageComponent;
import com.taobao.order.component.biz.StorageComponent;
import com.taobao.order.result.TailOrderDetailDO;
import com.taobao.order.template.BasicInfo;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class DefaultOpCallback extends AbsDefaultEventCallback {

    /**
     * Popup from the most recent queryTail result; set to null once dismissed by a cancel event.
     */
    private StepPayV2PopWindow mStepPayPopWindow;

    /**
     * Used only for doPay responses; onNative and onNativeUrl use the storage passed in with each
     * event instead.
     */
    private StorageComponent storageComponent;

    public void setStorageComponent(StorageComponent storageComponent) {
        this.storageComponent = storageComponent;
    }

    public DefaultOpCallback(Activity act, IActivityHelper helper) {
        super(act, helper);
    }

    @Override
    public void onH5(BasicInfo basicInfo, String url, boolean isGet) {
        // basicInfo and isGet are ignored; the String navigate2Url also appends the h5BizType
        // parameter.
        if (mAct != null) {
            NavigateHelper.navigate2Url(mAct, url);
        }
    }

    @Override
    public void onNative(BasicInfo basicInfo, StorageComponent storageComponent, Map<String, Object> params) {
        // "cancel" matches no branch in CallbackHelper.onNative, so dismissing the step-pay popup
        // is its only effect.
        if ("cancel".equals(basicInfo.code)) {
            if (mStepPayPopWindow != null && mStepPayPopWindow.isShowing()) {
                mStepPayPopWindow.dismiss();
                mStepPayPopWindow = null;
            }
        }

        CallbackHelper.onNative(basicInfo, mAct, storageComponent, params, this);
    }

    @Override
    public void onNativeUrl(BasicInfo basicInfo, StorageComponent storageComponent, Map<String, String> params) {
        CallbackHelper.onNativeUrl(basicInfo, mAct, storageComponent, params);
    }

    @Override
    public void onMtopSuccess(BasicInfo info, MtopResponse response, List<MainOrderCell> mainOrderCellList, PageComponent pageComponent) {
        // Responses from any other API are ignored.
        if ("mtop.order.doPay".equals(response.getApi())) {
            CallbackHelper.processDoPay(response, mAct, storageComponent);
        } else if ("mtop.order.doOp".equals(response.getApi())) {
            CallbackHelper.processDoOpResult(response, mAct, info);
        } else if ("mtop.order.doAny".equals(response.getApi())) {
            CallbackHelper.processDoAnyResult(response, mAct, info);
        } else if ("mtop.order.queryTail".equals(response.getApi())) {
            processQueryTailResult(response);
        }
    }

    private void processQueryTailResult(MtopResponse response) {
        TailOrderDetailDO dataObject = ResponseHelper.getResult(response, TailOrderDetailDO.class);
        if (dataObject == null) {
            return;
        }
        // Each tail result replaces the stored popup; the namespace from the activity helper is
        // set before show.
        mStepPayPopWindow = new StepPayV2PopWindow(mAct, dataObject);
        mStepPayPopWindow.setEventNamespace(mActHelper.getNameSpace());
        mStepPayPopWindow.show();
    }

    @Override
    public void onMtopError(BasicInfo info, MtopResponse response) {
        // Payment-account errors pass the response data to bindAliPay instead of showing the error
        // toast.
        if (ResponseHelper.isAliPayError(response)) {
            PayHelper.bindAliPay(response.getDataJsonObject());
        } else {
            ResponseHelper.showErrorToast(response, mAct);
        }
    }
}
