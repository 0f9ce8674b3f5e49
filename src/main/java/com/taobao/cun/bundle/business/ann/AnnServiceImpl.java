/*
 * Serves announcement data: each fetch method checks its arguments, may first answer from a
 * per-user file store, then sends a network request through ApiService and answers again from the
 * parsed response. The cached answer is delivered synchronously, before the request is sent. A
 * caller passing needCache can therefore receive two successes (FROM_CACHE, then FROM_NETWORK), or
 * a cache success followed by a failure. The fetch methods that send their own request write the
 * parsed result back under the key they read (for paged lists, page 1 only), so the next call with
 * the same arguments finds it. When the app id is the CRM one, most requests also carry the
 * session token and the selected top organization id, while the message-list method follows a
 * separate path through AnnUtils and AnnJsonParser.
 */
package com.taobao.cun.bundle.business.ann;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.account.crm.AccountCrmService;
import com.taobao.cun.bundle.account.crm.model.SelectedCuntaoOrgModel;
import com.taobao.cun.bundle.ann.AnnListCallback;
import com.taobao.cun.bundle.ann.AnnService;
import com.taobao.cun.bundle.ann.callback.AnnServiceResultCallback;
import com.taobao.cun.bundle.ann.enumeration.SourceType;
import com.taobao.cun.bundle.ann.model.GetAnnCategoryResultModel;
import com.taobao.cun.bundle.ann.model.GetAnnCommentsResultModel;
import com.taobao.cun.bundle.ann.model.GetAnnDetailCommentsResultModel;
import com.taobao.cun.bundle.ann.model.GetAnnDetailResultModel;
import com.taobao.cun.bundle.ann.model.GetAnnListResultModel;
import com.taobao.cun.bundle.ann.model.GetAnnSummaryResultModel;
import com.taobao.cun.bundle.ann.model.GetHomepageAnnListResultModel;
import com.taobao.cun.bundle.ann.model.ann.AnnCommentsModel;
import com.taobao.cun.bundle.ann.model.ann.AnnListModel;
import com.taobao.cun.bundle.ann.model.ann.AnnModel;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.business.ann.helper.GetAnnDetailCommentsHelper;
import com.taobao.cun.bundle.business.ann.model.AnnCommonResponse;
import com.taobao.cun.bundle.business.ann.model.AnnNetWorkCallback;
import com.taobao.cun.bundle.business.ann.presenter.AnnMessageListPresenter;
import com.taobao.cun.bundle.business.ann.utils.JsonUtils;
import com.taobao.cun.bundle.foundation.account.CommonAccountService;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.callback.SimpleApiCallback;
import com.taobao.cun.bundle.foundation.storage.IVFSStorage;
import com.taobao.cun.bundle.foundation.storage.StorageOption;
import com.taobao.cun.bundle.foundation.storage.StorageService;
import com.taobao.cun.bundle.message.model.MessageMainItem;
import com.taobao.cun.bundle.user.CommonUserService;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Every fetch method follows the same order: log, initStorage, optional cache reply, parameter
 * map, CRM additions, then an anonymous SimpleApiCallback that parses AnnCommonResponse data with
 * JsonUtils. Non-AnnCommonResponse successes are reported as failures. Vote and comment posting
 * skip the cache entirely and never touch mStorage.
 */
class AnnServiceImpl implements AnnService {

    /**
     * Null until initStorage first runs, then reused for the life of this instance. Every method
     * that reads or writes it calls initStorage first, including the network callbacks, which rely
     * on the call made before the request was sent.
     */
    private IVFSStorage mStorage;
    /**
     * The log tag comes from AnnMessageListPresenter's simple name, so this class logs under that
     * presenter's tag.
     */
    private static final String TAG = AnnMessageListPresenter.class.getSimpleName();
    /**
     * Module name given to StorageOption in initStorage; all cache keys below live inside this
     * module's store.
     */
    private static final String STORAGE_MODULE_NAME = "CunBizCommonAnn";

    /**
     * Homepage overload with a fixed page size of 3.
     */
    @Override
    public void getHomepageAnnList(boolean needCache,
                                   @NonNull final AnnServiceResultCallback<GetHomepageAnnListResultModel> callback) {
        getHomepageAnnList(needCache, 3, callback);
    }

