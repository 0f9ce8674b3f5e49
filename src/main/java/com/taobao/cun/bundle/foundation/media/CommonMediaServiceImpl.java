/*
 * Requests OSS file links through ApiService, for either one file ID or a list of IDs. Each method
 * builds a parameter map and, when the app ID is "cuntaoCRM", adds the session token. The
 * single-file method also adds a watermark text and a short expiry. The request uses the API names
 * and versions in CunConstants.Mtop. Outcomes map to callback codes: 10000 for empty input (in
 * debug mode it throws instead), 10001 for a network failure, 10002 for a response that is not a
 * CommonNetworkResponse, and 10003 when parsing yields nothing.
 */
package com.taobao.cun.bundle.foundation.media;

import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.account.AccountBucService;
import com.taobao.cun.bundle.foundation.account.CommonAccountService;
import com.taobao.cun.bundle.foundation.media.bean.CommonNetworkResponse;
import com.taobao.cun.bundle.foundation.media.callback.ResultCallback;
import com.taobao.cun.bundle.foundation.media.util.CunJsonParserUtils;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.callback.SimpleApiCallback;
import com.taobao.cun.util.Logger;

import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

final class CommonMediaServiceImpl implements CommonMediaService {

    private static final String TAG = "CommonMediaServiceImpl";

    @Override
    public void generateOssFileLink(@NonNull final String fileId, @NonNull final ResultCallback<String> callback) {
        if (!TextUtils.isEmpty(fileId)) {
            Logger.d(TAG, "start generateOssFileLink, fileId = " + fileId);

            Map<String, Object> params = new HashMap<>();
            params.put("identifier", fileId);
            CommonAccountService commonAccountService = BundlePlatform.getService(CommonAccountService.class);
            // markText defaults to the account base name. For the CRM app it becomes the employee
            // ID, two spaces, then the base name.
            String markText = String.format(Locale.getDefault(), "%s", commonAccountService.getBaseName());
            if ("cuntaoCRM".equals(CunAppContext.getAppId())) {
                AccountBucService accountBucService = BundlePlatform.getService(AccountBucService.class);
                markText = String.format(Locale.getDefault(), "%s  %s", accountBucService.getBucEmpId(), commonAccountService.getBaseName());
                // The expiry is the current epoch time plus 60000 ms, one minute ahead, sent as a
                // decimal string.
                params.put("urlExpireDate", String.valueOf(System.currentTimeMillis() + 60000));
                params.put("accessToken", BundlePlatform.getService(CommonAccountService.class).getSessionToken());
            }
            params.put("markText", markText);

            SimpleApiCallback apiCallback =  new SimpleApiCallback() {
                @Override
                public void onSuccess(int actionType, @NonNull Object response, Object... args) {
                    Logger.d(TAG, "generateOssFileLink network request success, fileId = " + fileId);
                    if (response instanceof CommonNetworkResponse) {
                        // Parsing the data payload is delegated to CunJsonParserUtils; a null or
                        // empty link is reported as 10003.
                        String result = CunJsonParserUtils.parseGenerateOssFileLink(((CommonNetworkResponse) response).getData());
                        if (TextUtils.isEmpty(result)) {
                            callback.onFailure(10003, "数据为空");
                        } else {
                            callback.onSuccess(result);
                        }
                    } else {
                        callback.onFailure(10002, "未知异常");
                    }
                }

                @Override
                public void onFailure(int actionType, ResponseMessage errMsg) {
                    Logger.d(TAG, "generateOssFileLink network request fail, fileId = " + fileId);
                    // The text from ResponseMessage.genMessage(true) is passed on as the failure
                    // message under code 10001.
                    callback.onFailure(10001, errMsg.genMessage(true));
                }
            };
            BundlePlatform.getService(ApiService.class).sendRequest(
                    CunConstants.Mtop.API_NAME_GENERATE_OSS_URL, CunConstants.Mtop.API_VERSION_GENERATE_OSS_URL, apiCallback, params, CommonNetworkResponse.class);
        } else {
            // In debug mode an empty ID throws immediately instead of reaching the callback;
            // otherwise the callback receives code 10000.
            if (CunAppContext.isDebugMode()) {
                throw new IllegalArgumentException("the fileId parameter shouldn't be empty!");
            } else {
                callback.onFailure(10000, "Oss文件Id为空");
            }
        }
    }

    @Override
    public void generateGroupOssFileLink(@NonNull final List<String> fileIdList, @NonNull final ResultCallback<List<Pair<String, String>>> callback) {
        // A null list throws NullPointerException here instead of reaching the empty-input branch.
        if (fileIdList.size() > 0) {
            Logger.d(TAG, "start generateGroupOssFileLink, fileIdList = " + JSON.toJSONString(fileIdList));

            Map<String, Object> params = new HashMap<>();
            // The whole ID list is sent as a single JSON array string under "identifierList".
            params.put("identifierList", JSON.toJSONString(fileIdList));
            if ("cuntaoCRM".equals(CunAppContext.getAppId())) {
                params.put("accessToken", BundlePlatform.getService(CommonAccountService.class).getSessionToken());
            }

            SimpleApiCallback apiCallback =  new SimpleApiCallback() {
                @Override
                public void onSuccess(int actionType, @NonNull Object response, Object... args) {
                    Logger.d(TAG, "generateGroupOssFileLink network request success, fileIdList = " + JSON.toJSONString(fileIdList));
                    if (response instanceof CommonNetworkResponse) {
                        // The request list is passed to the parser along with the response data; a
                        // null or empty result list gives 10003.
                        List<Pair<String, String>> resultList = CunJsonParserUtils.parseGenerateGroupOssFileLink(fileIdList, ((CommonNetworkResponse) response).getData());
                        if (resultList == null || resultList.size() == 0) {
                            callback.onFailure(10003, "数据为空");
                        } else {
                            callback.onSuccess(resultList);
                        }
                    } else {
                        callback.onFailure(10002, "未知异常");
                    }
                }

                @Override
                public void onFailure(int actionType, ResponseMessage errMsg) {
                    Logger.d(TAG, "generateGroupOssFileLink network request fail, fileIdList = " + JSON.toJSONString(fileIdList));
                    callback.onFailure(10001, errMsg.genMessage(true));
                }
            };
            BundlePlatform.getService(ApiService.class).sendRequest(
                    CunConstants.Mtop.API_NAME_GENERATE_GROUP_OSS_URL, CunConstants.Mtop.API_VERSION_GENERATE_GROUP_OSS_URL, apiCallback, params, CommonNetworkResponse.class);
        } else {
            if (CunAppContext.isDebugMode()) {
                throw new IllegalArgumentException("the fileIdList parameter shouldn't be empty!");
            } else {
                callback.onFailure(10000, "Oss文件Id列表为空");
            }
        }
    }
}
