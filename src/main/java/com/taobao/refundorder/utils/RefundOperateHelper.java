/*
 * Turns a refund-order button into an action chosen by its numeric type: a toast, a confirm
 * dialog, a remote operate request, a jump to order detail, or a web page. operateExecute is the
 * entry point. A type 0 button, or a type 2 button after the user confirms, goes through
 * requestOperate. That method's callback first forwards the result to the caller's listener. It
 * then feeds a RefundOperateData body into operateResultExecute, which applies the same type codes
 * to the server reply. All dialogs and navigation use the Activity held since construction.
 */
package com.taobao.refundorder.utils;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Bundle;
import android.taobao.util.TaoLog;
import android.text.TextUtils;

import com.alibaba.cun.assistant.work.tools.RouterAnimHelper;
import com.order.business.RefundOperateBusiness;
import com.order.pojo.refundorder.operate.RefundOperateData;
import com.order.pojo.refundorder.operate.RefundOperateRequest;
import com.order.pojo.refundorder.querylist.ApiOperateData;
import com.order.pojo.refundorder.querylist.ParamObject;
import com.order.share.RequestRemoteListener;
import com.taobao.android.nav.Nav;
import com.taobao.cun.util.StringUtil;
import com.taobao.order.common.helper.Dialog;
import com.taobao.order.utils.OrderProfiler;
import com.taobao.tao.util.Constants;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 退款订单按钮点击帮助类
 */
public class RefundOperateHelper {

    /**
     * Context for dialogs, the remote request and all navigation; set once in the constructor and
     * never replaced.
     */
    private             Activity mAct;

    public RefundOperateHelper(Activity act) {
        this.mAct = act;
    }

    /**
     * Dispatches on btnData.type against the OperateType codes; unknown types are only logged.
     * btnListener is used only by the type 2 confirm-dialog branch.
     */
    public void operateExecute(final ApiOperateData btnData, final RequestRemoteListener listener, final OnClickDialogBtnListener btnListener) {
        if (btnData == null){
            return;
        }

        int type = btnData.type;

        // The button code is reported before dispatch, so a click is counted even when its branch
        // ends up doing nothing.
        if (!TextUtils.isEmpty(btnData.code)){
            OrderProfiler.onClick(new String[]{btnData.code});
        }

        if (type == OperateType.requestMtop.getType()){//需要请求mtop
            requestOperate(btnData, listener);
        } else if (type == OperateType.alertMsg.getType()){//弹框
            if (!TextUtils.isEmpty(btnData.msg)) {
                Constants.showToast(btnData.msg);
            }
        } else if (type == OperateType.alertMsgConfirmOn.getType()){//弹框，可点击确定
            // Falls back to the button name when msg is empty, so a type 2 button without a
            // message still shows a dialog; if both are empty nothing happens.
            String msg = TextUtils.isEmpty(btnData.msg) ? btnData.name : btnData.msg;
            if (!TextUtils.isEmpty(msg)) {
                showConfirmDialog(msg, btnData, listener, btnListener);
            }
        } else if (type == OperateType.jumpNative.getType()){//跳转native
            if (btnData.param != null){
                if (!TextUtils.isEmpty(btnData.param.parentOrderId)){
                    String parentOrderId = btnData.param.parentOrderId;
                    gotoOrderDetail(parentOrderId);
                }
            }
        } else if (type == OperateType.urlShowInWebview.getType()){//跳转webview
            // An empty parent order id still opens the page; goToH5 just leaves out the bizOrderId
            // parameter.
            String parentOrderId = "";
            if (btnData.param != null){
                if (!TextUtils.isEmpty(btnData.param.parentOrderId)){
                    parentOrderId = btnData.param.parentOrderId;
                }
            }
            goToH5(btnData.url, parentOrderId);
        }else{
            TaoLog.Logd(RefundOperateHelper.class.getSimpleName(), "type未知："+type);
        }

    }

    /**
     * 点击操作按钮 请求API后执行 跳转webview 弹框提示等操作
     */
    private void operateResultExecute(final RefundOperateData data, ApiOperateData btnData){
        if (data == null){
            return;
        }

        // Only codes 1, 3 and 4 are acted on here; any other type in the reply leads to no action.
        int type = data.type;

        if (type == OperateType.alertMsg.getType()){//弹框
            if (!TextUtils.isEmpty(data.msg)) {
                Constants.showToast(data.msg);
            }
        } else if (type == OperateType.jumpNative.getType()){//跳转native
            // Native navigation takes the parent order id from the original button, while the
            // webview branch below takes it from the reply.
            if (btnData != null && btnData.param != null && !TextUtils.isEmpty(btnData.param.parentOrderId)){
                String parentOrderId = btnData.param.parentOrderId;
                gotoOrderDetail(parentOrderId);
            }
        } else if (type == OperateType.urlShowInWebview.getType()){//跳转webview
            goToH5(data.url, data.parentOrderId);
        }

    }