    /**
     * Only page 1 is ever requested here. The cache entry "HomepageAnnList" holds the last network
     * list regardless of pageSize, so calls with different sizes share one cache entry.
     */
    @Override
    public void getHomepageAnnList(boolean needCache, int pageSize,
                                   @NonNull final AnnServiceResultCallback<GetHomepageAnnListResultModel> callback) {

        Logger.d(TAG, String.format(Locale.getDefault(),
                        "start getHomepageAnnList, and this request%s need cache data",
                needCache ? "" : " don't"));

        // Must run before the cache read, and also before the request, because the success
        // callback saves into mStorage.
        initStorage();

        if (needCache) {
            Logger.d(TAG, "start load homepage ann list cache data");
            // Read back as a raw ArrayList; the element type is whatever the storage deserializer
            // produces from the saved list.
            List<AnnModel> cachedAnnModelList =
                    mStorage.getObject("HomepageAnnList", ArrayList.class);
            // Only a non-empty cached list is delivered. A miss or an empty list just logs and
            // falls through to the network request.
            if (cachedAnnModelList != null && cachedAnnModelList.size() > 0) {
                GetHomepageAnnListResultModel.Builder builder
                        = new GetHomepageAnnListResultModel.Builder();
                builder.setSourceType(SourceType.FROM_CACHE)
                       .setAnnModels(cachedAnnModelList);
                callback.onAnnServiceSuccess(builder.build());
                Logger.d(TAG, "load homepage ann list cache data success");
            } else {
                Logger.d(TAG, "load homepage ann list cache data fail");
            }
        }

        // A fresh map per call; the anonymous callback never reads it, so it is only handed to
        // sendRequest.
        final Map<String, Object> params = new HashMap<>();
        params.put("pageIndex", 1);
        params.put("pageSize", pageSize);
        final String appId = CunAppContext.getAppId();
        // The CRM app needs the session token and the top organization id; other apps send only
        // the paging values.
        if ("cuntaoCRM".equals(appId)) {
            params.put("homepageShow", "Y");
            params.put("accessToken",
                    BundlePlatform.getService(CommonAccountService.class).getSessionToken());
            SelectedCuntaoOrgModel selectedCuntaoOrgModel =
                    BundlePlatform.getService(AccountCrmService.class)
                                  .getSelectedCuntaoOrgFromCache(
                            "CuntaoCrmHomeCompat");
            // A null selected org or an empty top org id stops the call. Debug builds throw, and
            // release builds report a failure and return without sending any request. A cache
            // success delivered above still stands, so the caller may see success and then
            // failure.
            if (selectedCuntaoOrgModel == null
                    || TextUtils.isEmpty(selectedCuntaoOrgModel.getTopCuntaoOrg().getOrgId())) {

                if (CunAppContext.isDebugMode()) {
                    throw new IllegalStateException("the orgId shouldn't be empty in crm app");
                }

                callback.onAnnServiceFailure("组织不存在，请注销重新登录");
                return;
            }
            params.put("orgId", selectedCuntaoOrgModel.getTopCuntaoOrg().getOrgId());
        }

        // Runs when ApiService answers; it captures callback and mStorage from the enclosing call.
        SimpleApiCallback callbackWrap
                = new SimpleApiCallback() {
            @Override
            public void onSuccess(int statusCode, @NonNull Object response, Object... extras) {
                Logger.d(TAG, "load homepage ann list network request success");
                // The response is requested as AnnCommonResponse.class, but any other type is
                // still guarded against and reported as an unknown failure.
                if (response instanceof AnnCommonResponse) {
                    //解析数据
                    ArrayList<AnnModel> annModelList =
                            JsonUtils.parseHomepageAnnList(((AnnCommonResponse) response).getData());
                    // Only a null parse result counts as failure. An empty list is delivered and
                    // saved, yet the cache read above ignores empty lists, so an empty saved list
                    // never comes back from cache.
                    if (annModelList == null) {
                        callback.onAnnServiceFailure("数据为空");
                    } else {
                        GetHomepageAnnListResultModel.Builder builder
                                = new GetHomepageAnnListResultModel.Builder();
                        builder.setSourceType(SourceType.FROM_NETWORK)
                               .setAnnModels(annModelList);
                        // Delivery happens before the save, so if the callback throws, the list is
                        // not stored.
                        callback.onAnnServiceSuccess(builder.build());
                        //保存数据
                        mStorage.saveObject("HomepageAnnList",
                                annModelList);
                    }
                } else {
                    callback.onAnnServiceFailure("未知异常");
                }
            }

            @Override
            public void onFailure(int errorCode, ResponseMessage message) {
                Logger.d(TAG, "load homepage ann list network request fail");
                // The failure text comes from ResponseMessage.genMessage, unlike voteForAnn, which
                // uses getRetMsg.
                callback.onAnnServiceFailure(message.genMessage());
            }
        };
        // The API name and version come from AnnConstants.Mtop; the homepage shares the list API
        // with getAnnList.
        BundlePlatform.getService(ApiService.class)
                .sendRequest(AnnConstants.Mtop.API_NAME_ANN_LIST,
                        AnnConstants.Mtop.API_VERSION_ANN_LIST,
                        callbackWrap, params, AnnCommonResponse.class);
    }

    /**
     * Fetches page 1 with size 1, so the summary is built from a single announcement and parsed
     * into a MessageMainItem. It is cached under the fixed key "AnnSummary".
     */
    @Override
    public void getAnnSummary(boolean needCache,
                              @NonNull final AnnServiceResultCallback<GetAnnSummaryResultModel> callback) {
        Logger.d(TAG, String.format(Locale.getDefault(),
                "start getAnnSummary, and this request%s need cache data",
                needCache ? "" : " don't"));

        initStorage();

        if (needCache) {
            Logger.d(TAG, "start load ann summary cache data");
            MessageMainItem msgItem =
                    mStorage.getObject("AnnSummary", MessageMainItem.class);
            // Any non-null cached item is delivered; there is no legality check as in getAnnList.
            if (msgItem != null) {
                GetAnnSummaryResultModel.Builder builder
                        = new GetAnnSummaryResultModel.Builder();
                builder.setSourceType(SourceType.FROM_CACHE)
                       .setMessageItem(msgItem);
                callback.onAnnServiceSuccess(builder.build());
                Logger.d(TAG, "load ann summary cache data success");
            } else {
                Logger.d(TAG, "load ann summary cache data fail");
            }
        }


        final Map<String, Object> params = new HashMap<>();

        final String appId = CunAppContext.getAppId();
        // Same CRM handling as the homepage list: a missing org fails the call before the request,
        // after any cache reply.
        if ("cuntaoCRM".equals(appId)) {
            params.put("accessToken",
                    BundlePlatform.getService(CommonAccountService.class).getSessionToken());
            SelectedCuntaoOrgModel selectedCuntaoOrgModel =
                    BundlePlatform.getService(AccountCrmService.class)
                                  .getSelectedCuntaoOrgFromCache(
                            "CuntaoCrmHomeCompat");
            if (selectedCuntaoOrgModel == null
                    || TextUtils.isEmpty(selectedCuntaoOrgModel.getTopCuntaoOrg().getOrgId())) {

                if (CunAppContext.isDebugMode()) {
                    throw new IllegalStateException("the orgId shouldn't be empty in crm app");
                }

                callback.onAnnServiceFailure("组织不存在，请注销重新登录");
                return;
            }
            params.put("orgId", selectedCuntaoOrgModel.getTopCuntaoOrg().getOrgId());
        }
        // The paging values are added after the CRM block; because this is a map, the order of
        // puts does not change the request.
        params.put("pageIndex", 1);
        params.put("pageSize", 1);


        SimpleApiCallback callbackWrap
                = new SimpleApiCallback() {
            @Override
            public void onSuccess(int statusCode, @NonNull Object response, Object... extras) {
                Logger.d(TAG, "load ann summary network request success");
                if (response instanceof AnnCommonResponse) {
                    //解析数据
                    MessageMainItem msgItem =
                            JsonUtils.parseAnnSummary(((AnnCommonResponse) response).getData());
                    // A null parse is a failure and is not saved, so the previously cached summary
                    // is kept.
                    if (msgItem == null) {
                        callback.onAnnServiceFailure("数据为空");
                    } else {
                        GetAnnSummaryResultModel.Builder builder
                                = new GetAnnSummaryResultModel.Builder();
                        builder.setSourceType(SourceType.FROM_NETWORK)
                               .setMessageItem(msgItem);
                        callback.onAnnServiceSuccess(builder.build());
                        //保存数据
                        mStorage.saveObject("AnnSummary", msgItem);
                    }
                } else {
                    callback.onAnnServiceFailure("未知异常");
                }
            }

            @Override
            public void onFailure(int errorCode, ResponseMessage message) {
                Logger.d(TAG, "load ann summary network request fail");
                callback.onAnnServiceFailure(message.genMessage());
            }
        };
        // Version "2.0" is written inline here, while the other requests take their version from
        // AnnConstants.
        BundlePlatform.getService(ApiService.class)
                .sendRequest(AnnConstants.Mtop.API_NAME_GET_SUMMARY,
                        "2.0",
                        callbackWrap, params, AnnCommonResponse.class);
    }

