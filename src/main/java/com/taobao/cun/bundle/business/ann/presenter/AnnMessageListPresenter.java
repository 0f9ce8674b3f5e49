/*
 * Loads message categories into memory and fetches paged message lists, sending list results and
 * any failure to every registered IAnnMessageListView. Network JSON is saved for reuse. Categories
 * go under "ann_message_catalog", which getCategory reads until a network load succeeds. The first
 * list page goes under "ann_message_list_" plus the cache key or type, and is shown before each
 * page-1 request. Query parameters and the cache key must be set before the getMsgAnnList calls
 * they should affect.
 */
package com.taobao.cun.bundle.business.ann.presenter;

import android.support.annotation.NonNull;

import com.taobao.cun.bundle.ann.AnnCategoryModel;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.business.ann.AnnConstants;
import com.taobao.cun.bundle.business.ann.AnnJsonParser;
import com.taobao.cun.bundle.business.ann.AnnUtils;
import com.taobao.cun.bundle.business.ann.model.AnnCommonResponse;
import com.taobao.cun.bundle.business.ann.model.AnnNetWorkCallback;
import com.taobao.cun.bundle.business.ann.view.IAnnMessageListView;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.user.CommonUserService;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class AnnMessageListPresenter {

    private static final String TAG = "AnnMessageListPresenter";

    /**
     * Views are iterated when a callback fires, so registration changes made before a response
     * arrives decide who is notified.
     */
    private final List<IAnnMessageListView> mViewList = new ArrayList<>();

    /**
     * Set only by a successful category load; while it is null, getCategory re-parses the cached
     * catalog on every call.
     */
    private List<AnnCategoryModel> networkData = null;
    private Map<String, String> queryParams = new HashMap();
    private String cacheKey =null;

    /**
     * With SUPPORT_CATEGORY on, the category request starts here, and its failure is reported
     * through loadAnnMessageFailure, the same callback used for list failures.
     */
    public AnnMessageListPresenter(IAnnMessageListView annMessageListView) {
        mViewList.add(annMessageListView);
        if (AnnConstants.SUPPORT_CATEGORY) {
            loadCategory();
        }
    }

    /**
     * May be set to null, because getMsgAnnList skips null or empty maps.
     */
    public void setQueryParams(Map<String, String> queryParams) {
        this.queryParams = queryParams;
    }

    /**
     * A non-empty key replaces type in the list cache name: key "x" gives "ann_message_list_x"
     * instead of "ann_message_list_" plus type.
     */
    public void setCacheKey(String cacheKey) {
        this.cacheKey = cacheKey;
    }

    public void addAnnMessageListView(@NonNull IAnnMessageListView view){
        mViewList.add(view);
    }

    public void removeAnnMessageListView(@NonNull IAnnMessageListView view){
        mViewList.remove(view);
    }

    public List<AnnCategoryModel> getCategory() {
        if (networkData != null) {
            return networkData;
        } else {
            String raw = AnnUtils.safeGet("ann_message_catalog");
            return AnnJsonParser.parseAnnMessageCatalog(raw);
        }
    }

    public void loadCategory(){
        AnnNetWorkCallback cb = new AnnNetWorkCallback() {
            @Override
            public void onSuccess(AnnCommonResponse response) {
                String raw = AnnUtils.saveRaw("ann_message_catalog", response);
                networkData = AnnJsonParser.parseAnnMessageCatalog(raw);
            }

            @Override
            public void onFailure(ResponseMessage responseMessage) {
                for(IAnnMessageListView view: mViewList) {
                    view.loadAnnMessageFailure(responseMessage);
                }
            }
        };
        AnnUtils.simpleRequest(AnnConstants.API_NAME_GET_CATEGORY, "1.0", new HashMap<String, Object>(), cb);
    }

    public void getMsgAnnList(final int pages, final String type) {

        final String cacheList;
        if (StringUtil.isNotEmpty(cacheKey)) {
            cacheList = "ann_message_list_" + cacheKey;
        } else {
            cacheList = "ann_message_list_" + type;
        }

        // Only page 1 has a cache entry, so only it gets an immediate cached result, and only when
        // some view is registered. The list is wrapped read-only because every view receives the
        // same instance.
        if (1 == pages && mViewList.size() > 0) {
            String list = AnnUtils.safeGet(cacheList);
            List data = Collections.unmodifiableList(AnnJsonParser.parseAnnMessage(list));
            for (IAnnMessageListView view : mViewList) {
                view.loadAnnMessageSuccess(true, data, AnnJsonParser.getAnnTotalNum(list));
            }
        }

        AnnNetWorkCallback cb = new AnnNetWorkCallback() {
            @Override
            public void onSuccess(AnnCommonResponse response) {
                Logger.d(TAG, "get resp : " + response);
                // A null or blank response is shown as an empty, uncached network result.
                if (response == null || StringUtil.isBlank(response.getData())) {
                    for (IAnnMessageListView view : mViewList) {
                        view.loadAnnMessageSuccess(false, Collections.unmodifiableList(AnnJsonParser.parseAnnMessage("")), 0);
                    }
                    return;
                }
                String raw = response.getData();
                // Only page 1 overwrites the cache, so a later page never replaces what the next
                // cached load shows first.
                if(1 == pages) {
                    AnnUtils.safeSave(cacheList, raw);
                }
                List data = Collections.unmodifiableList(AnnJsonParser.parseAnnMessage(raw));

                for(IAnnMessageListView view: mViewList) {
                    view.loadAnnMessageSuccess(false, data, AnnJsonParser.getAnnTotalNum(raw));
                }
            }

            @Override
            public void onFailure(ResponseMessage responseMessage) {
                for(IAnnMessageListView view: mViewList) {
                    view.loadAnnMessageFailure(responseMessage);
                }
            }
        };

        // Merge order decides conflicts: area info, then type, then queryParams overriding both,
        // then the paging keys, which override any same-named query entries. pageIndex and pageNum
        // both carry the page number.
        HashMap<String, Object> params = new HashMap<>();

        CommonUserService userService = BundlePlatform.getService(CommonUserService.class);
        Map<String, String> currentAreaInfo = userService.getCurrentAreaInfo();
        if(currentAreaInfo != null) {
            params.putAll(currentAreaInfo);
        }

        if (AnnConstants.SUPPORT_CATEGORY) {
            params.put("type", type);
        }

        if (queryParams != null && queryParams.size() != 0) {
            params.putAll(queryParams);
            Logger.v(TAG, "queryParams = " + queryParams);
        }

        params.put("pageIndex", pages);

        params.put("pageNum", pages);

        params.put("pageSize", 10);
        AnnUtils.simpleRequest(AnnConstants.API_NAME_ANN_LIST, "1.0", params, cb);
    }
}
