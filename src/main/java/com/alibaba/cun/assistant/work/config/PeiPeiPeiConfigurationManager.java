/*
 * Loads page configuration from the same remote container-data API as the older helper but keeps
 * values as JSON. It returns a JSONObject that maps each section's bizCode to an array of item
 * objects. A lazily created singleton holds a preview flag, set by the QR intercept, that switches
 * requests to the draft-data API. The success callback decodes the bytes, finds data.page.sections
 * and hands them to buildSectionsData. That method calls the recursive buildDataValue for each
 * named value, so nested content.datas lists become nested arrays of objects. A missing structure,
 * a non-byte payload, a parse error or a network failure ends in onFailure.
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

import java.util.HashMap;
import java.util.Map;

public class PeiPeiPeiConfigurationManager {

    /**
     * Success receives the converted JSONObject; failure receives a message from the parser, the
     * network layer, or a fixed unknown-error text.
     */
    public interface ConfigCallBack {
        void onSuccess(JSONObject configData);

        void onFailure(String failMessage);
    }

    private static final String API_LOAD_CONFIG = "mtop.cuntao.page.container.data";
    private static final String API_PREVIEW = "mtop.cuntao.page.container.draftdata";

    private static PeiPeiPeiConfigurationManager instance = null;

    /**
     * Creates the instance on the first call and returns that same object afterwards; there is no
     * locking around the null check.
     */
    public static PeiPeiPeiConfigurationManager getInstance() {
        if (null == instance) {
            instance = new PeiPeiPeiConfigurationManager();
        }
        return instance;
    }

    private PeiPeiPeiConfigurationManager() {
    }

    /**
     * Read when each request is sent to pick the endpoint; ConfigPreviewIntercept sets it to true
     * after a matching scan.
     */
    private boolean isPreview;

    /**
     * 从网络获取配置数据
     */
    public void getConfigDataFromNet(final String scene, String appKey,
                                     String appVersion,
                                     final String pageVersion, final ConfigCallBack configCallBack) {
        // Only scene, appKey and appVersion go to the server; pageVersion is only joined with
        // scene for the conversion step.
        Map<String, Object> params = new HashMap<>();
        params.put("scene", scene);
        params.put("appKey", appKey);
        params.put("appVersion", appVersion);
        BundlePlatform.getService(ApiService.class).sendRequest(isPreview ? API_PREVIEW : API_LOAD_CONFIG, "2.0",
                new SimpleApiCallback() {

                    @Override
                    public void onSuccess(int requestType, @NonNull Object data, Object... args) {
                        super.onSuccess(requestType, data, args);
                        // Non-byte payloads are treated as unknown errors; bytes are decoded with
                        // the platform default charset.
                        if (data instanceof byte[]) {
                            String responseObj = new String((byte[]) data);
                            try {
                                JSONObject result = JSONObject.parseObject(responseObj);
                                if (result.getJSONObject("data") != null) {
                                    JSONObject data1 = result.getJSONObject("data");
                                    // If data.page.sections is missing, onFailure is called below.
                                    if (data1.getJSONObject("page") != null &&
                                            data1.getJSONObject("page").getJSONArray("sections") != null) {
                                        // For example, scene home and pageVersion 3 give the page
                                        // code home_3.
                                        JSONObject dataJSONObject = buildSectionsData(scene + "_" + pageVersion, data1.getJSONObject("page").getJSONArray("sections"));
                                        configCallBack.onSuccess(dataJSONObject);
                                        return;
                                    }
                                }
                                // Reached when the data object or its page structure is absent.
                                configCallBack.onFailure("未知错误");
                            } catch (Exception e) {
                                e.printStackTrace();
                                // The exception message may be null.
                                configCallBack.onFailure(e.getMessage());
                            }
                        } else {
                            configCallBack.onFailure("未知错误");
                        }
                    }

                    @Override
                    public void onFailure(int requestType, ResponseMessage responseMsg) {
                        super.onFailure(requestType, responseMsg);
                        // Logs under the older helper's tag, then forwards the network layer's
                        // message.
                        Logger.i("OldCunPartnerConfigurationHelper", responseMsg.genMessage());
                        configCallBack.onFailure(responseMsg.genMessage());
                    }
                }, params, null);
    }

    /**
     * Unlike the older helper, bizCode is used whole, and items without content.datas are skipped
     * rather than added as empty entries. Values also keep their JSON types. A section is stored
     * only when at least one item produced an object, and a repeated bizCode overwrites the
     * earlier one.
     */
    private JSONObject buildSectionsData(String pageCode, JSONArray sectionsJSONArray) {
        JSONObject dataMap = new JSONObject();
        try {
            for (int index = 0; index < sectionsJSONArray.size(); index++) {
                JSONObject sectionItemJSONObject = sectionsJSONArray.getJSONObject(index);
                String bizCode = sectionItemJSONObject.getString("bizCode");
                if (StringUtil.isNotBlank(bizCode)) {
                    JSONArray itemContent = sectionItemJSONObject.getJSONArray("items");
                    JSONArray dataMapArray = new JSONArray();
                    if (null != itemContent) {
                        for (int k = 0; k < itemContent.size(); k++) {
                            JSONObject itemMapData = itemContent.getJSONObject(k);
                            if (itemMapData.getJSONObject("content") != null &&
                                    itemMapData.getJSONObject("content").getJSONArray("datas") != null) {
                                JSONArray datas = itemMapData.getJSONObject("content").getJSONArray("datas");
                                // One object is made per item that has content.datas; it stays
                                // empty if every name is blank.
                                JSONObject dataItemMap = new JSONObject();
                                for (int mapIndex = 0; mapIndex < datas.size(); mapIndex++) {
                                    String mapKey = datas.getJSONObject(mapIndex).getString("name");
                                    if (StringUtil.isNotBlank(mapKey)) {
                                        // Values pass through buildDataValue, so nested lists are
                                        // converted recursively; a repeated name keeps the last
                                        // value.
                                        dataItemMap.put(mapKey, buildDataValue(datas.getJSONObject(mapIndex)));
                                    }

                                }

                                dataMapArray.add(dataItemMap);
                            }
                        }
                        if (!dataMapArray.isEmpty()) {
                            dataMap.put(bizCode, dataMapArray);

                        }
                    }
                }
            }
            Logger.i("OldCunPartnerConfigurationHelper", dataMap.toString());

        } catch (Exception e) {
            // An exception ends the conversion but keeps sections stored so far, so callers may
            // get a partial object.
            e.printStackTrace();
        }
        return dataMap;

    }


    /**
     * Returns null when the object is null or has no value key, and the raw value when it is not
     * an array. Otherwise it returns an array with one object per element. For example, value
     * [{content:{datas:[{name:a,value:1}]}}] becomes [{a:1}].
     */
    public Object buildDataValue(JSONObject dataJSONObject) {
        if (dataJSONObject != null && dataJSONObject.containsKey("value")) {
            if (dataJSONObject.get("value") instanceof JSONArray) {
                JSONArray valueArray = dataJSONObject.getJSONArray("value");
                JSONArray valueTransformArray = new JSONArray();
                for (Object value : valueArray) {
                    // Created before the type check, so a non-object element or one without
                    // content.datas still adds an empty object, keeping the output length equal to
                    // the input.
                    JSONObject valueTransferItem = new JSONObject();
                    if (value instanceof JSONObject) {
                        JSONObject valueJsonObject = (JSONObject) value;
                        if (valueJsonObject.getJSONObject("content") != null) {
                            if (valueJsonObject.getJSONObject("content").getJSONArray("datas") != null) {
                                JSONArray datasArray = valueJsonObject.getJSONObject("content").getJSONArray("datas");
                                for (int index = 0; index < datasArray.size(); index++) {
                                    if (datasArray.getJSONObject(index) != null && StringUtil.isNotBlank(datasArray.getJSONObject(index).getString("name"))) {

                                        // Recurses into each named entry, so the output nests as
                                        // deeply as the input does.
                                        valueTransferItem.put(datasArray.getJSONObject(index).getString("name"), buildDataValue(datasArray.getJSONObject(index)));
                                    }

                                }
                            }
                        }
                    }
                    valueTransformArray.add(valueTransferItem);
                }
                return valueTransformArray;
            } else {
                // Strings, numbers, booleans, nested objects and an explicit null are returned as
                // stored.
                return dataJSONObject.get("value");
            }
        }
        return null;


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
