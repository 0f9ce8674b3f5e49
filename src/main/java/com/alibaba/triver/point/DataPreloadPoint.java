/*
 * Extension point through which outside code supplies preloaded data for an app, reporting the
 * outcome as a boolean.
 */
package com.alibaba.triver.point;

import com.alibaba.ariver.kernel.api.extension.Extension;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Desc: 处理preload的扩展点，供外部提供预拉取数据
 */
public interface DataPreloadPoint extends Extension {

    boolean onPreload(String appId, long startToken, List<JSONObject> processResult);
}
