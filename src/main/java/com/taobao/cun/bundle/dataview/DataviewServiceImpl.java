/*
 * Builds request parameters, sends one request through ApiService, and turns the response's JSON
 * string into a list of DataKeyModel for the caller's callback. The endpoint depends on the app id
 * and onlyReal: the partner app uses a fixed real-time API for real-time data, and every other
 * case uses the name and version that DataviewActivator stored in Constants.Mtop. Each branch of
 * the anonymous SimpleApiCallback ends in exactly one call on the caller's callback, either
 * success with a possibly empty list or failure with a code and message.
 */
package com.taobao.cun.bundle.dataview;

import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.account.crm.AccountCrmService;
import com.taobao.cun.bundle.account.crm.model.SelectedCuntaoOrgModel;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.common.utils.NetworkUtils;
import com.taobao.cun.bundle.dataview.callback.DataviewServiceResultCallback;
import com.taobao.cun.bundle.dataview.model.DataKeyModel;
import com.taobao.cun.bundle.dataview.mtop.DataviewCommonResponse;
import com.taobao.cun.bundle.dataview.utils.Constants;
import com.taobao.cun.bundle.dataview.utils.JsonParserUtils;
import com.taobao.cun.bundle.foundation.account.CommonAccountService;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.callback.SimpleApiCallback;
import com.taobao.cun.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * {@link DataviewService}的实现类
 */
/* default */ final class DataviewServiceImpl implements DataviewService {

    private static final String TAG = "DataviewServiceImpl";

    @Override
    public void getDataBoardDataKeys(final boolean onlyReal, @NonNull final DataviewServiceResultCallback<List<DataKeyModel>> callback) {
        Logger.d(TAG, String.format(Locale.getDefault(), "start getDataKeys4DataBoard, onlyReal = %b", onlyReal));
        Map<String, Object> paraMap = new HashMap<>();
        // Only the CRM app id adds the session token. It also adds org ids, taken from the cached
        // org selection under the key "CuntaoCrmHomeCompat".
        if ("cuntaoCRM".equals(CunAppContext.getAppId())){
            final CommonAccountService accountService = BundlePlatform.getService(CommonAccountService.class);
            paraMap.put("accessToken", accountService.getSessionToken());
            final AccountCrmService crmAccountService = BundlePlatform.getService(AccountCrmService.class);
            SelectedCuntaoOrgModel selectedCuntaoOrgModel = crmAccountService.getSelectedCuntaoOrgFromCache("CuntaoCrmHomeCompat");
            // With no cached selection, or with an empty org id, the request carries the token but
            // neither org field.
            if (selectedCuntaoOrgModel != null && !TextUtils.isEmpty(selectedCuntaoOrgModel.getCuntaoOrg().getOrgId())){
                paraMap.put("orgId", selectedCuntaoOrgModel.getCuntaoOrg().getOrgId());
                paraMap.put("topOrgId", selectedCuntaoOrgModel.getTopCuntaoOrg().getOrgId());
            }
        }
        // Always sent, whichever app is running, so the server knows whether only real-time keys
        // are wanted.
        paraMap.put("isRealTime", onlyReal);
        SimpleApiCallback apiCallback = new SimpleApiCallback() {
            @Override
            public void onSuccess(int requestType, @NonNull Object data, Object... extraData) {
                // A response of another type, or one with an empty data string, skips this block
                // and reaches the generic failure at the end of the method.
                if (data instanceof DataviewCommonResponse){
                    DataviewCommonResponse dataObj = (DataviewCommonResponse) data;
                    if (!TextUtils.isEmpty(dataObj.getData())){
                        Logger.d(TAG, String.format(Locale.getDefault(), "getDataBoardDataKeys success, onlyReal = %b", onlyReal));
                        JSONObject jsonObject = null;
                        // Parse errors are logged and leave jsonObject null, so malformed JSON is
                        // reported as failure "1001" instead of throwing out of the network
                        // callback.
                        try {
                            jsonObject = JSON.parseObject(dataObj.getData());
                        } catch (Exception e) {
                            Logger.log(e);
                        }
                        if (jsonObject == null){
                            callback.onDataServiceFailure("1001", "数据为空");
                            return;
                        }
                        // A missing or empty "dataList" is not a failure: the caller receives an
                        // empty list.
                        JSONArray dataItemArray = jsonObject.getJSONArray("dataList");
                        List<DataKeyModel> dataKeyModels = new ArrayList<>();
                        if (dataItemArray != null && dataItemArray.size() > 0) {
                            DataKeyModel dataKeyModel;
                            for (int index = 0, size = dataItemArray.size(); index < size; index++) {
                                // Entries the parser returns as null are dropped, so the result
                                // can be shorter than the array. For example, five entries with
                                // one unparsable yield four models.
                                dataKeyModel = JsonParserUtils.parseDataKeyModel(dataItemArray.getJSONObject(index));
                                if (dataKeyModel != null) {
                                    dataKeyModels.add(dataKeyModel);
                                }
                            }
                        }
                        callback.onDataServiceSuccess(dataKeyModels);
                        return;
                    }
                }
                Logger.d(TAG, "getDataKeys4DataBoard request success, but the result isn't DataviewCommonResponse instance or the data filed of result is empty");
                callback.onDataServiceFailure("1001", "数据为空或者非法，请稍后再试");
            }

            @Override
            public void onFailure(int requestType, ResponseMessage errorInfo) {
                Logger.d(TAG, String.format(Locale.getDefault(), "getDataBoardDataKeys fail, onlyReal = %b, errCode = %s, errMes = %s",
                        onlyReal,
                        errorInfo.getRetCode(),
                        errorInfo.getRetMsg()));
                // Converts the network error into a code and message pair before passing it to the
                // caller's callback.
                Pair<String, String> errors = NetworkUtils.convertErrCode(errorInfo);
                callback.onDataServiceFailure(errors.first, errors.second);
            }
        };
        // The dedicated real-time endpoint with fixed version "1.0" is used only when the app id
        // is "cunpartner" and onlyReal is true. The partner app asking for all data takes the else
        // branch like every other app.
        if ("cunpartner".equals(CunAppContext.getAppId()) && onlyReal) {
            //获取实时数据
            BundlePlatform.getService(ApiService.class).sendRequest(Constants.Mtop.API_NAME_GET_CUN_PARTNER_REAL_DATABOARD,
                    "1.0",
                    apiCallback,
                    paraMap,
                    DataviewCommonResponse.class);
        } else {
            BundlePlatform.getService(ApiService.class).sendRequest(Constants.Mtop.API_NAME_GET_DATABOARD,
                    Constants.Mtop.API_VERSION_GET_DATABOARD,
                    apiCallback,
                    paraMap,
                    DataviewCommonResponse.class);
        }
    }

}