    /**
     * Category list cached under the fixed key "AnnCategory"; the list stays raw-typed throughout.
     */
    @Override
    public void getAnnCategory(boolean needCache,
                               @NonNull final AnnServiceResultCallback<GetAnnCategoryResultModel> callback) {
        Logger.d(TAG, String.format(Locale.getDefault(),
                "start getAnnCategory, and this request%s need cache data",
                needCache ? "" : " don't"));

        initStorage();

        if (needCache) {
            Logger.d(TAG, "start load ann category cache data");
            List annTypeModelList =
                    mStorage.getObject("AnnCategory", ArrayList.class);
            // The cache is accepted whenever it is non-null, even if empty, while a network result
            // must be non-empty to be delivered or saved.
            if (annTypeModelList != null) {
                GetAnnCategoryResultModel.Builder builder
                        = new GetAnnCategoryResultModel.Builder();
                builder.setSourceType(SourceType.FROM_CACHE)
                       .setAnnTypes(annTypeModelList);
                callback.onAnnServiceSuccess(builder.build());
                Logger.d(TAG, "load ann category cache data success");
            } else {
                Logger.d(TAG, "load ann category cache data fail");
            }
        }

        final Map<String, Object> params = new HashMap<>();
        final String appId = CunAppContext.getAppId();
        // Only the token is added for CRM; there is no org lookup, so this method never fails for
        // a missing organization.
        if ("cuntaoCRM".equals(appId)) {
            params.put("accessToken",
                    BundlePlatform.getService(CommonAccountService.class).getSessionToken());
        }

        SimpleApiCallback callbackWrap
                = new SimpleApiCallback() {
            @Override
            public void onSuccess(int statusCode, @NonNull Object response, Object... extras) {
                Logger.d(TAG, "load ann category network request success");
                if (response instanceof AnnCommonResponse) {
                    //解析数据
                    ArrayList annTypeList = JsonUtils.parseAnnCategory(((AnnCommonResponse) response).getData());
                    // Null or empty counts as a failure, and nothing is written, so an earlier
                    // non-empty cache survives.
                    if (annTypeList == null || annTypeList.size() == 0) {
                        callback.onAnnServiceFailure("数据为空");
                    } else {
                        GetAnnCategoryResultModel.Builder builder
                                = new GetAnnCategoryResultModel.Builder();
                        builder.setSourceType(SourceType.FROM_NETWORK)
                               .setAnnTypes(annTypeList);
                        callback.onAnnServiceSuccess(builder.build());
                        //保存数据
                        mStorage.saveObject("AnnCategory", annTypeList);
                    }
                } else {
                    callback.onAnnServiceFailure("未知异常");
                }
            }

            @Override
            public void onFailure(int errorCode, ResponseMessage message) {
                Logger.d(TAG, "load ann category network request fail");
                callback.onAnnServiceFailure(message.genMessage());
            }
        };
        BundlePlatform.getService(ApiService.class)
                .sendRequest(AnnConstants.Mtop.API_NAME_ANN_CATEGORY,
                        AnnConstants.Mtop.API_VERSION_ANN_CATEGORY,
                        callbackWrap, params, AnnCommonResponse.class);
    }

    /**
     * Default overload: pageSize 10, no category (null) and no read-state filter (""). Its page-1
     * cache key is "AnnList_10_null_".
     */
    @Override
    public void getAnnList(boolean needCache, int pageIndex,
                           @NonNull final AnnServiceResultCallback<GetAnnListResultModel> callback) {
        getAnnList(needCache, pageIndex, 10, null, "", callback);
    }

    /**
     * Adds the category but keeps the read-state filter empty.
     */
    @Override
    public void getAnnList(boolean needCache, int pageIndex, int pageSize,
                           @Nullable String annCategory,
                           @NonNull final AnnServiceResultCallback<GetAnnListResultModel> callback) {
        getAnnList(needCache, pageIndex, pageSize, annCategory, "", callback);
    }

