/*
 * Fetches page configuration from a remote container-data API and flattens its sections into a map
 * from business code to a list of name/value string maps, delivered through ConfigCallBack. A
 * lazily created singleton holds a preview flag; when it is set, requests go to the draft-data API
 * instead. Parsing runs inside the network success callback: the bytes become JSON,
 * data.page.sections is located, and buildData converts it. Missing structure, non-byte payloads,
 * parse errors and network failures all end in onFailure with a message.
 */
package com.alibaba.cun.assistant.work.config;

import android.support.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.basic.BundlePlatform;
import com.taobao.cun.bundle.foundation.network.ApiService;
import com.taobao.cun.bundle.foundation.network.ResponseMessage;
import com.taobao.cun.bundle.foundation.network.callback.SimpleApiCallback;
import com.taobao.cun.util.Logger;
import com.taobao.cun.util.StringUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class OldCunPartnerConfigurationHelper {

    /**
     * Receives the outcome of getConfigDataFromNet; the failure message comes from the parser, the
     * network layer, or a fixed unknown-error text.
     */
    public interface ConfigCallBack {
        void onSuccess(HashMap<String, List<HashMap<String, String>>> configData);

        void onFailure(String failMessage);
    }

    private static final String API_LOAD_CONFIG = "mtop.cuntao.page.container.data";
    private static final String API_PREVIEW = "mtop.cuntao.page.container.draftdata";

    private static OldCunPartnerConfigurationHelper instance = null;

    /**
     * Creates the instance on the first call and returns that same object afterwards; there is no
     * locking around the null check.
     */
    public static OldCunPartnerConfigurationHelper getInstance() {
        if (null == instance) {
            instance = new OldCunPartnerConfigurationHelper();
        }
        return instance;
    }

    private OldCunPartnerConfigurationHelper() {
    }

    /**
     * Read when each request is sent to pick the endpoint, so a change affects only requests made
     * after it.
     */
    private boolean isPreview;

    /**
     * 从网络获取配置数据
     */
    public void getConfigDataFromNet(final String scene, String appKey,
                                     String appVersion,
                                     final String pageVersion, final ConfigCallBack configCallBack) {
        // Only scene, appKey and appVersion are sent to the server; pageVersion stays local and is
        // only joined with scene for the conversion step.
        Map<String, Object> params = new HashMap<>();
        params.put("scene", scene);
        params.put("appKey", appKey);
        params.put("appVersion", appVersion);
        // Both endpoints are called at version 2.0 with identical parameters; the preview check
        // happens here, at send time.
        BundlePlatform.getService(ApiService.class).sendRequest(isPreview ? API_PREVIEW : API_LOAD_CONFIG, "2.0",
                new SimpleApiCallback() {

                    @Override
                    public void onSuccess(int requestType, @NonNull Object data, Object... args) {
                        super.onSuccess(requestType, data, args);
                        // Only a byte array payload is parsed; any other type is reported as an
                        // unknown error.
                        if (data instanceof byte[]) {
                            // Decoded with the platform default charset.
                            String responseObj = new String((byte[]) data);
                            try {
                                JSONObject result = JSONObject.parseObject(responseObj);
                                if (result.getJSONObject("data") != null) {
                                    JSONObject data1 = result.getJSONObject("data");
                                    // If the response has no data.page.sections, onFailure is
                                    // invoked instead.
                                    if (data1.getJSONObject("page") != null &&
                                            data1.getJSONObject("page").getJSONArray("sections") != null) {
                                        // The page code joins scene and pageVersion with an
                                        // underscore, e.g. scene home and pageVersion 3 give
                                        // home_3.
                                        HashMap<String, List<HashMap<String, String>>> dataMap = buildData(scene + "_" + pageVersion, data1.getJSONObject("page").getJSONArray("sections"));
                                        configCallBack.onSuccess(dataMap);
                                        return;
                                    }
                                }
                                configCallBack.onFailure("未知错误");
                            } catch (Exception e) {
                                e.printStackTrace();
                                // Invalid JSON or a conversion error reports the exception
                                // message, which may be null.
                                configCallBack.onFailure(e.getMessage());
                            }
                        } else {
                            configCallBack.onFailure("未知错误");
                        }
                    }

                    @Override
                    public void onFailure(int requestType, ResponseMessage responseMsg) {
                        super.onFailure(requestType, responseMsg);
                        // Logs the network layer's message and forwards the same text to the
                        // caller.
                        Logger.i("OldCunPartnerConfigurationHelper", responseMsg.genMessage());
                        configCallBack.onFailure(responseMsg.genMessage());
                    }
                }, params, null);
    }

    /**
     * 将网络结果转换
     */
    private HashMap<String, List<HashMap<String, String>>> buildData(String pageCode, JSONArray dataArr) {
        // Builds one entry per section that has a non-blank bizCode and at least one item; each
        // item becomes a map from its content.datas names to string values.
        HashMap<String, List<HashMap<String, String>>> dataMap = new HashMap<>();
        try {
            for (int index = 0; index < dataArr.size(); index++) {
                JSONObject item = dataArr.getJSONObject(index);
                String bizCode = item.getString("bizCode");
                List<HashMap<String, String>> itemList = new ArrayList<>();
                if (StringUtil.isNotBlank(bizCode)) {
                    if (bizCode.contains("_")) {
                        // Keeps only the text after the first underscore, e.g. cunpartner_tools_a
                        // becomes tools_a; codes without an underscore are kept whole.
                        bizCode = bizCode.substring(bizCode.indexOf("_") + 1, bizCode.length());
                    }
                    JSONArray itemContent = item.getJSONArray("items");
                    if (itemContent != null) {
                        for (int k = 0; k < itemContent.size(); k++) {
                            HashMap<String, String> itemMap = new HashMap<>();
                            JSONObject itemMapData = itemContent.getJSONObject(k);
                            // Items without content.datas still add an empty map, so list
                            // positions match the items array.
                            if (itemMapData.getJSONObject("content") != null &&
                                    itemMapData.getJSONObject("content").getJSONArray("datas") != null) {
                                JSONArray datas = itemMapData.getJSONObject("content").getJSONArray("datas");
                                for (int mapIndex = 0; mapIndex < datas.size(); mapIndex++) {
                                    String mapKey = datas.getJSONObject(mapIndex).getString("name");
                                    String mapValue = datas.getJSONObject(mapIndex).getString("value");
                                    // Blank names are dropped, a repeated name keeps the last
                                    // value, and a missing value is stored as null.
                                    if (StringUtil.isNotBlank(mapKey)) {
                                        itemMap.put(mapKey, mapValue);
                                    }
                                }
                            }
                            itemList.add(itemMap);
                        }
                    }
                }
                // Sections with a blank bizCode or no items are skipped; two sections whose
                // shortened codes match overwrite each other, and the later one wins.
                if (!itemList.isEmpty()) {
                    dataMap.put(bizCode, itemList);
                }
            }
            Logger.i("OldCunPartnerConfigurationHelper", dataMap.toString());

        } catch (Exception e) {
            // An exception stops the loop but keeps sections already stored, so the returned map
            // may be partial; the section being built when it fails is lost.
            e.printStackTrace();
        }
        return dataMap;
    }

    public boolean isPreview() {
        return isPreview;
    }

    /**
     * Takes effect on the next getConfigDataFromNet call.
     */
    public void setPreview(boolean toPreview) {
        this.isPreview = toPreview;
    }
}
