/*
 * Receives web-view map events, converts the JSON payload into WeexMapParams and dispatches on its
 * mapType to the map data and map setting singletons. Only the data-change event name is handled.
 * Payloads with a blank event, a null param or an unrecognised mapType do nothing. Data cases load
 * annotation, cluster or heat-map data or clear the map. Setting cases move the centre, change
 * zoom, start locating, reload the view or switch the plugin flag. Number strings are parsed here,
 * and a parse failure is printed and drops just that request.
 */
package com.alibaba.cun.assistant.module.home.map.event;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.cun.assistant.module.home.map.manager.CunMapDataManager;
import com.alibaba.cun.assistant.module.home.map.manager.CunMapSettingManager;
import com.alibaba.cun.assistant.module.home.map.model.bean.WeexMapParams;
import com.alibaba.cun.assistant.work.base.BaseWVEventListener;
import com.alibaba.cun.assistant.work.config.Constant;
import com.alibaba.cun.assistant.work.message.ReLoadPluginMessage;
import com.alibaba.cun.assistant.work.tools.SpCacheUtil;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.util.StringUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

public class MapDataEventListener extends BaseWVEventListener {

    /**
     * Context given at construction and forwarded to annotation loading; onEventParams passes this
     * field as the parseParams argument.
     */
    public Context context;

    /**
     * Event name returned by getEventName and the only value of event that parseParams acts on.
     */
    public static final String MAP_DATA_CHANGE_EVENT = "CUNGISWeexInstanceDataChangeNotification";

    public MapDataEventListener(Context context) {
        this.context = context;
    }

    @Override
    public void onEventParams(JSONObject jsonObject) {
        parseParams(jsonObject, context);
    }

    public void parseParams(JSONObject jsonObject, Context context) {
        // Round-trips through a JSON string so fastjson maps the generic object onto WeexMapParams
        // fields; keys missing from the payload leave their fields null.
        WeexMapParams weexMapParams = JSONObject.parseObject(jsonObject.toJSONString(), WeexMapParams.class);
        if (StringUtil.isNotBlank(weexMapParams.event) && weexMapParams.param != null) {
            switch (weexMapParams.event) {
                case MAP_DATA_CHANGE_EVENT:
                    // Without a mapType there is nothing to dispatch on, so the event is dropped.
                    if (StringUtil.isBlank(weexMapParams.param.mapType))
                        return;
                    switch (weexMapParams.param.mapType) {
                        case "annotations":
                            // Null or empty lists are skipped, so the data manager is never called
                            // with nothing to add.
                            if (weexMapParams.param.annotations != null && !weexMapParams.param.annotations.isEmpty()) {
                                CunMapDataManager.getInstance().loadAnnotationsData(weexMapParams.param.annotations, context);
                            }
                            break;

                        case "annotation":
                            if (weexMapParams.param.annotation != null) {
                                // A single annotation is wrapped in a one-element list to reuse
                                // the same loading path as the plural case.
                                List<JSONObject> list = new ArrayList<>();
                                list.add(weexMapParams.param.annotation);
                                CunMapDataManager.getInstance().loadAnnotationsData(list, context);
                            }
                            break;

                        case "clustAnnotation":
                            if (weexMapParams.param.clustAnnotations != null && !weexMapParams.param.clustAnnotations.isEmpty()) {
                                CunMapDataManager.getInstance().loadClusterData(weexMapParams.param.clustAnnotations);
                            }
                            break;

                        case "clearMap":
                            CunMapDataManager.getInstance().clearMap();
                            break;

                        case "heatMap":
                            if (weexMapParams.param.heatMaps != null && !weexMapParams.param.heatMaps.isEmpty()) {
                                CunMapDataManager.getInstance().loadHeatMapData(weexMapParams.param, weexMapParams.param.heatMaps, true);
                            }
                            break;

                        case "mapCenterPostion":
                            if (weexMapParams.param.mapSetInfo != null) {
                                JSONObject setInfoObj = weexMapParams.param.mapSetInfo;
                                String lat = setInfoObj.getString("lat");
                                String lng = setInfoObj.getString("lng");
                                String zoomLevel = setInfoObj.getString("zoomLevel");

                                if (StringUtil.isNotBlank(lat) && StringUtil.isNotBlank(lng)) {
                                    try {
                                        // Worked case: lat "30.5", lng "114.3" and no zoomLevel
                                        // call setMapCenterPosition(30.5, 114.3, 0f, true). A
                                        // non-numeric lat throws NumberFormatException before the
                                        // call, is caught below, and the map does not move.
                                        CunMapSettingManager.getInstance().setMapCenterPosition(Double.parseDouble(lat), Double.parseDouble(lng),
                                            StringUtil.isBlank(zoomLevel) ? 0f : Float.parseFloat(zoomLevel), true);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                            }
                            break;

                        case "myLocationGPS":
                            // Needs no payload, though param must still be non-null to pass the
                            // outer check.
                            CunMapSettingManager.getInstance().beginLocationAction();
                            break;

                        case "currentZoom":
                            if (StringUtil.isNotBlank(weexMapParams.param.zoomLevel)) {
                                try {
                                    // A zoomLevel such as "abc" fails to parse and is only
                                    // printed, leaving the zoom unchanged.
                                    CunMapSettingManager.getInstance().setMapCurrentZoom(Float.parseFloat(weexMapParams.param.zoomLevel), true);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                            break;

                        case "zoomIn":
                            CunMapSettingManager.getInstance().zoomIn(true);
                            break;

                        case "zoomOut":
                            CunMapSettingManager.getInstance().zoomOut(true);
                            break;

                        case "reload":
                            CunMapSettingManager.getInstance().reloadWeexView();
                            break;
                        case "setNewPluginUsed":
                            SharedPreferences sharedPreferences = SpCacheUtil.getInstance().getSharedPreferences();
                            // commit writes synchronously, so the flag stored under the
                            // user-scoped key is already false when the reload message is posted
                            // on the next line.
                            sharedPreferences.edit().putBoolean(Constant.appendUserIdKey("NEED_NEW_FLAG_ENABLE_SAVE_KEY"), false).commit();
                            // Subscribers registered on the default EventBus receive the reload
                            // request.
                            EventBus.getDefault().post(new ReLoadPluginMessage());
                            break;
                    }
                    break;
            }

        }

    }

    @Override
    public String getEventName() {
        return MAP_DATA_CHANGE_EVENT;
    }
}
