/*
 * Mutable holder for an app entry's display data, type, extra JSON and loading type, with no
 * logic.
 */
package com.alibaba.triver.kit.api.model;

import com.alibaba.fastjson.JSONObject;

public class EntryInfo {
    public String appLogo;
    public String appName;
    public String appType;
    public String desc;
    public String subBizType;
    
    public JSONObject extraInfo;
    public String frameType;

    public int loadingType;

}