    /**
     * Paged announcement list with optional category and read-state filters. Page 1 may be
     * answered from cache first; the network result for page 1 replaces that cache entry.
     */
    @Override
    public void getAnnList(boolean needCache, int pageIndex, int pageSize,
                           @Nullable final String annCategory,
                           @Nullable String readState,
                           @NonNull final AnnServiceResultCallback<GetAnnListResultModel> callback) {

        // Null is turned into "" so the cache key and the request agree. Without it, a null
        // readState would format as "null" in the key and miss entries written for "".
        readState = TextUtils.isEmpty(readState) ? "" : readState;

        // Both values must be at least 1. Zero or negative values never reach the cache or the
        // network.
        if (pageIndex > 0 && pageSize > 0) {

            Logger.d(TAG, String.format(Locale.getDefault(),
                    "start getAnnList, useCache = %b, pageIndex = %d, pageSize = %d, annCategory = %s",
                    needCache, pageIndex, pageSize, annCategory));

            initStorage();

            // Only the first page is cached, because later pages depend on how far the user has
            // scrolled.
            if (needCache && pageIndex == 1) {
                // Key format is AnnList_pageSize_category_readState. For example, pageSize 20,
                // category "t1" and readState "r" give "AnnList_20_t1_r". A null category formats
                // as the literal "null", so null and "" categories get different keys.
                String key = String.format(Locale.getDefault(),
                        "%s_%d_%s_%s", "AnnList", pageSize, annCategory, readState);
                final AnnListModel cachedAnnList =
                        mStorage.getObject(key, AnnListModel.class);
                // A cached model that fails checkLegal is silently ignored, with no failure
                // reported, and the request still goes out.
                if (cachedAnnList != null && cachedAnnList.checkLegal()) {
                    GetAnnListResultModel.Builder builder
                            = new GetAnnListResultModel.Builder();
                    builder.setSourceType(SourceType.FROM_CACHE)
                           .setTotalSize(cachedAnnList.getTotalSize())
                           .setAnnModels(cachedAnnList.getAnnModels());
                    callback.onAnnServiceSuccess(builder.build());
                }
            }


            final Map<String, Object> params = new HashMap<>();
            // The same page number is sent as both pageIndex and pageNum.
            params.put("pageIndex", pageIndex);
            params.put("pageNum", pageIndex);
            params.put("pageSize", pageSize);
            // type is sent only for a non-empty category, so null and "" both mean no category
            // filter on the request, even though their cache keys differ.
            if (!TextUtils.isEmpty(annCategory)) {
                params.put("type", annCategory);
            }

            if (!TextUtils.isEmpty(readState)) {
                params.put("readState", readState);
            }

            final String appId = CunAppContext.getAppId();
            // Same CRM token and org handling as the other list calls; a missing org returns
            // before the request.
            if ("cuntaoCRM".equals(appId)) {
                params.put("accessToken",
                        BundlePlatform.getService(CommonAccountService.class).getSessionToken());
                SelectedCuntaoOrgModel selectedCuntaoOrgModel =
                        BundlePlatform.getService(AccountCrmService.class)
                                      .getSelectedCuntaoOrgFromCache(
                                "CuntaoCrmHomeCompat");
                if (selectedCuntaoOrgModel == null
                        || TextUtils.isEmpty(selectedCuntaoOrgModel.getTopCuntaoOrg().getOrgId())) {

                    if (CunAppContext.isDebugMode()) {
                        throw new IllegalStateException("the orgId shouldn't be empty in crm app");
                    }

                    callback.onAnnServiceFailure("组织不存在，请注销重新登录");
                    return;
                }
                params.put("orgId", selectedCuntaoOrgModel.getTopCuntaoOrg().getOrgId());
            }

            // readState was reassigned above, so it cannot be captured by the anonymous class.
            // This final copy is what the save key uses, and it matches the key read at the top.
            final String newReadState = readState;
            SimpleApiCallback callbackWrap
                    = new SimpleApiCallback() {
                @Override
                public void onSuccess(int statusCode, @NonNull Object response, Object... extras) {
                    Logger.d(TAG, "load ann list network request success");
                    if (response instanceof AnnCommonResponse) {
                        AnnListModel annListModel =
                                JsonUtils.parseAnnListModel(((AnnCommonResponse) response).getData());
                        // A parsed model that fails checkLegal is treated like a null one: failure
                        // is reported and nothing is cached.
                        if (annListModel == null || !annListModel.checkLegal()) {
                            callback.onAnnServiceFailure("数据为空");
                        } else {
                            GetAnnListResultModel.Builder builder
                                    = new GetAnnListResultModel.Builder();
                            builder.setSourceType(SourceType.FROM_NETWORK)
                                   .setTotalSize(annListModel.getTotalSize())
                                   .setAnnModels(annListModel.getAnnModels());
                            callback.onAnnServiceSuccess(builder.build());
                            // Mirrors the read condition, so only page 1 responses ever overwrite
                            // the cached list for this key.
                            if (pageIndex == 1) {
                                String key = String.format(Locale.getDefault(),
                                        "%s_%d_%s_%s", "AnnList", pageSize, annCategory, newReadState);
                                mStorage.saveObject(key, annListModel);
                            }
                        }
                    } else {
                        callback.onAnnServiceFailure("未知异常");
                    }
                }

                @Override
                public void onFailure(int errorCode, ResponseMessage message) {
                    Logger.d(TAG, "load ann list network request fail");
                    callback.onAnnServiceFailure(message.genMessage());
                }
            };

            BundlePlatform.getService(ApiService.class)
                    .sendRequest(AnnConstants.Mtop.API_NAME_ANN_LIST,
                            AnnConstants.Mtop.API_VERSION_ANN_LIST,
                            callbackWrap, params, AnnCommonResponse.class);
        } else {
            // Reached when pageIndex or pageSize is below 1. Debug builds throw with both values,
            // and release builds report a parameter failure through the callback.
            if (CunAppContext.isDebugMode()) {
                throw new IllegalStateException(
                        String.format(Locale.getDefault(),
                                "the parameter of pageIndex and pageSize is illegal, the pageIndex is %d, the pageSize is %d",
                                pageIndex, pageSize));
            }
            callback.onAnnServiceFailure("页码或页大小参数非法");
        }
    }

    /**
     * Single announcement detail by id, cached per id. Validation is only that annId is non-empty.
     */
    @Override
    public void getAnnDetail(boolean needCache, @NonNull final String annId,
                             @NonNull final AnnServiceResultCallback<GetAnnDetailResultModel> callback) {
        if (!TextUtils.isEmpty(annId)) {
            Logger.d(TAG, String.format(Locale.getDefault(),
                        "start getAnnDetail, useCache = %b, annId = %s",
                    needCache, annId));

            initStorage();

            if (needCache) {
                Logger.d(TAG, "start load ann detail cache data");
                // Key format is AnnDetail_id; for example, annId "42" gives "AnnDetail_42".
                // getActivityDetail and getAnnDetailComments use the same key.
                String key = String.format(Locale.getDefault(), "%s_%s", "AnnDetail", annId);
                AnnModel annModel = mStorage.getObject(key, AnnModel.class);
                if (annModel != null) {
                    GetAnnDetailResultModel.Builder builder
                            = new GetAnnDetailResultModel.Builder();
                    builder.setSourceType(SourceType.FROM_CACHE)
                           .setAnnModel(annModel);
                    callback.onAnnServiceSuccess(builder.build());
                    Logger.d(TAG, "load ann detail cache data success");
                } else {
                    Logger.d(TAG, "load ann detail cache data success");
                }
            }

            final Map<String, Object> params = new HashMap<>();
            // The id is sent as noticeId.
            params.put("noticeId", annId);
            final String appId = CunAppContext.getAppId();
            // CRM requests carry the token and org id; a missing org fails after any cache reply.
            if ("cuntaoCRM".equals(appId)) {
                params.put("accessToken",
                        BundlePlatform.getService(CommonAccountService.class).getSessionToken());
                SelectedCuntaoOrgModel selectedCuntaoOrgModel =
                        BundlePlatform.getService(AccountCrmService.class)
                                      .getSelectedCuntaoOrgFromCache(
                                "CuntaoCrmHomeCompat");
                if (selectedCuntaoOrgModel == null
                        || TextUtils.isEmpty(selectedCuntaoOrgModel.getTopCuntaoOrg().getOrgId())) {

                    if (CunAppContext.isDebugMode()) {
                        throw new IllegalStateException("the orgId shouldn't be empty in crm app");
                    }

                    callback.onAnnServiceFailure("组织不存在，请注销重新登录");
                    return;
                }
                params.put("orgId", selectedCuntaoOrgModel.getTopCuntaoOrg().getOrgId());
            }
            SimpleApiCallback callbackWrap
                    = new SimpleApiCallback() {
                @Override
                public void onSuccess(int statusCode, @NonNull Object response, Object... extras) {
                    Logger.d(TAG, "load ann detail network request success");
                    if (response instanceof AnnCommonResponse) {
                        AnnModel annDetail =
                                JsonUtils.parseAnnDetailModel(((AnnCommonResponse) response).getData());
                        // A null parse is a failure and nothing is stored, so an older cached
                        // detail remains.
                        if (annDetail == null) {
                            callback.onAnnServiceFailure("数据为空");
                        } else {
                            GetAnnDetailResultModel.Builder builder
                                    = new GetAnnDetailResultModel.Builder();
                            builder.setSourceType(SourceType.FROM_NETWORK)
                                   .setAnnModel(annDetail);
                            callback.onAnnServiceSuccess(builder.build());
                            // The key is rebuilt from the captured annId, matching the key read
                            // above.
                            String key = String.format(Locale.getDefault(), "%s_%s", "AnnDetail", annId);
                            mStorage.saveObject(key, annDetail);
                        }

                    } else {
                        callback.onAnnServiceFailure("未知异常");
                    }
                }

                @Override
                public void onFailure(int errorCode, ResponseMessage message) {
                    Logger.d(TAG, "load ann detail network request fail");
                    callback.onAnnServiceFailure(message.genMessage());
                }
            };

            // Sent to the detail API constants; parsing uses the same JsonUtils detail parser as
            // getActivityDetail.
            BundlePlatform.getService(ApiService.class)
                    .sendRequest(AnnConstants.Mtop.API_NAME_ANN_DETAIL,
                            AnnConstants.Mtop.API_VERSION_ANN_DETAIL,
                            callbackWrap, params, AnnCommonResponse.class);
        } else {
            if (CunAppContext.isDebugMode()) {
                throw new IllegalStateException(String.format(Locale.getDefault(),
                        "plz set illegal annId, the annId = %s", annId));
            }
            callback.onAnnServiceFailure("公告Id参数非法");
        }
    }

