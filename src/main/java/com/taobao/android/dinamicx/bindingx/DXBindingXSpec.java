package com.taobao.android.dinamicx.bindingx;

import com.alibaba.android.bindingx.plugin.android.model.BindingXSpec;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

/**
 * 一些BindingX扩展字段
 */
public class DXBindingXSpec extends BindingXSpec {
    // 定时器
    public boolean enableTiming = true;
    // 是否触发回调
    public boolean enableCallback = true;
    // 是否复用
    public boolean enableReuse = false;
    // 是否开启Log
    public boolean enableLog = false;
    // 事件类型
    public String eventType;
    // 模板名
    public String name;
    // 属性列表
    public JSONArray props;
    // 透传的参数
    public JSONObject options;
    // config
    public JSONObject config;
    // 是否重复执行
    public boolean repeat;
    // 绑定的参数
    public Map<String, Object> params;
}
