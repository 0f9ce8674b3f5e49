/*
 * Hosts the bottom tab bar and the fragment area of the home screen. onCreate inflates the layout,
 * builds a TabHost and hands it, with the button row, to the MainTabManager singleton. It then
 * selects a tab from the intent, or the first tab, and finally routes to an optional URL extra.
 * onDestroy detaches this activity from the manager, and the back key only finishes on a second
 * press within two seconds.
 */
package com.alibaba.cun.bundle.tabs;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.Toast;

import com.taobao.cun.ICunAppFragmentBaseTab;
import com.taobao.cun.PerformanceTiming;
import com.taobao.cun.bundle.annotations.BundleAction;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.ui.TabHost;
import com.taobao.cun.util.IntentUtil;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

/**
 * 主Activity，包括底部的Tab
 *
 */
@BundleAction(uri = "maintabs")
public class MainTabActivity extends FragmentActivity implements ICunAppFragmentBaseTab {

    /**
     * The tab index may arrive as a string or an int extra; getTabIndex accepts both.
     */
    static final String EXTRA_TAB_INDEX = "tabIndex";

    //支持启动Activity之后，直接跳转到指定路由
    static final String EXTRA_ROUTE_URL = "routeURL";

    private final Handler handler = new Handler();


    private TabHost tabHost;
    private ViewGroup radioGroup;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 主页启动时间统计
        PerformanceTiming.onHomeStart();
        getWindow().setBackgroundDrawable(null);
        //启用防外挂
        BundlePlatform.getService(ApiService.class).enableAnti(true);
        setContentView(R.layout.main_tab_activity);
        initBottomNavigation();
        // This must run after initBottomNavigation, since it reads tabHost and needs the manager
        // already attached to switch tabs.
        directTabIndexAndRouteIfNecessary(getIntent());
        //统计启动时间
        PerformanceTiming.onLaunchFinish(this, false);
    }

    /**
     * 初始化底部菜单
     */
    private void initBottomNavigation() {
        radioGroup = (ViewGroup) findViewById(R.id.main_radio);
        tabHost = new TabHost();
        tabHost.setup(this, getSupportFragmentManager(), R.id.main_tab_navigation_content);
        //初始化tabs
        MainTabManager.getInstance().attachTabZone(radioGroup, tabHost, this);
    }


    /**
     * 直接调整到需要跳转的tabIndex，显示完相应的tab中，还会看EXTRA_ROUTE_URL这个参数，有就直接去尝试route相应的路由
     *
     * @param intent
     */
    private void directTabIndexAndRouteIfNecessary(Intent intent) {
        int tabIndex = getTabIndex(intent);
        // A negative index falls back to tab 0, but only when nothing is shown yet, so an already
        // visible tab is kept.
        if (tabIndex >= 0) {
            // 如果tab index有效，展示相应tab
            MainTabManager.getInstance().switchTabToIndex(tabIndex, intent);
        } else if (tabHost.getCurrentTab() == null) {
            //当前没有显示的tab时，默认显示第一个
            MainTabManager.getInstance().switchTabToIndex(0, null);
        }

        // tab展示完成之后，如有route url，尝试路由相应的路由
        String routeURL = IntentUtil.getStringExtra(intent, EXTRA_ROUTE_URL, null);
        // Routing happens after the tab switch, so the routed page opens on top of the chosen tab.
        if (StringUtil.isNotBlank(routeURL)) {
            BundlePlatform.router(this, routeURL);
        }
    }

    private int getTabIndex(Intent intent) {
        // A string extra is tried first, and -1 means it was absent or not a number. For example,
        // "2" gives 2. Otherwise the int extra is read with the current tab index (0 without a
        // tabHost) as the default. If that read throws, the current tab index is kept.
        int index = StringUtil.parseInt(IntentUtil.getStringExtra(intent, EXTRA_TAB_INDEX, null), -1);
        if (index == -1) {
            index = tabHost != null ? tabHost.getCurrentTabIndex() : 0;
            try {
                index = IntentUtil.getIntExtra(intent, EXTRA_TAB_INDEX, index);
            } catch (Exception e) {
                Logger.e("MainTabActivity", "index abnormal");
            }
        }
        return index;
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        //停用防外挂
        BundlePlatform.getService(ApiService.class).enableAnti(false);
        // The manager compares this activity's hash code, so it only clears views that this
        // activity attached.
        MainTabManager.getInstance().detachTabZone(this);
    }

    @Override
    public Fragment getCurrentTabFragment() {
        return tabHost.getCurrentTab() == null ? null : tabHost.getCurrentTab().fragment;
    }

    private long exitTime = 0;

    @Override
    public void onBackPressed() {
        // 连击双击返回键退出
        this.exit();
    }

    public void exit() {
        // exitTime starts at 0, so the first press always shows the toast. A second press 1500 ms
        // later finishes the activity; one 2500 ms later shows the toast again.
        if ((System.currentTimeMillis() - exitTime) > 2000) {
            Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT).show();
            exitTime = System.currentTimeMillis();
        } else {
            this.finish();
        }
    }


}