    /**
     * Activity detail: the same cache and parse flow as getAnnDetail, but the request sends the id
     * as "id" and name as "type", to the activity API. Only activityId is validated; name is put
     * into the map even when null.
     */
    @Override
    public void getActivityDetail(boolean needCache, String name, @NonNull final String activityId,
                             @NonNull final AnnServiceResultCallback<GetAnnDetailResultModel> callback) {
        if (!TextUtils.isEmpty(activityId)) {
            Logger.d(TAG, String.format(Locale.getDefault(),
                    "start getAnnDetail, useCache = %b, annId = %s",
                    needCache, activityId));

            initStorage();

            if (needCache) {
                Logger.d(TAG, "start load ann detail cache data");
                // Uses the AnnDetail_ prefix too, so an activity and an announcement with the same
                // id read and overwrite one shared entry.
                String key = String.format(Locale.getDefault(), "%s_%s", "AnnDetail", activityId);
                AnnModel annModel = mStorage.getObject(key, AnnModel.class);
                if (annModel != null) {
                    GetAnnDetailResultModel.Builder builder
                            = new GetAnnDetailResultModel.Builder();
                    builder.setSourceType(SourceType.FROM_CACHE)
                            .setAnnModel(annModel);
                    callback.onAnnServiceSuccess(builder.build());
                    Logger.d(TAG, "load ann detail cache data success");
                } else {
                    Logger.d(TAG, "load ann detail cache data success");
                }
            }

            final Map<String, Object> params = new HashMap<>();
            // Request parameters differ from getAnnDetail: id and type instead of noticeId.
            params.put("id", activityId);
            params.put("type", name);
            final String appId = CunAppContext.getAppId();
            if ("cuntaoCRM".equals(appId)) {
                params.put("accessToken",
                        BundlePlatform.getService(CommonAccountService.class).getSessionToken());
                SelectedCuntaoOrgModel selectedCuntaoOrgModel =
                        BundlePlatform.getService(AccountCrmService.class)
                                .getSelectedCuntaoOrgFromCache(
                                        "CuntaoCrmHomeCompat");
                if (selectedCuntaoOrgModel == null
                        || TextUtils.isEmpty(selectedCuntaoOrgModel.getTopCuntaoOrg().getOrgId())) {

                    if (CunAppContext.isDebugMode()) {
                        throw new IllegalStateException("the orgId shouldn't be empty in crm app");
                    }

                    callback.onAnnServiceFailure("组织不存在，请注销重新登录");
                    return;
                }
                params.put("orgId", selectedCuntaoOrgModel.getTopCuntaoOrg().getOrgId());
            }
            SimpleApiCallback callbackWrap
                    = new SimpleApiCallback() {
                @Override
                public void onSuccess(int statusCode, @NonNull Object response, Object... extras) {
                    Logger.d(TAG, "load ann detail network request success");
                    if (response instanceof AnnCommonResponse) {
                        // The response is parsed as an announcement detail model, the same as for
                        // announcements.
                        AnnModel annDetail =
                                JsonUtils.parseAnnDetailModel(((AnnCommonResponse) response).getData());
                        if (annDetail == null) {
                            callback.onAnnServiceFailure("数据为空");
                        } else {
                            GetAnnDetailResultModel.Builder builder
                                    = new GetAnnDetailResultModel.Builder();
                            builder.setSourceType(SourceType.FROM_NETWORK)
                                    .setAnnModel(annDetail);
                            callback.onAnnServiceSuccess(builder.build());
                            // Saved under the shared AnnDetail_ key, where a later getAnnDetail or
                            // getAnnDetailComments for this id will find it.
                            String key = String.format(Locale.getDefault(), "%s_%s", "AnnDetail", activityId);
                            mStorage.saveObject(key, annDetail);
                        }

                    } else {
                        callback.onAnnServiceFailure("未知异常");
                    }
                }

                @Override
                public void onFailure(int errorCode, ResponseMessage message) {
                    Logger.d(TAG, "load ann detail network request fail");
                    callback.onAnnServiceFailure(message.genMessage());
                }
            };

            BundlePlatform.getService(ApiService.class)
                    .sendRequest(AnnConstants.Mtop.API_NAME_ACTIVITY_DETAIL,
                            AnnConstants.Mtop.API_VERSION_ACTIVITY_DETAIL,
                            callbackWrap, params, AnnCommonResponse.class);
        } else {
            if (CunAppContext.isDebugMode()) {
                throw new IllegalStateException(String.format(Locale.getDefault(),
                        "plz set illegal annId, the annId = %s", activityId));
            }
            // Empty activityId: debug builds throw, and release builds report an activity-id
            // failure.
            callback.onAnnServiceFailure("活动Id参数非法");
        }
    }

