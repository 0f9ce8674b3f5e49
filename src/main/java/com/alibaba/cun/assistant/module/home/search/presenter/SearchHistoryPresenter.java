/*
 * Keeps the keyword search history for one configured search item. It loads the saved keyword list
 * under the item's cache key and hands it to a SearchHistoryAdapter. Each search opens the target
 * search page and appends the new keyword to the persisted list. onDestroy clears the fragment
 * reference, after which onResume, searchGoods and clearHistoryTips return without doing anything.
 */
package com.alibaba.cun.assistant.module.home.search.presenter;

import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.cun.assistant.module.home.model.SearchConfig;
import com.alibaba.cun.assistant.module.home.search.SearchConstant;
import com.alibaba.cun.assistant.module.home.search.adapter.SearchHistoryAdapter;
import com.alibaba.cun.assistant.module.home.search.view.SearchHistoryFragment;
import com.alibaba.cun.assistant.module.home.tools.HomeTraceUtil;
import com.alibaba.cun.assistant.work.tools.SpCacheUtil;
import com.taobao.cun.bundle.basic.BundlePlatform;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页-搜索 历史记录 presenter
 *
 */
public class SearchHistoryPresenter {

    public SearchHistoryPresenter(SearchHistoryFragment fragment, SearchConfig.Item item) {
        mSearchHistoryFragment = fragment;
        // A null item falls back to the default item, so mItem is never null and its cache key,
        // search type and target URL can be read without checks.
        mItem = item == null ? SearchConfig.Item.createDefault() : item;
        // Any error while reading or casting the cached list is swallowed, and the null check
        // below then starts an empty history.
        try {
            historyTips = (ArrayList<String>) SpCacheUtil.getInstance().getArrayObject(mItem.getCacheKey(), String.class);
        } catch (Throwable ignore) {
        }
        if (historyTips == null) {
            historyTips = new ArrayList<>();
        }
        mHistoryAdapter = new SearchHistoryAdapter(mSearchHistoryFragment.getActivity(), this);
        mHistoryAdapter.setData(getHistoryTips());
    }

    private SearchHistoryFragment mSearchHistoryFragment;
    private final SearchHistoryAdapter mHistoryAdapter;
    private final SearchConfig.Item mItem;
    private ArrayList<String> historyTips;

    public void onResume() {
        if (mSearchHistoryFragment == null) {
            return;
        }
        if (historyTips.isEmpty()) {
            mSearchHistoryFragment.showEmptyView();
        } else {
            mSearchHistoryFragment.hideEmptyView();
        }
        mHistoryAdapter.refreshData();
    }

    public void onDestroy() {
        mSearchHistoryFragment = null;
    }

    public void searchGoods(String keyword) {
        if (mSearchHistoryFragment == null) {
            return;
        }
        String targetUrl = mItem.targetUrl;
        // An empty targetUrl falls back to the base goods search URL. The search type, a flag that
        // hides the title bar and the keyword as q are then appended as query parameters.
        Uri uri = Uri.parse(TextUtils.isEmpty(targetUrl) ? SearchConstant.getBaseGoodSearchUrl() : targetUrl);
        targetUrl = uri.buildUpon()
                .appendQueryParameter("searchType", mItem.getSearchType())
                .appendQueryParameter("_titleBar", "false")
                .appendQueryParameter("q", keyword)
                .build()
                .toString();
        BundlePlatform.route(mSearchHistoryFragment.getActivity(), targetUrl, null);
        // Keywords already present are skipped, so each keyword appears once in first-use order. A
        // new keyword is appended at the end, and the whole list is saved again.
        if (!historyTips.contains(keyword)) {
            historyTips.add(keyword);
            SpCacheUtil.getInstance().saveObject(mItem.getCacheKey(), historyTips);
        }
        HomeTraceUtil.widgetUsed("SearchProduct", null);
    }

    public List<String> getHistoryTips() {
        return historyTips;
    }

    public void clearHistoryTips() {
        if (mSearchHistoryFragment == null) {
            return;
        }
        historyTips.clear();
        // The in-memory list is cleared, the adapter is told to clear its data and the empty list
        // is saved, so the screen, memory and cache agree.
        mHistoryAdapter.clearData();
        SpCacheUtil.getInstance().saveObject(mItem.getCacheKey(), historyTips);
        mSearchHistoryFragment.showEmptyView();
    }

    public SearchHistoryAdapter getHistoryAdapter() {
        return mHistoryAdapter;
    }
}
