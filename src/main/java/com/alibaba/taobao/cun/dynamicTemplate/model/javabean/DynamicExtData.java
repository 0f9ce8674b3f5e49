/*
 * Serializable bean of extra colour settings that accompany template data, such as background and
 * status bar colours.
 */
package com.alibaba.taobao.cun.dynamicTemplate.model.javabean;

import java.io.Serializable;

/**
 * @desc 动态模板的补充信息，如背景色等
 **/
public class DynamicExtData implements Serializable {
    public String backgroundColor;
    public String tabTextColor;
    public String statusBarColor;
}
