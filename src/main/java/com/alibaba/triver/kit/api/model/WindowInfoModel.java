package com.alibaba.triver.kit.api.model;

/***
 * 本类用于配置小程序窗口显示属性
 */
public class WindowInfoModel {
    /***
     * 小程序导航条标签
     */
    public String navigationBarTag;
    /***
     * 是否强制启用导航条，默认为false;
     */
    public boolean navigationBarForceEnable;
    /***
     * 标题栏颜色
     */
    public String titleBarColor;
    /***
     * 导航条背景
     */
    public String navigationBarBackgroundBg;
    /***
     * 导航条标题区域背景
     */
    public String navigationBarTitleBg;
    /***
     * 导航条文字样式
     */
    public String navigationBarTextStyle;
    /***
     * 是否展示标题的loading图标
     */
    public boolean showTitleLoading;
    /***
     * 设置小程序的导航条上的title是否显示；
     */
    public boolean showNavigationBarTitle = true;

    /**
     * 设置小程序的导航条上的Logo是否显示；
     * null表示未配置
     */
    public Boolean showNavigationBarLogo = null;

    /***
     * 下拉拦截距离
     */
    public int pullInterceptDistance;

    /***
     * 设置小程序的导航条是否显示；
     */
    public boolean showNavigationBar = true;

    /***
     * 背景图的url，默认为null
     */
    public String backgroundImageUrl;
    /***
     * 背景图拉伸规则
     */
    public String backgroundImageResize;

    /***
     * 设置小程序的导航条是否透明，默认为false;
     */
    public boolean translucent;

    /***
     * 默认的title内容
     */
    public String defaultTitle;
}
