/*
 * Fetches heat map data for a HeatMapView and draws it. The controller is its own success and
 * failure callback, so a request's result goes straight to the view it was built with. A missing
 * data body is treated like a network failure and shows the same toast.
 */
package com.alibaba.cun.assistant.module.customer.control;

import android.support.annotation.NonNull;
import android.widget.Toast;

import com.alibaba.cun.assistant.module.customer.config.Api;
import com.alibaba.cun.assistant.module.customer.model.bean.HeatMapDataResponse;
import com.alibaba.cun.assistant.module.customer.view.HeatMapView;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.callback.ApiFailureCallback;
import com.taobao.cun.bundle.foundation.network.callback.ApiSuccessCallback;

import java.util.HashMap;

public class HeatMapController implements ApiFailureCallback,ApiSuccessCallback {
    private HeatMapView heatMapView;

    public HeatMapController(HeatMapView heatMapView){
        this.heatMapView = heatMapView;
    }

    /**
     * The caller's params string is sent unchanged under the single request key "params".
     */
    public void getHeatMapDatas(String params){
        HashMap<String, Object> extraParams = new HashMap<>();
        extraParams.put("params", params);
        ApiService apiService = BundlePlatform.getService(ApiService.class);
        apiService.sendRequest(Api.CUSTOMER_HEAT_MAP_API, "1.0", HeatMapController.this,
                extraParams, HeatMapDataResponse.class);
    }

    @Override
    public void onFailure(int statusCode, ResponseMessage responseMessage) {
        Toast.makeText(heatMapView.getContext(),"获取数据失败，请检查网络后重试",Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onSuccess(int statusCode, @NonNull Object data, Object... tag) {
        // The response is cast to HeatMapDataResponse because that class is passed to sendRequest
        // as the response type.
        HeatMapDataResponse response = (HeatMapDataResponse) data;
        HeatMapDataResponse.HeatMapData heatMapData = response.getData();
        if (heatMapData != null){
            // Only the monthly location list from the response is drawn on the map.
            heatMapView.loadHeatDataOnMap(heatMapData.getMonthByrLocation());
        }else {
            Toast.makeText(heatMapView.getContext(),"获取数据失败，请检查网络后重试",Toast.LENGTH_SHORT).show();
        }
    }
}
