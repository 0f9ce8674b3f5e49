/*
 * Pairs an event name with a Param payload. Param's fields cover single, listed and clustered
 * annotations, map settings and heat-map styling, and settings such as radius, opacity,
 * sectionHeight and zoomLevel are kept as strings.
 */
package com.alibaba.cun.assistant.module.home.map.model.bean;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

public class WeexMapParams implements Serializable {

    public String event;
    public Param param;

    public static class Param implements Serializable {
        public List<JSONObject> annotations;
        public JSONObject annotation;
        public List<JSONObject> clustAnnotations;
        public JSONObject mapSetInfo;
        public String sectionHeight;
        public String radius;
        public String opacity;
        public List<String> colors;
        public String mapType;
        public List<JSONObject> heatMaps;
        public String zoomLevel;
    }
}
