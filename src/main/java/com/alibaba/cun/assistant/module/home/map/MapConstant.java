package com.alibaba.cun.assistant.module.home.map;

/**
 * String keys for the home map. The value, not the field name, is what callers pass on, so fields
 * may be renamed but values must stay exactly as written.
 */
public class MapConstant {
    /**
     * Parameter type keys; the trailing comments give each one's meaning.
     */
    public static class WeexParamsType {
        public static final String ANNOTATIONS = "annotations"; // 标注
        public static final String CLUST_ANNOTATION = "clustAnnotation"; // 聚合
        public static final String HEAT_MAP = "heatMap"; //热力图
        public static final String MY_LOCATION_GPS = "myLocationGPS"; // 当前位置
        public static final String RELOAD = "reload";// 重新加载存点信息
        public static final String ZOOM_IN = "zoomIn"; // 放大一级
        public static final String ZOOM_OUT = "zoomOut"; // 缩小一级
        public static final String MAP_CENTER_POSTION = "mapCenterPostion";
        public static final String CURRENT_ZOOM = "currentZoom"; // 更改当前zoom
        public static final String CLEAR_MAP = "clearMap";
        public static final String ANNOTATION = "annotation";
        public static final String SET_NEW_PLUGIN_USED = "setNewPluginUsed";
    }

    /**
     * Type keys used when parsing map markers.
     */
    public static class CunMarkerParseType {
        public static final String IMAGE = "image";
        public static final String LABEL = "label";
        public static final String ROUND = "round";
        public static final String NORMAL = "normal";
        public static final String HOME_TOOL = "homeTool";
        public static final String MY_STORE = "myStore";
    }
}