    /**
     * Default comments page size 20, the same default getAnnDetailComments uses, so both read and
     * write the same AnnComments key by default.
     */
    @Override
    public void getAnnComments(boolean needCache, @NonNull final String annId, int pageIndex,
                               @NonNull final AnnServiceResultCallback<GetAnnCommentsResultModel> callback) {
        getAnnComments(needCache, annId, pageIndex, 20, callback);
    }

    /**
     * Paged comments for one announcement; page 1 is cached per page size and announcement.
     */
    @Override
    public void getAnnComments(boolean needCache, @NonNull final String annId, int pageIndex,
                               int pageSize,
                               @NonNull final AnnServiceResultCallback<GetAnnCommentsResultModel> callback) {
        if (pageIndex > 0 && pageSize > 0) {

            Logger.d(TAG, String.format(Locale.getDefault(),
                    "start getAnnComments, useCache = %b, annId = %s, pageIndex = %d, pageSize = %d",
                    needCache, annId, pageIndex, pageSize));

            initStorage();

            if (needCache && pageIndex == 1) {
                // Key format is AnnComments_pageSize_annId; for example, pageSize 20 and annId
                // "abc" give "AnnComments_20_abc". getAnnDetailComments reads this same key.
                String key = String.format(Locale.getDefault(),
                        "%s_%d_%s", "AnnComments", pageSize, annId);
                AnnCommentsModel cachedAnnComments =
                        mStorage.getObject(key, AnnCommentsModel.class);
                if (cachedAnnComments != null) {
                    GetAnnCommentsResultModel.Builder builder
                            = new GetAnnCommentsResultModel.Builder();
                    builder.setSourceType(SourceType.FROM_CACHE)
                           .setAnnComments(cachedAnnComments);
                    callback.onAnnServiceSuccess(builder.build());
                }
            }


            final Map<String, Object> params = new HashMap<>();
            // Comments are addressed by target id plus the fixed target type NOTICE, the same pair
            // that voteForAnn and addComment send.
            params.put("targetId", annId);
            params.put("targetType", "NOTICE");
            params.put("pageIndex", pageIndex);
            params.put("pageSize", pageSize);

            final String appId = CunAppContext.getAppId();
            if ("cuntaoCRM".equals(appId)) {
                params.put("accessToken",
                        BundlePlatform.getService(CommonAccountService.class).getSessionToken());
                SelectedCuntaoOrgModel selectedCuntaoOrgModel =
                        BundlePlatform.getService(AccountCrmService.class)
                                      .getSelectedCuntaoOrgFromCache(
                                "CuntaoCrmHomeCompat");
                if (selectedCuntaoOrgModel == null
                        || TextUtils.isEmpty(selectedCuntaoOrgModel.getTopCuntaoOrg().getOrgId())) {

                    if (CunAppContext.isDebugMode()) {
                        throw new IllegalStateException("the orgId shouldn't be empty in crm app");
                    }

                    callback.onAnnServiceFailure("组织不存在，请注销重新登录");
                    return;
                }
                params.put("orgId", selectedCuntaoOrgModel.getTopCuntaoOrg().getOrgId());
            }

            SimpleApiCallback callbackWrap
                    = new SimpleApiCallback() {
                @Override
                public void onSuccess(int statusCode, @NonNull Object response, Object... extras) {
                    Logger.d(TAG, "load ann list network request success");
                    if (response instanceof AnnCommonResponse) {
                        AnnCommentsModel annCommentsModel =
                                JsonUtils.parseAnnComments(((AnnCommonResponse) response).getData());
                        // Only null is rejected; there is no legality check on the comments model.
                        if (annCommentsModel == null) {
                            callback.onAnnServiceFailure("数据为空");
                        } else {
                            GetAnnCommentsResultModel.Builder builder
                                    = new GetAnnCommentsResultModel.Builder();
                            builder.setSourceType(SourceType.FROM_NETWORK)
                                   .setAnnComments(annCommentsModel);
                            callback.onAnnServiceSuccess(builder.build());
                            // Only page 1 is saved, matching the read condition, so
                            // getAnnDetailComments can find it.
                            if (pageIndex == 1) {
                                String key = String.format(Locale.getDefault(),
                                        "%s_%d_%s", "AnnComments", pageSize, annId);
                                mStorage.saveObject(key, annCommentsModel);
                            }
                        }
                    } else {
                        callback.onAnnServiceFailure("未知异常");
                    }
                }

                @Override
                public void onFailure(int errorCode, ResponseMessage message) {
                    Logger.d(TAG, "load ann list network request fail");
                    callback.onAnnServiceFailure(message.genMessage());
                }
            };

            BundlePlatform.getService(ApiService.class)
                    .sendRequest(AnnConstants.Mtop.API_NAME_ANN_COMMENTS,
                            AnnConstants.Mtop.API_VERSION_ANN_COMMENTS,
                            callbackWrap, params, AnnCommonResponse.class);
        } else {
            // Invalid paging: debug builds throw, and release builds report the same paging
            // failure as getAnnList.
            if (CunAppContext.isDebugMode()) {
                throw new IllegalStateException(
                        String.format(Locale.getDefault(),
                                "the parameter of pageIndex and pageSize is illegal, the pageIndex is %d, the pageSize is %d",
                                pageIndex, pageSize));
            }
            callback.onAnnServiceFailure("页码或页大小参数非法");
        }
    }


    /**
     * Default overload with page size 20.
     */
    @Override
    public void getAnnDetailComments(
            boolean needCache, @NonNull String annId,
            @NonNull AnnServiceResultCallback<GetAnnDetailCommentsResultModel> callback) {
        getAnnDetailComments(needCache, annId, 20, callback);
    }

