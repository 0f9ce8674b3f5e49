/*
 * Bean that fastjson fills from the startScreenConfig entry; the activator checks version_android,
 * the time window and decisionId before applying config.
 */
package com.alibaba.taobao.cun.dynamicbootscreen;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class BootscreenConfig implements Serializable {

    public String permissionName;
    public String[] crowdKeys;
    public String decisionId;
    public String version_android;
    public String endTime; //结束时间
    public String startTime;   //开始时间
    public JSONObject config; //配置
}
