/*
 * Holds the attribute and event key strings, plus static helpers that read map attributes out of a
 * String-to-String params map or a JSON string. The scalar getters fall back to fixed defaults
 * when a value is missing or unparseable. The list and object parsers hand the text to fastjson
 * and, apart from getPoints, let parse errors reach the caller. MapServiceProxy uses the event
 * keys, getBridgeId and getPoint when it builds events and moves the camera.
 */
package com.alibaba.triver.map.wrap;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.map.wrap.model.Circle;
import com.alibaba.triver.map.wrap.model.Control;
import com.alibaba.triver.map.wrap.model.LatLng;
import com.alibaba.triver.map.wrap.model.MapData;
import com.alibaba.triver.map.wrap.model.Marker;
import com.alibaba.triver.map.wrap.model.MarkerTranslation;
import com.alibaba.triver.map.wrap.model.Point;
import com.alibaba.triver.map.wrap.model.Polygon;
import com.alibaba.triver.map.wrap.model.Polyline;
import com.alibaba.triver.map.wrap.model.Route;
import com.alibaba.triver.map.wrap.model.TileOverlay;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class UniversalParamParser {
    /**
     * Attribute keys as written in the params map, mostly hyphenated; include-points also has a
     * camelCase alternative.
     */
    private static final String ZOOM_BUTTON_ENABLE = "zoom_button_enable";
    private static final String SHOW_LOCATION = "show-location";
    private static final String SHOW_MAP_TEXT = "show-map-text";
    private static final String SCALE = "scale";
    private static final String ROUTE_START = "route-start";
    private static final String ROUTE_END = "route-end";
    private static final String ROUTE_WIDTH = "route-width";
    private static final String ROUTE_COLOR = "route-color";
    private static final String ROUTE_CITY = "route-city";
    private static final String LATITUDE = "latitude";
    private static final String LONGITUTDE = "longitude";
    private static final String POLYGONS = "polygon";
    private static final String POLYLINES = "polyline";
    private static final String INCLUDE_PADDING = "include-padding";
    private static final String INCLUDE_POINTS = "include-points";
    private static final String INCLUDE_POINTS2 = "includePoints";
    private static final String MARKERS = "markers";
    private static final String TILE_OVERLAY = "tile-overlay";
    private static final String CONTROLS = "controls";
    private static final String CIRCLES = "circles";
    /**
     * Values that MapServiceProxy writes into the eventType field of fired events, followed by the
     * eventType and bridgeId key names themselves.
     */
    static final String CENTER_POSITION = "centerPosition";
    static final String ON_CALLOUT_TAP = "onCalloutTap";
    static final String ON_MARKER_TAP = "onMarkerTap";
    static final String ON_REGION_CHANGE = "onRegionChange";
    static final String ON_CONTROL_TAP = "onControlTap";
    static final String ON_TAP = "onTap";
    static final String EVENT_TYPE = "eventType";
    static final String TRANSLATE_MARKER_END = "translateMarkerEnd";
    static final String BRIDGE_ID = "bridgeId";
    public static final String SEARCH_TYPE = "searchType";
    public static final String THROUGH_POINTS = "throughPoints";
    public static final String ROUTE_MODE = "route-mode";
    public static final String TRANSLATE_MARKER = "translateMarker";

    /**
     * Requires a non-null map, and returns null when no bridge id has been stored.
     */
    static String getBridgeId(Map<String, String> params) {
        return params.get(BRIDGE_ID);
    }

    /**
     * Parses latitude first, so a failure keeps whatever was already parsed. Latitude "30.5" with
     * no longitude gives (30.5, 0), while a bad latitude gives (0, 0) without trying longitude.
     */
    public static LatLng getLatLng(Map<String, String> params) {
        String sla = params.get(LATITUDE);
        String sln = params.get(LONGITUTDE);
        double la = 0;
        double ln = 0;
        try {
            la = Double.parseDouble(sla);
            ln = Double.parseDouble(sln);
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return new LatLng(la, ln);
    }

    /**
     * Requires a non-null snapshot, and copies only its center coordinates.
     */
    static Point getPoint(MapData mapData) {
        Point point = new Point();
        point.setLongitude(mapData.longitude);
        point.setLatitude(mapData.latitude);
        return point;
    }

    /**
     * Falls back to the includePoints key when include-points is absent or empty.
     */
    static List<Point> getIncludePoints(Map<String, String> params) {
        String points = params.get(INCLUDE_POINTS);
        if (points == null || points.isEmpty()) {
            points = params.get(INCLUDE_POINTS2);
        }
        return getPoints(points);
    }

    public static float getZoom(Map<String, String> params) {
        return getZoom(params.get(SCALE));
    }

    /**
     * Defaults to 16 when scale is missing or not a number. For example, null or "big" both give
     * 16, while "12.5" gives 12.5.
     */
    public static float getZoom(String scale) {
        float zoom = 16;
        try {
            zoom = Float.parseFloat(scale);
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
        }
        return zoom;
    }

    /**
     * True only for a case-insensitive "true"; any other value, or no value, gives false.
     */
    public static boolean isZoomButtonEnable(Map<String, String> params) {
        String enable = params.get(ZOOM_BUTTON_ENABLE);
        boolean result = false;
        if (enable != null) {
            try {
                result = Boolean.parseBoolean(enable);
            } catch (Throwable e) {
                result = false;
            }
        }
        return result;
    }

    /**
     * Malformed JSON is logged and becomes an empty list instead of an exception.
     */
    public static List<Point> getPoints(String paramer) {
        try {
            return JSONArray.parseArray(paramer, Point.class);
        } catch (Exception e) {
            RVLogger.w(Log.getStackTraceString(e));
            return new ArrayList<>();
        }
    }

    /**
     * The list and object parsers below have no try block, so malformed JSON throws to the caller.
     */
    static List<Marker> getMarkerList(Map<String, String> params) {
        return getMarkerList(params.get(MARKERS));
    }

    public static List<Marker> getMarkerList(String markers) {
        return JSONArray.parseArray(markers, Marker.class);
    }

    static List<Polygon> getPolygonList(Map<String, String> params) {
        return getPolygonList(params.get(POLYGONS));
    }

    static List<Polygon> getPolygonList(String polygons) {
        return JSONArray.parseArray(polygons, Polygon.class);
    }

    static List<Polyline> getPolylineList(Map<String, String> params) {
        return getPolylineList(params.get(POLYLINES));
    }

    public static List<Polyline> getPolylineList(String polylines) {
        return JSONArray.parseArray(polylines, Polyline.class);
    }

    public static TileOverlay getTileOverlay(Map<String, String> params) {
        return getTileOverlay(params.get(TILE_OVERLAY));
    }

    public static TileOverlay getTileOverlay(String tileOverlay) {
        return JSON.parseObject(tileOverlay, TileOverlay.class);
    }

    static List<Circle> getCircleList(Map<String, String> params) {
        return getCircleList(params.get(CIRCLES));
    }

    public static List<Circle> getCircleList(String circles) {
        return JSONArray.parseArray(circles, Circle.class);
    }

    static List<Control> getControlList(Map<String, String> params) {
        return getControlList(params.get(CONTROLS));
    }

    public static List<Control> getControlList(String markers) {
        return JSONArray.parseArray(markers, Control.class);
    }

    /**
     * Defaults to false when the attribute is absent or empty, and is true only for a
     * case-insensitive "true".
     */
    static boolean getShowLocation(Map<String, String> params) {
        String showLocation = params.get(SHOW_LOCATION);
        if (!TextUtils.isEmpty(showLocation)) {
            try {
                return Boolean.parseBoolean(showLocation);
            } catch (Throwable igonre) {
                return false;
            }
        }
        return false;
    }

    /**
     * Unlike show-location, an absent or empty show-map-text defaults to true, though a present
     * value other than "true" still gives false.
     */
    static boolean getShowMapText(Map<String, String> params) {
        String showMapText = params.get(SHOW_MAP_TEXT);
        try {
            if (!TextUtils.isEmpty(showMapText)) {
                return Boolean.parseBoolean(showMapText);
            }
        } catch (Throwable ignore) {
        }
        return true;
    }

    public static MarkerTranslation getMarkerTranslation(String param) {
        return JSON.parseObject(param, MarkerTranslation.class);
    }

    /**
     * Maps the JSON fields onto a Route through fastjson; a null routeData throws before any
     * conversion.
     */
    public static Route getRoute(JSONObject routeData) {
        // 将routeData转换成Route对象
        return routeData.toJavaObject(Route.class);
    }
}
