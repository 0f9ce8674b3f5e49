/*
 * Holds request-parameter key names used in protocol parsing; the class cannot be instantiated.
 */
package com.taobao.cun.bundle.foundation.common.utils;

/**
 * 对外暴露的协议解析类常量定义
 */
public class CunConstants {

    /**
     * RQF:请求参数  hybrid框架定义
     */
    public static final String RQF_PLUGIN_ID = "pluginId";
    /**
     * 标题参数
     */
    public static final String RQF_TITLE_BAR = "_titleBar";

    /**
     * Throwing here also blocks creation through reflection.
     */
    private CunConstants() {
        throw new IllegalStateException("shouldn't init instance");
    }

}
