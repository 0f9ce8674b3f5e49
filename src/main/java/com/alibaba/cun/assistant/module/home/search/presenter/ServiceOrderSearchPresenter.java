/*
 * Backs the service-order search tab. It keeps a persisted history of chosen SuggestionItem
 * entries and shows live suggestions from CunPartnerSearchModel in the fragment's list view. It
 * routes a chosen keyword or villager to the service order list page. querySuggestionWord switches
 * between suggestions and history depending on whether the request returns items, and
 * addHistoryTip saves new entries under a fixed cache key. After onDestroy clears the fragment
 * reference, navigation and request callbacks return without touching the view.
 */
package com.alibaba.cun.assistant.module.home.search.presenter;

import com.alibaba.cun.assistant.module.home.search.adapter.HomeServiceOrderSuggestionAdapter;
import com.alibaba.cun.assistant.module.home.search.adapter.ServiceOrderHistoryAdapter;
import com.alibaba.cun.assistant.module.home.search.model.CunPartnerSearchModel;
import com.alibaba.cun.assistant.module.home.search.model.bean.SuggestionItem;
import com.alibaba.cun.assistant.module.home.search.view.ServiceOrderSearchFragment;
import com.alibaba.cun.assistant.module.home.tools.HomeTraceUtil;
import com.alibaba.cun.assistant.module.home.tools.ServiceOrderTraceUtil;
import com.alibaba.cun.assistant.work.tools.SpCacheUtil;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.util.StringUtil;
import com.taobao.cun.util.UrlBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 首页-搜索 历史记录 presenter
 *
 */
public class ServiceOrderSearchPresenter {

    /**
     * Cache key for the history list; the constructor reads the same key written out as a literal.
     */
    private final String HISTORY_CACHE_KEY = "ServiceOrderHistoryTips";

    public ServiceOrderSearchPresenter(ServiceOrderSearchFragment fragment) {
        serviceOrderSearchFragment = fragment;
        // Cached history is read back as SuggestionItem objects; a null result is replaced by an
        // empty list.
        historyTips = (ArrayList<SuggestionItem>) SpCacheUtil.getInstance().getArrayObject("ServiceOrderHistoryTips", SuggestionItem.class);
        if (historyTips == null) {
            historyTips = new ArrayList<>();
        }
        adapter = new ServiceOrderHistoryAdapter(serviceOrderSearchFragment.getActivity(), this);
        suggestionAdapter = new HomeServiceOrderSuggestionAdapter(serviceOrderSearchFragment.getActivity(), this);
        // The list view is bound to the suggestion adapter. The history adapter only receives data
        // here and is exposed through getAdapter.
        serviceOrderSearchFragment.getListView().setAdapter(suggestionAdapter);
        adapter.setData(getHistoryTips());
    }

    private ServiceOrderSearchFragment serviceOrderSearchFragment;
    private ServiceOrderHistoryAdapter adapter;
    private HomeServiceOrderSuggestionAdapter suggestionAdapter;
    private ArrayList<SuggestionItem> historyTips;

    public void onResume() {
        if (serviceOrderSearchFragment == null) {
            return;
        }
        if (historyTips.isEmpty()) {
            serviceOrderSearchFragment.showEmptyView();
        } else {
            serviceOrderSearchFragment.hideEmptyView();
        }
        adapter.refreshData();
    }

    public void onDestroy() {
        serviceOrderSearchFragment = null;
    }

    public void searchGoods(String keyword, String villagerMirrorId) {
        if (serviceOrderSearchFragment == null) {
            return;
        }
        goToListPage(keyword, villagerMirrorId);
    }

    public void addHistoryTip(SuggestionItem keyword) {
        // Relies on SuggestionItem.equals, so an item with the same id and mirrorId as a saved one
        // is not added again even if its name differs.
        if (!historyTips.contains(keyword)) {
            historyTips.add(keyword);
            SpCacheUtil.getInstance().saveObject(HISTORY_CACHE_KEY, historyTips);
        }
    }

    public List<SuggestionItem> getHistoryTips() {
        return historyTips;
    }

    public void clearHistoryTips() {
        if (serviceOrderSearchFragment == null) {
            return;
        }
        historyTips.clear();
        adapter.clearData();
        SpCacheUtil.getInstance().saveObject(HISTORY_CACHE_KEY, historyTips);
        serviceOrderSearchFragment.showEmptyView();
    }

    public ServiceOrderHistoryAdapter getAdapter() {
        return adapter;
    }

    public void goToListPage(String keyword, String villagerMirrorId){
        if (serviceOrderSearchFragment == null) {
            return;
        }
        // Tracing prefers the keyword: when both values are set, only searchByKeyword is recorded,
        // although both are added to the route.
        if(StringUtil.isNotBlank(keyword)){
            HashMap<String,String> param = new HashMap<>();
            param.put("keyword", keyword);
            ServiceOrderTraceUtil.widgetUsed("searchByKeyword", param);
        } else if(StringUtil.isNotBlank(villagerMirrorId)){
            HashMap<String,String> param = new HashMap<>();
            param.put("villagerId", villagerMirrorId);
            ServiceOrderTraceUtil.widgetUsed("searchByVillager", param);
        }
        // Builds a cunpartner route to serviceorder/list and adds each parameter only if it is not
        // blank; with both blank the route carries neither.
        UrlBuilder builder = new UrlBuilder().setScheme("cunpartner").setHost("serviceorder/list");
        if(StringUtil.isNotBlank(keyword)){
            builder.addParam("queryString", keyword);
        }
        if(StringUtil.isNotBlank(villagerMirrorId)){
            builder.addParam("villagerMirrorId", villagerMirrorId);
        }
        BundlePlatform.route(serviceOrderSearchFragment.getActivity(),
                builder.build(), null);
        HomeTraceUtil.widgetUsed("SearchService", null);
    }

    public void querySuggestionWord(final String queryString){
        // A non-empty result replaces the suggestions and hides the history. Any failure,
        // including an empty result or a missing station, shows the history and clears the
        // suggestions.
        CunPartnerSearchModel.getServiceOrderSearchSuggestionList(queryString, new CunPartnerSearchModel.SuggestionCallback() {
            @Override
            public void onSuccess(List<SuggestionItem> queryResults) {
                // The fragment may have been destroyed while the request was pending, so the view
                // is only updated while the reference is still set.
                if (serviceOrderSearchFragment == null) {
                    return;
                }
                serviceOrderSearchFragment.hideHistoryView();
                suggestionAdapter.setData(queryResults);
            }

            @Override
            public void onFailure(String msg) {
                if (serviceOrderSearchFragment != null) {
                    serviceOrderSearchFragment.showHistoryView();
                    suggestionAdapter.clearData();
                }
            }
        });
    }
}
