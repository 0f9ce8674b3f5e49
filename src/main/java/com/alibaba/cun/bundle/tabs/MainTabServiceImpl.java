/*
 * Implements HomeTabService by passing each call to the MainTabManager singleton, so its tab state
 * outlives this object. The class keeps its own lazily created instance, which MainTabActivator
 * registers and releases. It also builds intents that open MainTabActivity on a given tab index,
 * with an optional route URL.
 */
package com.alibaba.cun.bundle.tabs;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.home.HomeTabData;
import com.taobao.cun.bundle.home.HomeTabService;
import com.taobao.cun.util.StringUtil;

/**
 * 主TAB服务
 */
public class MainTabServiceImpl implements HomeTabService {

	private static MainTabServiceImpl instance;

	private MainTabServiceImpl(){
		
	}
	
	
	static MainTabServiceImpl getInstance(){
		if(instance==null){
			// Double-checked creation makes concurrent first calls share one instance.
			synchronized (MainTabServiceImpl.class) {
				if(instance==null){
					instance = new MainTabServiceImpl();
				}
			}
		}
		return instance;
	}
	
	static void release(){
		// Only this wrapper is dropped; the tabs held by MainTabManager stay.
		instance = null;
	}
	
	@Override
	public void registerTagInfo(int priority, String key, int titleResId,
			int iconResId, Class<? extends Fragment> fragClass,boolean needLogin,
			Bundle args) {
		// Null args become an empty Bundle, so tab fragments always receive arguments.
		HomeTabData data = new HomeTabData(priority, key, titleResId, iconResId, fragClass,needLogin,args == null ? new Bundle() : args);
		addTab(data);
	}

	@Override
	public void addTab(HomeTabData data) {
		MainTabManager.getInstance().addTab(data);
	}


	@Override
	public void removeTab(String key) {
		MainTabManager.getInstance().removeTab(key);
	}

	@Override
	public void removeAllTabs() {
		MainTabManager.getInstance().removeAllTabs();
	}

	@Override
	public Intent getTabIntent(Context context, int tabIndex) {
		return getIntent(context, tabIndex, null);
	}

	@Override
	public Intent getTabIntent(Context context, int tabIndex, String routeUrl) {
		return getIntent(context, tabIndex, routeUrl);
	}

	@Override
	public int getBottomNavigatinHeight() {
		// This is the bar height in pixels, read from a dimension resource through the application
		// context.
		return CunAppContext.getApplication().getResources()
				.getDimensionPixelSize(R.dimen.main_tab_navigation_height);
	}

	@Override
	public void updateBadgeNumber(String tag, int number) {
		MainTabManager.getInstance().updateBadgeNumber(tag,number);
	}
	
	@Override
	public View getTabViewByIndex(int index) {
		return MainTabManager.getInstance().getTabViewByIndex(index);
	}
	
	@Override
    public void switchTabToIndex(int index, Intent intent) {
	    MainTabManager.getInstance().switchTabToIndex(index, intent);
    }

    @Override
    public void switchTabByKey(String key, Intent intent) {
	    MainTabManager.getInstance().switchTabToIndex(key, intent);
    }

    @Override
    public void hideTabViewByTag(String tag) {
        MainTabManager.getInstance().hideTabByTag(tag);
    }

    @Override
    public void displayTabViewByTag(String tag) {
        MainTabManager.getInstance().displayTabViewByTag(tag);
    }
    
    @Override
    public String getCurrentSelectedTab() {
        return MainTabManager.getInstance().getCurrentSelectedTab();
    }

    @Override
    public boolean isSelectedTab(String key) {
        // A blank key is never selected. The method also gives false when no TabHost is attached,
        // because the current tab is then null.
        if (StringUtil.isBlank(key)) {
            return false;
        }
        return key.equals(getCurrentSelectedTab());
    }

    private Intent getIntent(Context context, int tabIndex, String url) {
		Intent intent = new Intent(context, MainTabActivity.class);
		// The index is written as an int. MainTabActivity.getTabIndex reaches it through its int
		// fallback when no string value parses.
		intent.putExtra(MainTabActivity.EXTRA_TAB_INDEX, tabIndex);
		
		// A blank URL is left out, so the activity skips routing.
		if (StringUtil.isNotBlank(url)) {
		    intent.putExtra(MainTabActivity.EXTRA_ROUTE_URL, url);
		}
		
		return intent;
	}
}
