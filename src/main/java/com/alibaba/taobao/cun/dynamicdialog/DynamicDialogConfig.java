/*
 * Serializable holder that fastjson fills from each element of the config center's dialog array.
 * The activator reads version_android, startTime, endTime and config from it.
 */
package com.alibaba.taobao.cun.dynamicdialog;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

public class DynamicDialogConfig implements Serializable {

    public String startTime; //活动开始时间
    public String endTime; //活动结束时间
    public String version_android; //活动版本号区间
    public String[] crowdKeys; //活动人群（不需要开关处理为空）
    public String permissionName; //申请权限的总开关名
    /**
     * Passed on unchanged as one element of the routed array.
     */
    public JSONObject config; //动态对话框的配置信息
}
