/*
 * Bridges Weex JS calls to the native goods-input dialog and to the QR scan service. The edit
 * methods parse JSON into EditDialogInfo and show GoodsInputFragmentDialog on the top activity,
 * returning edited data through the JS callback. The scan variant resumes scanning however the
 * dialog closes. scanWithData registers a keep-alive callback with WorkQrcodeService and then
 * routes to the scan page, so results flow back to JS repeatedly. showScanStorageInfoViewWithData
 * forwards storage counts to that same service.
 */
package com.alibaba.cun.assistant.module.home.weex.moudle;

import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.cun.assistant.module.home.inventory.GoodsInputFragmentDialog;
import com.alibaba.cun.assistant.module.home.weex.bean.EditDialogInfo;
import com.alibaba.cun.assistant.module.home.weex.bean.ScanInfo;
import com.alibaba.cun.assistant.module.home.weex.bean.StorageScanInfo;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.weex.plugin.annotation.WeexModule;
import com.taobao.cun.CunAppActivitiesManager;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.service.qrcode.internal.ScanCallback;
import com.taobao.cun.service.qrcode.internal.WorkQrcodeService;
import com.taobao.cun.util.UrlBuilder;
import com.taobao.weex.annotation.JSMethod;
import com.taobao.weex.bridge.JSCallback;
import com.taobao.weex.common.WXModule;

@WeexModule(name = "storageEditModule")
public class StorageEditModule extends WXModule {
    @JSMethod(uiThread = true)
    public void resumeQrcodePageScan(String data, JSCallback callback) {
        BundlePlatform.getService(WorkQrcodeService.class).resumeScan();
    }

    @JSMethod(uiThread = true)
    public void showScanStorageEditViewWithData(String data, final JSCallback jsCallback) {
        if (TextUtils.isEmpty(data)) {
            BundlePlatform.getService(WorkQrcodeService.class).resumeScan();
            return;
        }
        try {
            EditDialogInfo info = JSONObject.parseObject(data, EditDialogInfo.class);
            GoodsInputFragmentDialog dialog = new GoodsInputFragmentDialog();
            dialog.showOnScreen(CunAppActivitiesManager.getTopActivityInstance().getFragmentManager(), info);
            dialog.setDismissListener(new GoodsInputFragmentDialog.OnDismissListener() {
                @Override
                public void onComplete(EditDialogInfo data) {
                    jsCallback.invoke(data);
                    BundlePlatform.getService(WorkQrcodeService.class).resumeScan();
                }

                @Override
                public void onCancel() {
                    BundlePlatform.getService(WorkQrcodeService.class).resumeScan();
                }
            });
        } catch (Exception e) {
            // On a parse or display error scanning is not resumed here; only a toast is shown.
            Toast.makeText(mWXSDKInstance.getContext(), "error", Toast.LENGTH_SHORT).show();
        }
    }

    @JSMethod(uiThread = true)
    public void showStorageEditViewWithData(String data, final JSCallback jsCallback) {
        try {
            EditDialogInfo info = JSONObject.parseObject(data, EditDialogInfo.class);
            GoodsInputFragmentDialog dialog = new GoodsInputFragmentDialog();
            dialog.showOnScreen(CunAppActivitiesManager.getTopActivityInstance().getFragmentManager(), info);
            dialog.setDismissListener(new GoodsInputFragmentDialog.OnDismissListener() {
                @Override
                public void onComplete(EditDialogInfo data) {
                    jsCallback.invoke(data);
                }

                @Override
                public void onCancel() {

                }
            });
        } catch (Exception e) {
            Toast.makeText(mWXSDKInstance.getContext(), "error", Toast.LENGTH_SHORT).show();
        }
    }

    @JSMethod(uiThread = true)
    public void scanWithData(String data, final JSCallback jsCallback) throws InterruptedException {
        ScanInfo info = JSONObject.parseObject(data, ScanInfo.class);
        String fetchCode = "true";
        if (info != null) {
            fetchCode = info.isReturnScanResult;
            if (fetchCode == null || fetchCode.trim().length() == 0) {
                fetchCode = "true";
            }
        }
        UrlBuilder urlBuilder = new UrlBuilder();
        urlBuilder.setScheme("cunpartner").setHost("service/scancode");
        urlBuilder.addParam("type", info != null ? info.type : null);
        urlBuilder.addParam("barCodeHintText", info != null ? info.barCodeHintText : null);
        urlBuilder.addParam("fetchCode", fetchCode);
        urlBuilder.addParam("notAutoDisMissScanView", info != null ? info.notAutoDisMissScanView : null);
        // The callback is registered before routing so results from the scan page have somewhere
        // to go. invokeAndKeepAlive allows the same JS callback to receive several results.
        BundlePlatform.getService(WorkQrcodeService.class).setWeexCallback(new ScanCallback() {

            @Override
            public void onResult(ScanResult scanResult) {
                JSONObject res = new JSONObject();
                res.put("result", scanResult);
                jsCallback.invokeAndKeepAlive(res);
            }
        });
        BundlePlatform.router(mWXSDKInstance.getContext(), urlBuilder.build());

    }

    @JSMethod(uiThread = true)
    public void showScanStorageInfoViewWithData(String data, final JSCallback jsCallback) {
        try {
            StorageScanInfo info = JSONObject.parseObject(data, StorageScanInfo.class);
            if (info != null)
                BundlePlatform.getService(WorkQrcodeService.class).onStorageInfoCallback(info.getHasStorage(), info.getTotalStorage());
        } catch (Exception e) {
            Toast.makeText(mWXSDKInstance.getContext(), "error", Toast.LENGTH_SHORT).show();
        }
    }

}
