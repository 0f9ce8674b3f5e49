/*
 * Builds the list of search tabs the current user may see. Four separate permission checks under
 * the search_main module each add one tab. Each tab holds a fragment class name, a display title
 * and a key. The order is fixed: AllianceGoodsSearchFragment, GoodsSearchFragment,
 * YouPingGoodsSearchFragment, then ServiceOrderSearchFragment.
 */
package com.alibaba.cun.assistant.module.home.search.model;

import com.alibaba.cun.assistant.module.home.search.view.AllianceGoodsSearchFragment;
import com.alibaba.cun.assistant.module.home.search.view.GoodsSearchFragment;
import com.alibaba.cun.assistant.module.home.search.view.ServiceOrderSearchFragment;
import com.alibaba.cun.assistant.module.home.search.view.YouPingGoodsSearchFragment;
import com.alibaba.cun.assistant.work.permission.ModulePermissionManager;

import java.util.ArrayList;
import java.util.List;

public class SearchFragmentHelper {

    public static List<SearchTabFragmentInfo> getFragments(){
        // Each call returns a fresh list. When no permission is granted, the list is empty rather
        // than null.
        List<SearchTabFragmentInfo> searchTabFragments=new ArrayList<>();
        if (ModulePermissionManager.getInstance()
            .checkModulePermission("search_main", "alliancesearch")) {
            // The third value, such as searchAlliance, matches the searchType query value that the
            // matching presenter puts in its search URL.
            searchTabFragments.add(new SearchTabFragmentInfo(AllianceGoodsSearchFragment.class.getName(), "联盟商品","searchAlliance"));
        }

        if (ModulePermissionManager.getInstance()
                .checkModulePermission("search_main", "goodsearch")) {
            searchTabFragments.add(new SearchTabFragmentInfo(GoodsSearchFragment.class.getName(), "村淘商品","searchCunGood"));
        }
        //天猫优品
        if (ModulePermissionManager.getInstance()
                .checkModulePermission("search_main", "youpinsearch")) {
            searchTabFragments.add(new SearchTabFragmentInfo(YouPingGoodsSearchFragment.class.getName(), "天猫优品","searchYoupinGood"));
        }


        if (ModulePermissionManager.getInstance()
                .checkModulePermission("search_main", "ordersearch")) {
            // The order-search tab shares its key with its permission name, ordersearch.
            searchTabFragments.add(new SearchTabFragmentInfo(ServiceOrderSearchFragment.class.getName(),"服务单", "ordersearch"));
        }

        return searchTabFragments;

    }




}
