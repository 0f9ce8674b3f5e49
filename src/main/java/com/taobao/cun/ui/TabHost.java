/*
 * Switches bottom tabs inside one container, hiding the current tab's fragment and showing or
 * adding the new one in a single transaction. setup must run first to supply the context,
 * FragmentManager and container id, and addTab or updateTabs fill the ordered tab list. Fragments
 * are created on a tab's first selection. Selecting the current tab again calls onTabResume when
 * its fragment is a TabFragment. Each committed switch posts a tab change event with the tab's tag
 * and index.
 */
package com.taobao.cun.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.common.tabhost.TabHostChangeHelper;
import com.taobao.cun.bundle.foundation.cunweex.CunWeexService;
import com.taobao.cun.util.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 底部Tab实现，使用Fragment的hide/show实现切换。
 */
public class TabHost {
    private FragmentManager fragmentManager;
    private int             containerId;
    /**
     * Selected tab; null before the first selection and after clearTabFragment.
     */
    private TabInfo         currentTab;
    private Context         context;

    private final ArrayList<TabInfo> tabs = new ArrayList<>();

    public void setup(Context context, FragmentManager manager, int containerId) {
        this.context = context;
        fragmentManager = manager;
        this.containerId = containerId;
    }

    @Nullable
    public TabInfo getCurrentTab() {
        return currentTab;
    }

    @Deprecated
    public int getCurrentTabIndex() {
       // -1 when no tab is selected or the current tab is not in the list.
       return currentTab == null ? -1 : tabs.indexOf(currentTab);

    }


    /**
     * 返回当前tab的tag，没有当前tab时返回空串
     */
    public String getCurrentTabTag() {
        return currentTab == null ? "" : currentTab.tag;
    }

    /**
     * 根据传过来的tab名字，计算index
     */
    public int getTabIndexByTag(String tag) {
        // Blank tags give -1; otherwise returns the first tab whose tag equals the argument.
        if(StringUtil.isBlank(tag)){
            return -1;
        }
        for(int i =0;i<tabs.size();i++){
            if(tabs.get(i).tag.equals(tag)){
                return i;
            }
        }
        return -1;
    }

    @Deprecated
    @MainThread
    public void setCurrentTab(int index, Intent intent) {
        // Out-of-range indexes are ignored without effect.
        if (index < 0 || index >= tabs.size())
            return;

        // doTabChanged returns null when the tab is already current, so reselecting posts no event
        // and commits nothing.
        FragmentTransaction ft = doTabChanged(tabs.get(index), null, intent);
        if (ft != null) {
            postChangeEvent(tabs.get(index).tag, index);
            // Allowing state loss lets a switch happen after the activity saved its state, at the
            // cost of that change being lost on restore.
            ft.commitAllowingStateLoss();
        }
    }



    public void setCurrentTab(String tag, Intent intent) {
        // Index counted during the scan for the change event; an unknown tag does nothing.
        int currentTabIndex = 0;
        for(TabInfo tab:tabs){
            if(tab.tag.equals(tag)){
                FragmentTransaction ft = doTabChanged(tab, null, intent);
                if (ft != null) {
                    ft.commitAllowingStateLoss();
                    postChangeEvent(tag,currentTabIndex);
                }
                return;
            }
            currentTabIndex ++;
        }

    }

    /**
     * 发送tab切换事件
     */
    public void postChangeEvent(String tag,int index){
        TabHostChangeHelper.getInstance().postTabChangeEvent(index,tag);
    }

    @MainThread
    public void updateTabs(String preTag,List<TabInfo> newTabs) {
        // If the current tab's tag is in the new list, its fragment is carried over and that entry
        // becomes current; e.g. current "home" with fragment F and a new "home" entry without a
        // fragment gets F, so setCurrentTab("home") only triggers onTabResume instead of adding F
        // again.
        if(currentTab!=null){
            for (TabInfo newTab : newTabs) {
                if (currentTab.tag.equals(newTab.tag)) {
                    if (newTab.fragment == null) {
                        newTab.fragment = currentTab.fragment;
                    }
                    currentTab = newTab;
                    break;
                }
            }
        }
        tabs.clear();
        tabs.addAll(newTabs);
        setCurrentTab(preTag, null);
    }

