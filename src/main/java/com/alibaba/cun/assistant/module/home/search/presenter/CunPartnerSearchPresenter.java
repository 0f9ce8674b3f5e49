/*
 * Drives the tabbed search screen. It builds the tab list from the search configuration, filtered
 * by the user's module permissions, binds it to the activity's view pager and tab layout, and
 * tracks the current tab. Query changes and submissions from the SearchView go to the current
 * tab's fragment. Page selection updates currentTabIndex, searchType, the hint text and a usage
 * trace. onCreate needs the activity's views to exist, and onDestroy drops the activity reference
 * and releases the adapter.
 */
package com.alibaba.cun.assistant.module.home.search.presenter;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.SearchView;
import android.view.View;

import com.alibaba.cun.assistant.module.home.model.SearchConfig;
import com.alibaba.cun.assistant.module.home.search.CunPartnerSearchActivity;
import com.alibaba.cun.assistant.module.home.search.adapter.SearchTabFragmentAdapter;
import com.alibaba.cun.assistant.module.home.tools.HomeTraceUtil;
import com.alibaba.cun.assistant.work.permission.ModulePermissionManager;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.ToastHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-搜索 presenter
 *
 */
public class CunPartnerSearchPresenter implements ViewPager.OnPageChangeListener, SearchView.OnQueryTextListener {

    private CunPartnerSearchActivity activity;
    private final SearchTabFragmentAdapter adapter;
    private String currentQueryText;
    /**
     * Index of the selected page, set in onPageSelected; its default of 0 matches the pager's
     * first page.
     */
    public int currentTabIndex;
    public String searchType;

    public CunPartnerSearchPresenter(CunPartnerSearchActivity activity) {
        this.activity = activity;
        // The tab list is computed once here, so permission or config changes after construction
        // do not alter the tabs.
        adapter = new SearchTabFragmentAdapter(activity.getSupportFragmentManager(), getFragmentsByConfig());
    }

    public void onCreate() {
        if (activity != null) {
            activity.getViewPager().setAdapter(adapter);
            activity.getTabLayout().setupWithViewPager(activity.getViewPager());
            // With no permitted tab there is nothing to search, so a toast is shown and the screen
            // closes; with exactly one tab the tab strip is hidden.
            if (adapter.getCount() == 0) {
                ToastHelper.showToast("亲，你当前没有搜索权限");
                activity.finish();
            } else if (adapter.getCount() == 1) {
                activity.getTabLayout().setVisibility(View.GONE);
            }
        }
    }

    public void onDestroy() {
        activity = null;
        adapter.release();
    }

    public int getFragmentIndexBySearchType(String key){
        return adapter.getFragmentIndexBySearchType(key);
    }

    /**
     * Walks the permission points in configured order and keeps the item for each point the user
     * holds under the search_main module, so tab order follows the config. Points without a
     * matching item are dropped.
     */
    public List<SearchConfig.Item> getFragmentsByConfig() {
        ArrayList<SearchConfig.Item> result = new ArrayList<>();
        SearchConfig searchConfigs = SearchConfig.readFromConfigCenter();
        for (String point : searchConfigs.permissionPoints) {
            if (ModulePermissionManager.getInstance().checkModulePermission("search_main", point)) {
                SearchConfig.Item item = searchConfigs.getItemByPermissionPoint(point);
                if (item != null) {
                    result.add(item);
                }
            }
        }
        return result;
    }

    @Override
    public boolean onQueryTextSubmit(String query) {
        doSearchAction(query);
        // Returning true tells the SearchView the submit was handled, so it skips its default
        // submit behaviour.
        return true;
    }

    @Override
    public boolean onQueryTextChange(String newText) {
        // Stored so the parameterless doSearchAction can search with the latest text.
        currentQueryText = newText;
        // Blank text sets the cancel label and calls changeSearchView with false; any other text
        // sets the search label and passes true.
        if (StringUtil.isBlank(newText)) {
            activity.changeSearchView(false);
            activity.changeActionText("取消");
        } else {
            activity.changeActionText("搜索");
            activity.changeSearchView(true);
        }
        if(adapter.getFragment(currentTabIndex) != null){
            adapter.getFragment(currentTabIndex).onQueryTextChange(newText);
        }
        return true;
    }

    /**
     * Searches with the text last stored by onQueryTextChange.
     */
    public void doSearchAction(){
        doSearchAction(currentQueryText);
    }

    /**
     * 执行搜索
     *
     * @param queryString
     */
    public void doSearchAction(String queryString) {
        // Blank queries are ignored, as is a tab whose fragment the adapter cannot return.
        if (StringUtil.isNotBlank(queryString)) {
            if (adapter.getFragment(currentTabIndex) != null) {
                adapter.getFragment(currentTabIndex).onQueryTextSubmit(queryString);
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        //no use
    }

    @Override
    public void onPageSelected(int position) {
        currentTabIndex = position;
        // If the entry at this position is null, searchType keeps the value of the previously
        // selected tab.
        if (adapter != null && adapter.fragmentInfoList != null) {
            if(adapter.fragmentInfoList.get(position) != null){
                searchType = adapter.fragmentInfoList.get(position).getSearchType();
            }
        }
        // The index and search type above are updated even while the activity is finishing; only
        // the hint and tracing below are skipped.
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Only the ordersearch type gets the order hint and TabService trace; every other search
        // type is treated as a product tab.
        if ("ordersearch".equals(searchType)) {
            activity.setHintText("请输入订单号/物流单号/客户名");
            HomeTraceUtil.widgetUsed("TabService", null);
        } else {
            activity.setHintText("请输入商品名称");
            HomeTraceUtil.widgetUsed("TabProduct", null);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        //no use
    }
}
