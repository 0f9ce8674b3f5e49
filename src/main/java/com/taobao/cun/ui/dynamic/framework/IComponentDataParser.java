package com.taobao.cun.ui.dynamic.framework;

import android.support.annotation.NonNull;

import com.taobao.cun.ui.dynamic.data.ComponentDataWrapper;

/**
 * Each parser handles the dataType it returns from getType, and parse receives that same type
 * along with the raw content.
 */
public interface IComponentDataParser<T> {

    /***
     * 组件解析程序，将原始数据解析成数据包装类
     * @param dataType 数据的type字段，标记了处理该数据的方法，组件解析程序根据该字段进行数据解析
     * @param content  原始数据的内容
     * @return 数据包装类{@link ComponentDataWrapper}
     */
    ComponentDataWrapper<T> parse(String dataType, String content);

    /**
     * @return 返回支持的dataType
     */
    @NonNull
    String getType();
}
