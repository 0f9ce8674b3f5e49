/*
 * Requests a shipment print template from the distribution shipment API and hands either the
 * template content or a user-facing error message to a caller-supplied callback. The four
 * arguments become request parameters, and the response is parsed as ShipmentPrintResponse and
 * checked before the callback is invoked. Each handled response leads to one call on the callback.
 */
package com.alibaba.cun.assistant.module.home.model;

import android.support.annotation.NonNull;

import com.alibaba.cun.assistant.module.home.model.bean.ShipmentPrintResponse;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.callback.SimpleApiCallback;
import com.taobao.cun.util.StringUtil;

import java.util.HashMap;

public class ShipmentPrintModel {

    public static void fetchShipmentPrintTemplate(long storeId, long distributionTaskId, long shipmentNo,
                                                  String deviceType,
                                                  final ShipmentPrintCallBack shipmentPrintCallBack) {
        HashMap<String, Object> params = new HashMap<>();
        params.put("storeId", storeId);
        params.put("distributionTaskId", distributionTaskId);
        // The shipmentNo argument is sent under the key "shippingNo".
        params.put("shippingNo", shipmentNo);
        params.put("deviceType", deviceType);
        ApiService apiService = BundlePlatform.getService(ApiService.class);
        apiService
            .sendRequest(0, "mtop.cuntao.distribution.shipment.fetchShipmentPrintTemplate", "1.0", new SimpleApiCallback() {
                @Override
                public void onSuccess(int statusCode, @NonNull Object o, Object... retParams) {
                    super.onSuccess(statusCode, o, retParams);
                    // The cast relies on ShipmentPrintResponse being the class passed as the last
                    // sendRequest argument.
                    ShipmentPrintResponse shipmentPrintResponse = (ShipmentPrintResponse)o;
                    // The content check runs before the code check, so a response with a
                    // non-SUCCESS code and no content reports the empty-instruction message rather
                    // than the unknown-error one.
                    if (shipmentPrintResponse.getData() == null || shipmentPrintResponse.getData().data == null
                        || !StringUtil.isNotBlank(shipmentPrintResponse.getData().data.content)) {
                        shipmentPrintCallBack.onFailure("获取打印指令为空,请重试");
                        return;
                    }
                    ShipmentPrintResponse.DataResponse.Data data = shipmentPrintResponse.getData().data;
                    // Only the exact, case-sensitive code "SUCCESS" delivers the content string.
                    if ("SUCCESS".equals(shipmentPrintResponse.getData().code)) {
                        shipmentPrintCallBack.onSuccess(data.content);
                    } else {
                        shipmentPrintCallBack.onFailure("未知错误，请重试");
                    }
                }

                @Override
                public void onFailure(int statusCode, ResponseMessage responseMessage) {
                    super.onFailure(statusCode, responseMessage);
                    // Every failure reported here maps to one network-error message; the status
                    // code and response message are not passed on.
                    shipmentPrintCallBack.onFailure("网络错误，请检查网络后重试");
                }
            }, params, ShipmentPrintResponse.class);

    }

    /**
     * Receives either the print template content or a message ready to show the user.
     */
    public interface ShipmentPrintCallBack {
        void onSuccess(String data);

        void onFailure(String message);
    }
}