    private FragmentTransaction doTabChanged(TabInfo newTab, FragmentTransaction ft, Intent intent) {
        // For a null tab, the current selection is cleared unless the current tab is still in the
        // list.
        if(newTab == null ){
            boolean currentFragExist = false;
            for(TabInfo tab : tabs){
                if( tab == currentTab ){
                    currentFragExist = true;
                }
            }
            if (!currentFragExist ){
                clearTabFragment();
            }
            return null;
        }
        if (currentTab != newTab) {

            if (ft == null) {
                ft = fragmentManager.beginTransaction();
            }
            if (currentTab != null) {
                if (currentTab.fragment != null) {
                    ft.hide(currentTab.fragment);
                }
                // Ensures args exists before extras are merged into it below.
                if(newTab.args==null){
                    newTab.args = new Bundle();
                }
            }
            if (newTab.fragment == null) {
                if(newTab.args==null){
                    newTab.args = new Bundle();
                }
                // Intent extras are merged into the tab's args before the fragment is created, so
                // they reach it as arguments.
                Bundle bundle =  intent==null? null: intent.getExtras();
                if(bundle!=null) {
                    newTab.args.putAll(bundle);
                }
                // Classes are matched by name; the Weex fragment comes from CunWeexService keyed
                // by the tab tag and does not receive args.
                if("com.alibaba.aliweex.bundle.WeexPageFragment".equals(newTab.clss.getName())){
                    newTab.fragment = BundlePlatform.getService(CunWeexService.class).loadWeexFragment(context,newTab.tag);
                }else if ("android.taobao.windvane.extra.uc.WVUCWebViewFragment".equals(newTab.clss.getName())){
                    // WebView页面以tab的tag作为url参数
                    Fragment fragment = Fragment.instantiate(context, newTab.clss.getName(), newTab.args);
                    // The WebView fragment's arguments are replaced by a bundle holding only the
                    // url, so args and intent extras do not reach it.
                    Bundle tempBundle = new Bundle();
                    tempBundle.putString("url",newTab.tag);
                    fragment.setArguments(tempBundle);
                    newTab.fragment =fragment;
                }else {
                    newTab.fragment = Fragment.instantiate(context, newTab.clss.getName(), newTab.args);
                }
                // The fragment is added under the tab tag, so it can be found by that tag in the
                // FragmentManager.
                ft.add(containerId, newTab.fragment, newTab.tag);
            } else {
                Bundle bundle =  intent==null? null: intent.getExtras();
                // For an existing fragment, extras are merged only when it already has an
                // arguments bundle.
                if(newTab.fragment.getArguments() !=null && bundle !=null){
                    newTab.fragment.getArguments().putAll(bundle);
                }
                ft.show(newTab.fragment);
            }

            currentTab = newTab;

        } else if (newTab.fragment instanceof TabFragment) {
            // Reached when the tab is already current; the transaction stays null.
            Bundle bundle =  intent==null? null: intent.getExtras();
            // ★ 请看TabFragment.onTabResume注释
            ((TabFragment) newTab.fragment).onTabResume(bundle);
        }

        return ft;
    }

    @MainThread
    public void addTab(String tag, Class<?> clazz, boolean needLogin, Bundle args) {
        TabInfo tab = new TabInfo(tag, clazz, needLogin,args);
        tabs.add(tab);
    }

    public List<TabInfo> getAllTabs(){
        return tabs;
    }
    /**
     * Clears the selection so the next doTabChanged treats every tab as a new one.
     */
    private void clearTabFragment(){
        if(currentTab!=null){
            if(currentTab.fragment!=null){
                FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.hide(currentTab.fragment);
            }
            currentTab = null;
        }
    }

    @MainThread
    public void destroy() {
        clearTabFragment();
        tabs.clear();
    }

    public static class TabInfo {
        public final String             tag;
        private final Class<?> clss;
        private Bundle args;

        public Fragment fragment;
        public boolean needLogin;

        public TabInfo(String tag, Class<?> clss, boolean needLogin, Bundle args) {
            this.tag = tag;
            this.clss = clss;
            this.args  = args;
            this.needLogin = needLogin;
        }
    }

}