    /**
     * Combined detail and comments. The cache reply is assembled here from the AnnDetail and
     * AnnComments entries, and the network load is delegated to a helper.
     */
    @Override
    public void getAnnDetailComments(
            boolean needCache, @NonNull String annId, int pageSize,
            @NonNull AnnServiceResultCallback<GetAnnDetailCommentsResultModel> callback) {
        // Requires a non-empty annId and pageSize of at least 1; otherwise neither the cache nor
        // the helper is used.
        if (!TextUtils.isEmpty(annId) && pageSize > 0) {
            Logger.d(TAG, String.format(Locale.getDefault(),
                    "start getAnnDetailComments, useCache = %b, annId = %s, pageSize = %d",
                    needCache, annId, pageSize));

            initStorage();

            if (needCache) {
                Logger.d(TAG, "start load ann detail cache data");
                String key = String.format(Locale.getDefault(), "%s_%s", "AnnDetail", annId);
                AnnModel annModel = mStorage.getObject(key, AnnModel.class);
                // The cache reply depends on the detail entry. Without it, nothing is delivered
                // from cache even when comments are cached.
                if (annModel != null) {
                    Logger.d(TAG, "load ann detail cache data success");


                    Logger.d(TAG, "start comments ann detail cache data");
                    // Same key shape getAnnComments writes, so with the default size 20 and annId
                    // "abc" it reads "AnnComments_20_abc".
                    String commentsKey = String.format(Locale.getDefault(),
                            "%s_%d_%s", "AnnComments", pageSize, annId);
                    AnnCommentsModel cachedAnnComments = mStorage.getObject(commentsKey, AnnCommentsModel.class);
                    if (cachedAnnComments != null) {
                        Logger.d(TAG, "load ann comments cache data success");

                    } else {
                        // Missing comments do not block the cache reply. A model with page and all
                        // counts set to 0 is built so the caller still gets a detail-plus-comments
                        // result.
                        Logger.d(TAG, "ann comments cache is empty");
                        cachedAnnComments = new AnnCommentsModel();
                        cachedAnnComments.setPage(0);
                        cachedAnnComments.setUpVoteCnt(0);
                        cachedAnnComments.setDownVoteCnt(0);
                        cachedAnnComments.setCommentCnt(0);
                        Logger.d(TAG, "forge an ann comments cache data success");
                    }

                    GetAnnDetailCommentsResultModel.Builder builder
                            = new GetAnnDetailCommentsResultModel.Builder();
                    builder.setSourceType(SourceType.FROM_CACHE)
                           .setAnnModel(annModel)
                           .setAnnComments(cachedAnnComments);
                    callback.onAnnServiceSuccess(builder.build());
                } else {
                    Logger.d(TAG, "load ann detail cache data success");
                }
            }

            // A new helper is created per call and receives the caller's callback directly, so the
            // network reply and any failure reach the caller without passing through this class.
            GetAnnDetailCommentsHelper helper = new GetAnnDetailCommentsHelper(callback);
            helper.load(annId, pageSize);
        } else {
            if (CunAppContext.isDebugMode()) {
                throw new IllegalStateException(String.format(Locale.getDefault(),
                        "the parameter of annId and pageSize is illegal, the annId is %s, the pageSize is %d",
                        annId, pageSize));
            }
            // Failure text covers both possible causes, because the check above combines them.
            callback.onAnnServiceFailure("公告Id或页大小参数错误");
        }
    }

    /**
     * Sends a vote for an announcement; there is no cache and no storage access.
     */
    @Override
    public void voteForAnn(@NonNull final String annId, final String voteType,
                           @NonNull final AnnServiceResultCallback<String> callback) {
        // Both annId and voteType must be non-empty.
        if (!TextUtils.isEmpty(annId) && !TextUtils.isEmpty(voteType)) {

            Logger.d(TAG, String.format(Locale.getDefault(),
                    "start voteForAnn, annId = %s, voteType = %s",
                    annId, voteType));

            final Map<String, Object> params = new HashMap<>();
            params.put("targetId", annId);
            params.put("targetType", "NOTICE");
            params.put("voteType", voteType);

            final String appId = CunAppContext.getAppId();
            // CRM org handling as elsewhere; here a missing org means the vote is never sent.
            if ("cuntaoCRM".equals(appId)) {
                params.put("accessToken",
                        BundlePlatform.getService(CommonAccountService.class).getSessionToken());
                SelectedCuntaoOrgModel selectedCuntaoOrgModel =
                        BundlePlatform.getService(AccountCrmService.class)
                                      .getSelectedCuntaoOrgFromCache(
                                "CuntaoCrmHomeCompat");
                if (selectedCuntaoOrgModel == null
                        || TextUtils.isEmpty(selectedCuntaoOrgModel.getTopCuntaoOrg().getOrgId())) {

                    if (CunAppContext.isDebugMode()) {
                        throw new IllegalStateException("the orgId shouldn't be empty in crm app");
                    }

                    callback.onAnnServiceFailure("组织不存在，请注销重新登录");
                    return;
                }
                params.put("orgId", selectedCuntaoOrgModel.getTopCuntaoOrg().getOrgId());
            }

            SimpleApiCallback callbackWrap
                    = new SimpleApiCallback() {
                @Override
                public void onSuccess(int statusCode, @NonNull Object response, Object... extras) {
                    Logger.d(TAG, "vote ann network request success");
                    // The response body is ignored, and the requested voteType is echoed back as
                    // the result.
                    callback.onAnnServiceSuccess(voteType);
                }

                @Override
                public void onFailure(int errorCode, ResponseMessage message) {
                    Logger.d(TAG, "vote ann network request fail");
                    // Uses getRetMsg rather than genMessage, unlike every other callback in this
                    // class.
                    callback.onAnnServiceFailure(message.getRetMsg());
                }
            };

            BundlePlatform.getService(ApiService.class)
                    .sendRequest(AnnConstants.Mtop.API_NAME_ANN_VOTE,
                                 AnnConstants.Mtop.API_VERSION_ANN_VOTE,
                                 callbackWrap, params, AnnCommonResponse.class);
        } else {
            if (CunAppContext.isDebugMode()) {
                throw new IllegalStateException(String.format(Locale.getDefault(),
                        "the parameter shouldn't be empty, the annId = %s, voteType = %s",
                        annId, voteType));
            }
            callback.onAnnServiceFailure("参数错误");
        }
    }

