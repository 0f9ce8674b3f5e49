/*
 * Forwards map commands and lifecycle calls from the bridge layer to whichever IMapService was
 * registered, and turns map interactions back into JSON events. Page attributes arrive through
 * update, which merges them into the static sLastParams and parses them into the static
 * sLastMapData snapshot. It then replays every map element from that snapshot onto the service.
 * Most command methods do nothing while no service is registered, and several swallow exceptions.
 * Service callbacks are wrapped by getEventJsonObject, which stamps the event type and the bridge
 * id from sLastParams, and are handed to the MapEventFirer set through setEventFirer.
 */
package com.alibaba.triver.map.wrap;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.alibaba.triver.map.wrap.model.CallbackMarker;
import com.alibaba.triver.map.wrap.model.Circle;
import com.alibaba.triver.map.wrap.model.Control;
import com.alibaba.triver.map.wrap.model.IncludePadding;
import com.alibaba.triver.map.wrap.model.MapData;
import com.alibaba.triver.map.wrap.model.Marker;
import com.alibaba.triver.map.wrap.model.MarkerTranslation;
import com.alibaba.triver.map.wrap.model.Point;
import com.alibaba.triver.map.wrap.model.Polygon;
import com.alibaba.triver.map.wrap.model.Polyline;
import com.alibaba.triver.map.wrap.model.Route;
import com.alibaba.triver.map.wrap.model.TileOverlay;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MapServiceProxy {
    /**
     * Static, so every instance shares it. The constructor stores the caller's map itself, so
     * update's putAll also writes into that map, and getEventJsonObject reads the bridge id from
     * it.
     */
    private static Map<String, String> sLastParams;
    /**
     * Last snapshot parsed by update. It is replaced only when parsing returns non-null, so a
     * failed parse keeps the previous one; the no-argument helpers read it.
     */
    private static MapData sLastMapData;
    private MapEventFirer mEventFirer;
    /**
     * Points at the most recently constructed proxy, because each constructor call overwrites it.
     */
    private static MapServiceProxy sInstance;
    private IMapService mapService;
    private App mApp;
    private Activity mActivity;

    /**
     * Casts the context to Activity, so a context that is not an Activity throws
     * ClassCastException here.
     */
    MapServiceProxy(Context activity, App app, Map params) {
        mActivity = (Activity) activity;
        mApp = app;
        sLastParams = params;
        sInstance = this;
    }

    public static MapServiceProxy getInstance() {
        return sInstance;
    }

    /**
     * The four lifecycle forwards do not check mapService, so registerMapImpl must run before any
     * of them.
     */
    public void onCreate(Bundle bundle) {
        mapService.onCreate(bundle);
    }

    public void onResume() {
        mapService.onResume();
    }

    public void onPause() {
        mapService.onPause();
    }

    public void onDestroy() {
        mapService.onDestroy();
    }

    <T extends IMapService> void registerMapImpl(T newMapImpl) {
        // Assigns the service before init runs, so if init throws, the new service stays in place
        // and the error is only logged.
        try {
            mapService = newMapImpl;
            mapService.init(getContext(), mApp,sLastParams);
        } catch (Exception e) {
            RVLogger.w("" + Log.getStackTraceString(e));
        }
    }

    View getView() {
        return mapService != null ? mapService.getView() : null;
    }

    void onAttachedToWebView() {
        if (mapService != null) {
            mapService.onAttachedToWebView();
        }
    }

    /**
     * Centers on the snapshot's latitude and longitude. Before any update the null snapshot throws
     * inside the try, so the call does nothing.
     */
    void moveTo() {
        try {
            if (mapService != null) {
                mapService.moveTo(UniversalParamParser.getPoint(sLastMapData));
            }
        } catch (Exception e) {

        }
    }

    void moveTo(Point point) {
        try {
            if (mapService != null) {
                mapService.moveTo(point);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Uses the snapshot's scale, and does nothing before the first parsed update.
     */
    void zoomTo() {
        try {
            if (mapService != null) {
                mapService.zoomTo(sLastMapData.scale);
            }
        } catch (Exception e) {

        }
    }

    void zoomTo(float zoom) {
        try {
            if (mapService != null) {
                mapService.zoomTo(zoom);
            }
        } catch (Exception e) {

        }
    }

    void clear() {
        if (mapService != null) {
            mapService.clear();
        }
    }

    /**
     * Fits the camera to the snapshot's include-points and padding, and returns early before the
     * first parsed update.
     */
    private void animateBounds() {
        if (sLastMapData == null) {
            return;
        }
        animateBounds(sLastMapData.includePoints != null ? sLastMapData.includePoints : null,
                sLastMapData.includePadding != null ? sLastMapData.includePadding : null);
    }

    public void animateBounds(List<Point> includePoints, IncludePadding includePadding) {
        if (mapService != null) {
            mapService.animateBounds(includePoints, includePadding);
        }
    }

    private void showMapText() {
        try {
            if (mapService != null) {
                mapService.showMapText(sLastMapData.setting.showMapText > 0);
            }
        } catch (Exception e) {

        }
    }

    /**
     * Each setting flag is numeric and counts as enabled when it is greater than zero. A missing
     * setting is skipped, and any exception silently stops the remaining steps.
     */
    private void applySetting() {
        try {
            if (sLastMapData.setting != null) {
                setGestureEnable(sLastMapData.setting.gestureEnable > 0);
                setScaleControl(sLastMapData.setting.gestureEnable > 0);
                setCompass(sLastMapData.setting.showCompass > 0);
                setTrafficEnable(sLastMapData.setting.trafficEnabled > 0);
                showMapText();
            }
        } catch (Exception e) {

        }
    }

    /**
     * Only turns location on; a false showLocation makes no call to the service.
     */
    void showLocation() {
        try {
            if (mapService != null) {
                if (sLastMapData.showLocation) {
                    mapService.showLocation();
                }
            }
        } catch (Exception e) {

        }
    }

    void setTrafficEnable(boolean isTrafficEnable) {
        try {
            if (mapService != null) {
                mapService.setTrafficEnable(isTrafficEnable);
            }
        } catch (Exception e) {

        }
    }

    void setCompass(boolean isShow) {
        if (mapService != null) {
            mapService.setCompass(isShow);
        }
    }

    void setScaleControl(boolean isShow) {
        if (mapService != null) {
            mapService.setScaleControl(isShow);
        }
    }

    void setGestureEnable(boolean isGestureEnable) {
        if (mapService != null) {
            mapService.setGestureEnable(isGestureEnable);
        }
    }

    /**
     * Each private no-argument add helper pulls one list from the snapshot and delegates to its
     * overload, which skips the call when no service is registered.
     */
    private void addMarkers() {
        if (sLastMapData != null) {
            addMarkers(sLastMapData.markers);
        }
    }

    public void addMarkers(List<Marker> list) {
        if (mapService != null) {
            mapService.addMarkers(list);
        }
    }

    void addTileOverlay(TileOverlay tileOverlay) {
        if (mapService != null) {
            mapService.addTileOverlay(tileOverlay);
        }
    }

    private void addControls() {
        if (sLastMapData != null) {
            addControls(sLastMapData.controls);
        }
    }

    void addControls(List<Control> controls) {
        if (mapService != null) {
            mapService.addControls(controls);
        }
    }

    private void addPolygons() {
        if (sLastMapData != null) {
            addPolygons(sLastMapData.polygon);
        }
    }

    void addPolygons(List<Polygon> polygonList) {
        if (mapService != null) {
            mapService.addPolygons(polygonList);
        }
    }

    private void addPolylines() {
        if (sLastMapData != null) {
            addPolylines(sLastMapData.polyline);
        }
    }

    void addPolylines(List<Polyline> polylines) {
        try {
            if (mapService != null) {
                mapService.addPolylines(polylines);
            }
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
    }

    private void addCircles() {
        if (sLastMapData != null) {
            addCircles(sLastMapData.circles);
        }
    }

    public void addCircles(List<Circle> list) {
        if (mapService != null) {
            mapService.addCircles(list);
        }
    }

    void drawRoute(Route route, IRouteResultListener routeListener) {
        if (mapService != null) {
            mapService.drawRoute(route, routeListener);
        }
    }

    /**
     * Returns false when no service is registered, and otherwise the service's own result.
     */
    public boolean translateMarker(MarkerTranslation markerTranslation) {
        if (mapService != null) {
            return mapService.translateMarker(markerTranslation);
        }
        return false;
    }

    void setEventFirer(MapEventFirer eventFirer) {
        mEventFirer = eventFirer;
    }



    public void update(JSONObject p) {
        // Round-trips p through a JSON string so that fastjson produces a map whose values are all
        // Strings.
        Map maps = JSONObject.parseObject(JSON.toJSONString(p), new TypeReference<HashMap<String,String>>(){});
        if(maps!=null){
            // Merges rather than replaces, so keys that p leaves out keep their values. For
            // example, an earlier bridgeId survives an update that only sends markers.
            if(sLastParams==null)
                sLastParams = new HashMap<>();
            sLastParams.putAll(maps);
            MapData mapData = MapData.toMapData(p.toJSONString());
            // A null parse keeps the previous snapshot, so the replay below still has data.
            if(mapData!=null){
                sLastMapData=mapData;
            }
            if(mapService!=null){
                // The clear comes before the replay below, so each update re-adds its elements
                // onto a cleared map.
                mapService.clear();
                mapService.update(maps);
            }
        }
        // Replays the snapshot in a fixed order: settings, location, center, each overlay kind,
        // then animateBounds. Bounds come after moveTo so they are the last camera call. Every
        // step reads sLastMapData and does nothing while there is no snapshot.
        applySetting();
        showLocation();
        moveTo();
        addMarkers();
        addControls();
        addPolygons();
        addPolylines();
        addCircles();
        addTileOverlay();
        setGroundOverlays();
        animateBounds();
        // getView returns null until a map service is registered, so the redraw is skipped then.
        View view = getView();
        if (view != null) {
            view.postInvalidate();
        }
    }

    public void onMarkerTranslationEnd() {
        if (mEventFirer == null) {
            return;
        }
        // Sends only eventType and bridgeId, because no data object is passed.
        mEventFirer.fire(getEventJsonObject(null, UniversalParamParser.TRANSLATE_MARKER_END));
    }

    public void addTileOverlay() {
        try {
            if (sLastMapData.tileOverlay != null) {
                if (mapService != null) {
                    mapService.addTileOverlay(sLastMapData.tileOverlay);
                }
            }
        } catch (Exception e) {

        }
    }

    public void setGroundOverlays() {
        try {
            if (sLastMapData.groundOverlays != null) {
                if (mapService != null) {
                    mapService.setGroundOverlays(sLastMapData.groundOverlays);
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * The click callbacks ignore an empty id or a missing firer. Otherwise they send the id
     * wrapped in a CallbackMarker, with the matching event type.
     */
    public void onInfoWindowClick(String id) {
        if (TextUtils.isEmpty(id) || mEventFirer == null) {
            return;
        }
        CallbackMarker callbackMarker = new CallbackMarker();
        callbackMarker.setId(id);
        mEventFirer.fire(getEventJsonObject(callbackMarker, UniversalParamParser.ON_CALLOUT_TAP));
    }

    public void onMarkerClick(String id) {
        if (TextUtils.isEmpty(id) || mEventFirer == null) {
            return;
        }
        CallbackMarker marker = new CallbackMarker();
        marker.setId(id);
        mEventFirer.fire(getEventJsonObject(marker, UniversalParamParser.ON_MARKER_TAP));
    }

    public void onControlClick(String id) {
        if (TextUtils.isEmpty(id) || mEventFirer == null) {
            return;
        }
        CallbackMarker markerExt = new CallbackMarker();
        markerExt.setId(id);
        mEventFirer.fire(getEventJsonObject(markerExt,UniversalParamParser.ON_CONTROL_TAP));
    }

    /**
     * The event carries the point's serialized fields alongside eventType and bridgeId.
     */
    public void onRegionChange(Point currentPoint) {
        mEventFirer.fire(getEventJsonObject(currentPoint, UniversalParamParser.ON_REGION_CHANGE));
    }

    public void onTap() {
        if (mEventFirer != null) {
            mEventFirer.fire(getEventJsonObject(null, UniversalParamParser.ON_TAP));
        }
    }

    public Context getContext() {
        return mActivity;
    }

    /**
     * Returns true only when a firer is set and the service reports a center. The same center is
     * then both fired as an event and sent as the bridge response, built as two separate objects.
     */
    public boolean getCenterLocation(BridgeCallback bridgeCallback) {
        if (mEventFirer == null) {
            return false;
        }
        Point centerLocation = null;
        if (mapService != null) {
            centerLocation = mapService.getCenterLocation();
        }
        if (centerLocation != null) {
            mEventFirer.fire(getEventJsonObject(centerLocation, UniversalParamParser.CENTER_POSITION));
            bridgeCallback.sendJSONResponse(getEventJsonObject(centerLocation, UniversalParamParser.CENTER_POSITION));
            return  true;
        } else{
            return false;
        }
    }

    /**
     * Serializes data with fastjson, then adds eventType and bridgeId. If data does not serialize
     * to a JSON object, or the bridge id lookup throws because sLastParams is null, the result is
     * an empty JSONObject without even the event type. For example, onMarkerClick("m1") yields the
     * CallbackMarker's properties plus eventType "onMarkerTap" and the stored bridgeId.
     */
    private static JSONObject getEventJsonObject(final Object data, final String eventType) {
        try {
            JSONObject jo;
            if (data != null) {
                jo = (JSONObject) JSON.toJSON(data);
            } else {
                jo = new JSONObject();
            }
            jo.put(UniversalParamParser.EVENT_TYPE, eventType);
            jo.put(UniversalParamParser.BRIDGE_ID, UniversalParamParser.getBridgeId(sLastParams));
            return jo;
        } catch (Throwable e) {
            return new JSONObject();
        }
    }
}
