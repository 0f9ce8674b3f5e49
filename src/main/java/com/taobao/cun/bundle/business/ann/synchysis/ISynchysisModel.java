package com.taobao.cun.bundle.business.ann.synchysis;

import android.support.annotation.NonNull;

import com.taobao.cun.bundle.business.ann.synchysis.property.ViewProperty;

/**
 * 文件描述：同步解析model基类
 */
public interface ISynchysisModel {

    /**
     * 获取同步解析模型{@link ViewProperty}属性对象
     *
     * @return viewProperty属性
     */
    @NonNull
    ViewProperty getRootViewProperty();

    /**
     * 获取每个同步解析模型类对应的同步解析类型
     *
     * @return 对应类型
     */
    @NonNull String getSynchysisTemplateType();
}