    private void requestOperate(final ApiOperateData btnData, final RequestRemoteListener listener) {
        if (btnData == null || btnData.param == null){
            TaoLog.Logd(RefundOperateHelper.class.getSimpleName(), "paramObject == null");
            return;
        }

        ParamObject paramObject = btnData.param;

        RefundOperateRequest requestObj = new RefundOperateRequest();
        // Missing code, order id or refund id are sent as empty strings rather than null.
        requestObj.code = TextUtils.isEmpty(paramObject.code) ? "" : paramObject.code;
        requestObj.orderId = TextUtils.isEmpty(paramObject.orderId) ? "" : paramObject.orderId;
        requestObj.refundId = TextUtils.isEmpty(paramObject.refundId) ? "" : paramObject.refundId;

        RefundOperateBusiness business = new RefundOperateBusiness(new RequestRemoteListener() {
            @Override
            public void onSuccess(int requestTypeCode, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o, int pageIndex) {
                // The caller hears every success first, including replies whose body is absent or
                // not a RefundOperateData and so triggers no follow-up action.
                if (listener != null) {
                    listener.onSuccess(requestTypeCode,mtopResponse,baseOutDo,o, pageIndex);
                }

                if (baseOutDo == null || baseOutDo.getData() == null || !(baseOutDo.getData() instanceof RefundOperateData)) {
                    return;
                }
                RefundOperateHelper.this.operateResultExecute((RefundOperateData) baseOutDo.getData(), btnData);
            }

            @Override
            public void onError(int requestTypeCode, MtopResponse mtopResponse, Object o, int pageIndex) {
                if (listener != null){
                    listener.onError(requestTypeCode,mtopResponse,o, pageIndex);
                }

                // After the caller's listener has run, the error response is passed to
                // onErrorShowToast.
                onErrorShowToast(mtopResponse);
            }
        }, mAct);

        business.requestOperate(requestObj);
    }



    private void goToH5(String _url, String parentOrderId) {
        if (TextUtils.isEmpty(_url)) {
            return;
        }
        if (!_url.contains("?")) {
            _url = _url + "?";
        }
        _url += "&is_refund_order_url=true&";

        if (StringUtil.isNotBlank(parentOrderId)){
            _url += "bizOrderId="+parentOrderId;
        }

        if (StringUtil.isNotBlank(_url) && _url.startsWith("//")){
            _url = "http:" + _url;
        }
        RouterAnimHelper.router(mAct, _url);
    }

    /**
     * Cancel only notifies btnListener. OK notifies it and then sends the operate request for the
     * same button, so on this path the request is sent only after confirmation.
     */
    private void showConfirmDialog(String msg, final ApiOperateData btnData, final RequestRemoteListener listener, final OnClickDialogBtnListener btnListener){
        Dialog.createAlertDialogBuilder(null,
                msg,
                "取消",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog,
                                        int whichButton) {
                        if (btnListener != null) {
                            btnListener.onNegativeClick();
                        }
                    }
                },
                mAct)
                .setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,
                                                int whichButton) {
                                if (btnListener != null) {
                                    btnListener.onPositiveClick();
                                }
                                requestOperate(btnData, listener);
                            }
                        }).create().show();
    }

    /**
     * 跳转到订单详情
     * @param parentOrderId 父订单id
     */
    private void gotoOrderDetail(String parentOrderId){
        // Empty ids are ignored; the id reaches the detail page as the bizOrderId extra.
        if (!TextUtils.isEmpty(parentOrderId)){
            Bundle bundle = new Bundle();
            bundle.putString("bizOrderId",parentOrderId);
            Nav.from(mAct).withExtras(bundle).toUri("http://tm.m.taobao.com/order/order_detail.htm");
        }
    }

    /**
     * Lets the caller learn which button of the type 2 confirm dialog was pressed; each callback
     * fires before any request is sent.
     */
    public interface OnClickDialogBtnListener{
        void onPositiveClick();
        void onNegativeClick();
    }

    /**
     * 操作具体类型
     */
    public enum OperateType {
        /**
         * These codes are matched against the type field of both the button data and the operate
         * reply; operateExecute handles all five, operateResultExecute only 1, 3 and 4.
         */
        requestMtop(0),
        alertMsg(1),
        alertMsgConfirmOn(2),
        jumpNative(3),
        urlShowInWebview(4);

        private int type;

        OperateType(int operateType) {
            this.setType(operateType);
        }

        public int getType() {
            return type;
        }

        private void setType(int type) {
            this.type = type;
        }

    }

    public enum UpdateUiType{
        /**
         * Each constant carries a lowercase string value, returned by getValue.
         */
        NONE("none"),
        UPDATE("update"),
        DELETE("delete");

        private String value;

        UpdateUiType(String value){
            this.value = value;
        }

        public String getValue(){
            return value;
        }
    }

}
