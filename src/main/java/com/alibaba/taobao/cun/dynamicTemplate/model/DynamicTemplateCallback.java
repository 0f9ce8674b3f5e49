/*
 * Result contract for DynamicTemplateModel loads: success delivers the built component wrappers
 * plus extra data, and failure delivers a message text.
 */
package com.alibaba.taobao.cun.dynamicTemplate.model;

import com.alibaba.taobao.cun.dynamicTemplate.model.javabean.DynamicExtData;
import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;

import java.util.List;

public interface DynamicTemplateCallback {

    /**
     * 成功回调
     */
    void onSuccess(List<ComponentDataWrapper> wrappers, DynamicExtData extData);

    /**
     * 失败回调
     */
    void onFailure(String errMsg);
}
