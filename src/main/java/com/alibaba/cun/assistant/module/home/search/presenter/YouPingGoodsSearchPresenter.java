/*
 * Holds the YouPin goods search history for one fragment. The constructor loads saved terms from
 * SpCacheUtil under its own key and hands them to a history adapter. searchGoods routes to the
 * goods search page and appends new terms. clearHistoryTips wipes the list, the adapter and the
 * saved copy. After onDestroy drops the fragment, onResume, searchGoods and clearHistoryTips all
 * return at once.
 */
package com.alibaba.cun.assistant.module.home.search.presenter;

import com.alibaba.cun.assistant.module.home.search.SearchConstant;
import com.alibaba.cun.assistant.module.home.search.adapter.YouPingSearchGoodsHistoryAdapter;
import com.alibaba.cun.assistant.module.home.search.view.YouPingGoodsSearchFragment;
import com.alibaba.cun.assistant.module.home.tools.HomeTraceUtil;
import com.alibaba.cun.assistant.work.tools.SpCacheUtil;
import com.taobao.cun.bundle.basic.BundlePlatform;

import android.net.Uri;

import java.util.ArrayList;
import java.util.List;

public class YouPingGoodsSearchPresenter {

    /**
     * Each of the three goods search presenters uses its own key, so their histories are stored
     * separately.
     */
    private final String                                                   HISTORY_CACHE_KEY         = "YouPingGoodsHistoryTips";
    private ArrayList<String>                                              historyTips;
    private YouPingGoodsSearchFragment                             goodsSearchFragment;
    private YouPingSearchGoodsHistoryAdapter                         adapter;

    public YouPingGoodsSearchPresenter(
            YouPingGoodsSearchFragment goodsSearchFragment) {

        this.goodsSearchFragment = goodsSearchFragment;
        // When nothing is saved this is null and is replaced by an empty list, so later methods
        // never see null.
        historyTips = (ArrayList<String>) SpCacheUtil.getInstance()
                .getArrayObject(HISTORY_CACHE_KEY, String.class);
        if (null == historyTips) {
            historyTips = new ArrayList<String>();
        }
        adapter = new YouPingSearchGoodsHistoryAdapter(goodsSearchFragment.getActivity(), this);
        adapter.setData(getHistoryTips());
    }

    public void onResume() {
        if (null == goodsSearchFragment) {
            return;
        }
        // Empty-view visibility follows the history list each time the page resumes.
        if (historyTips.isEmpty()) {
            goodsSearchFragment.showEmptyView();
        } else {
            goodsSearchFragment.hideEmptyView();
        }
        adapter.refreshData();
    }

    public void onDestroy() {
        goodsSearchFragment = null;
    }

    public void searchGoods(String text) {
        if (null == goodsSearchFragment) {
            return;
        }
        // Example: the text "red shoes" is encoded to red%20shoes and appended as q after
        // searchType=searchYoupinGood. Routing happens before the history is updated.
        BundlePlatform.route(goodsSearchFragment.getActivity(),
                SearchConstant.getBaseGoodSearchUrl() + "&searchType=searchYoupinGood&_titleBar=false&q=" + Uri.encode(text), null);

        // A repeated term is neither duplicated nor moved. A new term is appended at the end and
        // the whole list is saved each time.
        if (!historyTips.contains(text)) {
            historyTips.add(text);
            SpCacheUtil.getInstance().saveObject(HISTORY_CACHE_KEY, historyTips);
        }
        HomeTraceUtil.widgetUsed("SearchProduct", null);
    }

    public List<String> getHistoryTips() {
        return historyTips;
    }

    public void clearHistoryTips() {
        if (null == goodsSearchFragment) {
            return;
        }
        // Clearing memory, the adapter and the cache together keeps all three in step before the
        // empty view is shown.
        historyTips.clear();
        adapter.clearData();
        SpCacheUtil.getInstance().saveObject(HISTORY_CACHE_KEY, historyTips);
        goodsSearchFragment.showEmptyView();
    }

    public YouPingSearchGoodsHistoryAdapter getAdapter() {
        return adapter;
    }
}
