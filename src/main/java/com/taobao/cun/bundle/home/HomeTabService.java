package com.taobao.cun.bundle.home;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

/**
 * Tabs are addressed in three ways, by index, by HomeTabData key and by tag; this interface
 * defines no mapping between them.
 */
public interface HomeTabService {

    String TAB_FROM = "_from";
    /**
     * 注册需要展示在home的界面
     *
     * @param priority        Tab的优先级
     * @param key             Tab的唯一标识
     * @param titleRes        Tab的名称
     * @param iconRes         Tab的图标
     * @param fragment        Tab主体
     * @param needLogin     Tab是否需要登录后查看
     * @param args            传递参数
     */
    @Deprecated
    void registerTagInfo(int priority, String key, int titleRes,
                         int iconRes, Class<? extends Fragment> fragment,
                         boolean needLogin, Bundle args);

    /**
     * 添加Tab
     *
     * @param tabData {@link HomeTabData}
     */
    void addTab(HomeTabData tabData);


    /**
     * 切换主页面的tab
     *
     * @param index tabIndex
     */
    void switchTabToIndex(int index, Intent extra);


    /**
     * 通过bundle私有的key来打开某一个tab
     *
     * @param key tab key
     * @param extra 额外参数
     */
    void switchTabByKey(String key, Intent extra);


    /**
     * The overload without a tag passes no tag.
     */
    Intent getTabIntent(final Context context, int id);

    Intent getTabIntent(final Context context, int id, String tag);

    String getCurrentSelectedTab();

    boolean isSelectedTab(String tag);

    /**
     * Looks a tab up by index, while display and hide below look it up by tag.
     */
    View getTabViewByIndex(int index);
    void displayTabViewByTag(String tag);
    void hideTabViewByTag(String tag);

    /**
     * 移除指定tab
     * @param key
     */
    void removeTab(String key);

    /**
     * 移除所有tab
     */
    void removeAllTabs();

    /**
     * Addresses the badge by tag, like the single and long click messages.
     */
    void updateBadgeNumber(String tag, int num);

    int getBottomNavigatinHeight();

}
