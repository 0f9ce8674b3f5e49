/*
 * Supplies one search page per configured SearchConfig.Item to a ViewPager and uses the items'
 * names as tab titles. An item whose search type is "ordersearch" gets a
 * ServiceOrderSearchFragment; every other item gets a SearchHistoryFragment built from the item.
 * Each fragment created here is also kept in a map by position, so callers can reach it through
 * getFragment.
 */
package com.alibaba.cun.assistant.module.home.search.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.alibaba.cun.assistant.module.home.model.SearchConfig;
import com.alibaba.cun.assistant.module.home.search.view.CunBaseSearchFragment;
import com.alibaba.cun.assistant.module.home.search.view.SearchHistoryFragment;
import com.alibaba.cun.assistant.module.home.search.view.ServiceOrderSearchFragment;
import com.taobao.cun.util.StringUtil;

import java.util.HashMap;
import java.util.List;

public class SearchTabFragmentAdapter extends FragmentPagerAdapter {
    public List<SearchConfig.Item> fragmentInfoList;
    /**
     * Filled only in getItem, so getFragment returns null for a position until getItem has built
     * its fragment.
     */
    public HashMap<Integer, CunBaseSearchFragment> fragments = new HashMap<>();

    public SearchTabFragmentAdapter(FragmentManager fm, List<SearchConfig.Item> items) {
        super(fm);
        fragmentInfoList = items;
    }

    @Override
    public Fragment getItem(int i) {
        // A position past the end of the list, or a null item, yields null.
        if (getCount() > i) {
            SearchConfig.Item item = fragmentInfoList.get(i);
            if (item != null) {
                CunBaseSearchFragment fragment;
                // Matched case-sensitively here, while getFragmentIndexBySearchType ignores case.
                if ("ordersearch".equals(item.getSearchType())) {
                    fragment = new ServiceOrderSearchFragment();
                } else {
                    fragment = SearchHistoryFragment.newInstance(item);
                }
                fragments.put(i, fragment);
                return fragment;
            }
        }
        return null;
    }

    @Override
    public int getCount() {
        return fragmentInfoList == null ? 0 : fragmentInfoList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragmentInfoList.get(position).itemName;
    }

    /**
     * Returns the first position whose item's search type matches, ignoring case; for example,
     * "OrderSearch" matches an item typed "ordersearch". A null or empty list, a blank type, or no
     * match all give 0, the first tab.
     */
    public int getFragmentIndexBySearchType(String searchType) {
        if (fragmentInfoList == null || fragmentInfoList.size() == 0 || StringUtil.isBlank(searchType)) {
            return 0;
        }

        for (int i = 0; i < fragmentInfoList.size(); i++) {
            SearchConfig.Item item = fragmentInfoList.get(i);
            if (item != null) {
                if (searchType.equalsIgnoreCase(item.getSearchType())) {
                    return i;
                }
            }
        }

        return 0;
    }

    public CunBaseSearchFragment getFragment(int i) {
        if (fragments.containsKey(i)) {
            return fragments.get(i);
        } else {
            return null;
        }
    }

    /**
     * The list cleared here is the same object passed to the constructor, so the caller's list is
     * emptied too. Afterwards getCount returns 0.
     */
    public void release() {
        fragments.clear();
        fragmentInfoList.clear();
    }
}
