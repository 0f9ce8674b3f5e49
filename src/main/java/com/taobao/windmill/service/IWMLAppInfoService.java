package com.taobao.windmill.service;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;

/**
 * Function: 和小程序安装态/自定义信息相关服务.
 */
public interface IWMLAppInfoService {

    /**
     * get app config.
     * @param context context
     * @return JSONObject
     */
    JSONObject getAppConfig(Context context);

    /**
     * 小程序运行态类型
     * @param appId 用于加载小程序的appId
     */
    int getAppInstanceType(String appId);
}
