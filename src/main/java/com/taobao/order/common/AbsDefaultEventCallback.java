/*
 * Gives order operations a default callback for UI. It shows the loading view through the activity
 * helper around each mtop request and shows system errors through ResponseHelper. Messages appear
 * as toasts, and an alert opens a confirm dialog that, on confirm, fires the tip's event again
 * through OrderEngine with this same callback. The remaining callbacks are empty for subclasses to
 * fill.
 */
package com.taobao.order.common;

import android.app.Activity;
import android.widget.Toast;

import com.taobao.order.OrderEngine;
import com.taobao.order.cell.MainOrderCell;
import com.taobao.order.common.helper.ResponseHelper;
import com.taobao.order.common.widget.AlterDialog;
import com.taobao.order.common.widget.IAlterResultListener;
import com.taobao.order.component.biz.PageComponent;
import com.taobao.order.component.biz.StorageComponent;
import com.taobao.order.service.OrderOperateCallback;
import com.taobao.order.template.BasicInfo;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public abstract class AbsDefaultEventCallback implements OrderOperateCallback {
    protected Activity mAct;
    protected IActivityHelper mActHelper;

    public AbsDefaultEventCallback(Activity act, IActivityHelper actHelper) {
        // Unlike AbsClient, this keeps a strong reference to the activity.
        if (act == null) {
            throw new RuntimeException("activity is null!");
        }
        mAct = act;
        mActHelper = actHelper;
    }

    @Override
    public void onMtopStart() {
        // With no helper, requests run without any loading indicator.
        if (mActHelper != null) {
            mActHelper.setLoadingViewVisible(true);
        }
    }

    @Override
    public void onMtopEnd() {
        if (mActHelper != null) {
            mActHelper.setLoadingViewVisible(false);
        }
    }

    @Override
    public void onMtopError(BasicInfo basicInfo, MtopResponse mtopResponse) {
    }


    @Override
    public void onMtopSystemError(BasicInfo basicInfo, MtopResponse mtopResponse) {
        ResponseHelper.showSystemErrorToast(mtopResponse, mAct);
    }


    @Override
    public void onMtopSuccess(BasicInfo basicInfo, MtopResponse mtopResponse, List<MainOrderCell> cellsToRefresh,
        final PageComponent pageTip) {

    }


    @Override
    public void onToast(BasicInfo basicInfo, StorageComponent storageComponent, String message) {
        if (mAct != null)
            Toast.makeText(mAct, message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onAlert(final BasicInfo basicInfo, final StorageComponent itemTip, final String confirm,
        final String cancel) {
        if (mAct != null) {
            // Inside the anonymous listener, this would refer to the listener, so the callback is
            // captured beforehand.
            final AbsDefaultEventCallback callback = this;
            new AlterDialog(mAct, new IAlterResultListener() {
                @Override
                public void onResult(boolean confirm) {
                    // Cancelling does nothing. Because the follow-up event is triggered with this
                    // same callback, its loading view, errors and any further alerts come back
                    // through this object.
                    if (confirm) {
                        //点击"确定"请求对应tip中的eventData
                        OrderEngine.getInstance().triggerEvent(mAct, basicInfo, itemTip, callback);
                    }
                }
            }, confirm, cancel, "取消", "确定").show(null);
        }

    }

    @Override
    public void onH5(BasicInfo basicInfo, String mWebUrl, boolean needLogin) {

    }


    @Override
    public void onNative(BasicInfo basicInfo, StorageComponent storageComponent, Map<String, Object> nativeParam) {

    }

    @Override
    public void onNativeUrl(BasicInfo basicInfo, StorageComponent storageComponent, Map<String, String> nativeParam) {

    }

}
