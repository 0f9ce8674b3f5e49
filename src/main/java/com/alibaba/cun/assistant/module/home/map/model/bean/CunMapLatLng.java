/*
 * One heat-map point with string coordinates and untyped annotation info.
 */
package com.alibaba.cun.assistant.module.home.map.model.bean;

import java.io.Serializable;

public class CunMapLatLng implements Serializable {
    public String lat;
    public String lng;
    public Object annotationInfo;
}
