/*
 * Model for a template-driven dynamic component. It names the template to render and where to
 * download it, plus a business code, style strings, exposure tracking parameters and the raw items
 * handed to the template. Styles stay as unconverted strings here, and items is untyped.
 */
package com.taobao.cun.ui.dynamic.data;

import android.support.annotation.Keep;

import java.io.Serializable;

/**
 * 动态化组件数据model
 */
@Keep
public class NewDynamicComponentData implements Serializable{
    public String templateType;  //映射模版信息
    public Template template;
    public String bizCode;
    public Styles styles;   //样式信息
    public ExposureParam exposureParam; //曝光点参数
    public boolean hasDecorate; //样式装饰
    public Object items; //模版渲染原始数据

    @Keep
    public static class Template {
        public String name; //模板名称
        public String desc; //模板描述
        public String type; //模板类型
        public String version; //模板版本
        public String url; //模板下载路径
    }

    @Keep
    public static class Styles implements Serializable{
        /**
         * Plain strings with no pixel or color conversion, unlike DynamicComponentData.Style.
         */
        public String height;
        public String paddingLeft;
        public String paddingTop;
        public String paddingRight;
        public String paddingBottom;
        public String backgroundColor;
        public String backgroundImage;
    }

    @Keep
    public static class ExposureParam {
        public String spm;
        public String args;
        public String arg1;
    }
}
