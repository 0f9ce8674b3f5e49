/*
 * Exposes HeatMapView as a Weex component. The "data", "minZoomLevel", "maxZoomLevel" and
 * "defaultZoomLevel" props are forwarded to the host view, and the resume, pause and destroy
 * callbacks are forwarded to it as well. The data prop arrives as a JSON array string of heat map
 * locations and is parsed before the view draws it.
 */
package com.alibaba.cun.assistant.module.customer.component;

import android.content.Context;
import android.support.annotation.NonNull;
import android.util.Log;

import com.alibaba.cun.assistant.module.customer.model.bean.HeatMapDataResponse;
import com.alibaba.cun.assistant.module.customer.view.HeatMapView;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weex.WXSDKInstance;
import com.taobao.weex.ui.action.BasicComponentData;
import com.taobao.weex.ui.component.WXComponent;
import com.taobao.weex.ui.component.WXComponentProp;
import com.taobao.weex.ui.component.WXVContainer;

import java.util.List;

public class CUNHeatMapComponent extends WXComponent<HeatMapView> {


    /**
     * The four constructors mirror WXComponent's, so the component can be built through any of the
     * superclass's constructor signatures.
     */
    public CUNHeatMapComponent(WXSDKInstance instance, WXVContainer parent, String instanceId, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, instanceId, lazy, basicComponentData);
    }

    public CUNHeatMapComponent(WXSDKInstance instance, WXVContainer parent, boolean lazy, BasicComponentData basicComponentData) {
        super(instance, parent, lazy, basicComponentData);
    }

    public CUNHeatMapComponent(WXSDKInstance instance, WXVContainer parent, BasicComponentData basicComponentData) {
        super(instance, parent, basicComponentData);
    }

    public CUNHeatMapComponent(WXSDKInstance instance, WXVContainer parent, int type, BasicComponentData basicComponentData) {
        super(instance, parent, type, basicComponentData);
    }

    @Override
    protected HeatMapView initComponentHostView(@NonNull Context context) {
       // The host view is created here, and every prop setter and lifecycle forwarder below acts
       // on this view.
       return new HeatMapView(context);
    }


    @WXComponentProp(name = "data")
    public void setHeatMap(String data){
        // The string is parsed with fastjson into location entries, the same element type that
        // HeatMapController passes to the view from its network response.
        List<HeatMapDataResponse.HeatMapData.LocationData> locations = JSONObject.parseArray(data,HeatMapDataResponse.HeatMapData.LocationData.class);
        getHostView().loadHeatDataOnMap(locations);
    }


    @WXComponentProp(name = "minZoomLevel")
    public void setMinZoomLevel(float zoomLevel){
        getHostView().setMinZoomLevel(zoomLevel);
    }

    @WXComponentProp(name = "maxZoomLevel")
    public void setMaxZoomLevel(float zoomLevel){
        getHostView().setMaxZoomLevel(zoomLevel);
    }

    @WXComponentProp(name = "defaultZoomLevel")
    public void setDefaultZoomLevel(float zoomLevel){
        getHostView().setDefaultZoomLevel(zoomLevel);
    }

    @Override
    public void onActivityCreate() {
        super.onActivityCreate();
        Log.d("CUNHeatMapComponent","onActivityCreate");
    }

    @Override
    public void onActivityResume() {
        super.onActivityResume();
        // The lifecycle forwarders call super first, then return early when no host view exists,
        // so a call can come before the view is created without touching it.
        if (getHostView() == null){
            return;
        }
        getHostView().onActivityResume();
        Log.d("CUNHeatMapComponent","onActivityResume");
    }

    @Override
    public void onActivityPause() {
        super.onActivityPause();
        if (getHostView() == null){
            return;
        }
        getHostView().onActivityPause();
        Log.d("CUNHeatMapComponent","onActivityPause");
    }

    @Override
    public void onActivityDestroy() {
        super.onActivityDestroy();
        if (getHostView() == null){
            return;
        }
        // Forwards destruction to the view's own onActivityDestory method so the map it holds can
        // release its resources.
        getHostView().onActivityDestory();
        Log.d("CUNHeatMapComponent","onActivityDestroy");
    }
}