    /**
     * Posts a comment on an announcement. rootCommentId and replyCommentId are optional; the tests
     * below decide whether each is sent at all.
     */
    @Override
    public void addComment(@NonNull String annId, @Nullable String rootCommentId,
                           @Nullable final String replyCommentId, @NonNull String content,
                           @NonNull final AnnServiceResultCallback<Object> callback) {
        if (!TextUtils.isEmpty(annId) && !TextUtils.isEmpty(content)) {

            Logger.d(TAG, String.format(Locale.getDefault(),
                    "start addComment, annId = %s, rootCommentId = %s, replyCommentId = %s, content = %s",
                    annId, rootCommentId, replyCommentId, content));

            final Map<String, Object> params = new HashMap<>();
            params.put("targetId", annId);
            params.put("targetType", "NOTICE");
            // Empty or null ids are left out of the map entirely, rather than sent as empty
            // values.
            if (!TextUtils.isEmpty(rootCommentId)) {
                params.put("rootCommentId", rootCommentId);
            }

            if (!TextUtils.isEmpty(replyCommentId)) {
                params.put("replyCommentId", replyCommentId);
            }
            params.put("content", content);

            final String appId = CunAppContext.getAppId();
            if ("cuntaoCRM".equals(appId)) {
                params.put("accessToken",
                        BundlePlatform.getService(CommonAccountService.class).getSessionToken());
                SelectedCuntaoOrgModel selectedCuntaoOrgModel =
                        BundlePlatform.getService(AccountCrmService.class)
                                      .getSelectedCuntaoOrgFromCache(
                                "CuntaoCrmHomeCompat");
                if (selectedCuntaoOrgModel == null
                        || TextUtils.isEmpty(selectedCuntaoOrgModel.getTopCuntaoOrg().getOrgId())) {

                    if (CunAppContext.isDebugMode()) {
                        throw new IllegalStateException("the orgId shouldn't be empty in crm app");
                    }

                    callback.onAnnServiceFailure("组织不存在，请注销重新登录");
                    return;
                }
                params.put("orgId", selectedCuntaoOrgModel.getTopCuntaoOrg().getOrgId());
            }

            SimpleApiCallback callbackWrap
                    = new SimpleApiCallback() {
                @Override
                public void onSuccess(int statusCode, @NonNull Object response, Object... extras) {
                    Logger.d(TAG, "add comment network request success");
                    // The response body is ignored; a new Object is passed only to signal success.
                    callback.onAnnServiceSuccess(new Object());
                }

                @Override
                public void onFailure(int errorCode, ResponseMessage message) {
                    Logger.d(TAG, "add comment network request fail");
                    callback.onAnnServiceFailure(message.genMessage());
                }
            };

            BundlePlatform.getService(ApiService.class)
                    .sendRequest(AnnConstants.Mtop.API_NAME_ADD_COMMENT,
                                 AnnConstants.Mtop.API_VERSION_ADD_COMMENT,
                                 callbackWrap, params, AnnCommonResponse.class);
        } else {
            if (CunAppContext.isDebugMode()) {
                throw new IllegalStateException(String.format(Locale.getDefault(),
                        "the parameter shouldn't be empty, the annId = %s, content = %s",
                        annId, content));
            }

            // annId is checked first, so when both annId and content are empty, the annId message
            // is reported.
            if (TextUtils.isEmpty(annId)) {
                callback.onAnnServiceFailure("公告Id参数错");
            } else {
                callback.onAnnServiceFailure("评论内容为空");
            }

        }
    }

    /**
     * Message-center list per businessType. It uses AnnUtils string storage and AnnJsonParser
     * instead of mStorage and JsonUtils, and always requests 10 items per page.
     */
    @Override
    public void getMsgAnnList(final int pages, String businessType, final AnnListCallback callback) {
        // One cache entry per business type; for example, businessType "b" gives
        // "ann_message_list_b". Only page 1 uses it.
        final String key = "ann_message_list_" + businessType;
        //如果pageIndex=1,先读cache
        if (1 == pages) {
            String cache = AnnUtils.safeGet(key);
            // Lists are wrapped unmodifiable, so callers cannot change them in place.
            callback.onLoadSuccess(true, Collections.unmodifiableList(
                    AnnJsonParser.parseAnnMessage(cache)), AnnJsonParser.getAnnTotalNum(cache));
        }

        AnnNetWorkCallback networkCallback = new AnnNetWorkCallback() {
            @Override
            public void onSuccess(AnnCommonResponse response) {
                Logger.d(TAG, "get resp : " + response);
                // A null response or blank data is reported as an empty, uncached network result.
                if (response == null || StringUtil.isBlank(response.getData())) {
                    callback.onLoadSuccess(false, Collections.unmodifiableList(
                            AnnJsonParser.parseAnnMessage("")), AnnJsonParser.getAnnTotalNum(""));
                    return;
                }
                String jsonStr = response.getData();
                // The raw JSON string is stored, not the parsed list, so the next page-1 call
                // parses it again in the same way.
                if (1 == pages) {//如果pageIndex=1,存缓存
                    AnnUtils.safeSave(key, jsonStr);
                }
                // Network deliveries pass false as the first argument, which separates them from
                // the cached delivery above.
                callback.onLoadSuccess(false, Collections.unmodifiableList(
                        AnnJsonParser.parseAnnMessage(jsonStr)), AnnJsonParser.getAnnTotalNum(jsonStr));

            }

            @Override
            public void onFailure(ResponseMessage response) {
                // The ResponseMessage is passed through unchanged; no message text is extracted
                // here.
                callback.onLoadFailure(response);
            }
        };
        HashMap<String, Object> params = new HashMap<String, Object>();
        // Area info is copied in first, so the businessType and paging values put afterwards
        // replace any area entries with the same names.
        Map<String, String> areaMap = BundlePlatform.getService(CommonUserService.class).getCurrentAreaInfo();
        if (areaMap != null) {
            params.putAll(areaMap);
        }
        params.put("businessType", businessType);
        params.put("pageIndex", pages);
        // As in getAnnList, the page number is sent as both pageIndex and pageNum.
        params.put("pageNum", pages);
        params.put("pageSize", 10);
        // Sent through AnnUtils.simpleRequest with version "1.0" and the non-Mtop list constant,
        // rather than through ApiService.
        AnnUtils.simpleRequest(AnnConstants.API_NAME_ANN_LIST, "1.0", params, networkCallback);
    }


    /**
     * Creates the file store once per instance. Storage is isolated per user and uses this
     * module's name, and encryption is switched on only when the app id is the CRM one. Later
     * calls reuse the existing store without rechecking the app id.
     */
    private void initStorage() {
        if (mStorage == null) {
            //初始化存储
            StorageService storageService = BundlePlatform.getService(StorageService.class);
            StorageOption option = new StorageOption.Builder().setUserIsolation(true)
                                                              .setEncrypt("cuntaoCRM".equals(
                                                                      CunAppContext.getAppId()))
                                                              .setModuleName(STORAGE_MODULE_NAME)
                                                              .build();
            mStorage = storageService.createFileStorage(option);
        }
    }
}
