/*
 * Base for serializable module models that share a template type and an integer display order;
 * that order is also their natural sort order, with smaller values first.
 */
package com.taobao.cun.bundle.dataview.model;

import android.support.annotation.NonNull;

import java.io.Serializable;

/**
 * <ul>
 * <li>Description: 每个可配置的模块都继承该类，部分字段DataKey模块和DataB模块都用的的者就提出了父类模块</li>
 * </ul>
 * <p/>
 * <p/>
 */
public abstract class AbsModuleModel implements Serializable, Comparable<AbsModuleModel> {

    //模板类型
    private String templateType;

    //排列顺序，传过来的是整数值，越小越排前
    private int order;


    /**
     * 用于区分是somDataGroup还是dataKey信息
     *
     * @return TemplateType 模板类型
     */
    public final String getTemplateType() {
        return templateType;
    }

    public final void  setTemplateType(String templateType) {
        this.templateType = templateType;
    }


    /**
     * 获取显示顺序
     *
     * @return order 显示顺序
     */
    public final int getOrder() {
        return order;
    }


    /**
     * 设置排列顺序
     * @param order
     */
    public void setOrder(int order){
        this.order = order;
    }


    /**
     * 设置整数顺序
     *
     * @param order 排列顺序
     */
    public final void setOrder(String order) {
        // Unparseable text, including null, falls back to 0; for example "3a" gives order 0, which
        // sorts ahead of every positive order.
        try {
            this.order = Integer.parseInt(order);
        } catch (NumberFormatException ignoredException) {
            this.order = 0;
        }
    }

    @Override
    public int compareTo(@NonNull AbsModuleModel another) {
        // The result is negative when this order is smaller; for example 2 against 5 gives -3, so
        // sorting places 2 first.
        return order - another.order;
    }
}
