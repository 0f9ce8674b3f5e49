/*
 * Turns fastjson input into DataGroupModel and DataKeyModel objects. parseDataGroupModelList
 * parses a JSON string into groups, each group parses its "dataList" into keys, and a nested
 * "extInfo" string is parsed separately. parseUserDataKeys builds slim key models holding only a
 * key and a name. Bad or empty input yields empty lists or null models. In debug mode, an empty
 * group or key object throws instead.
 */
package com.taobao.cun.bundle.dataview.utils;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.CunAppContext;
import com.taobao.cun.bundle.dataview.model.DataGroupModel;
import com.taobao.cun.bundle.dataview.model.DataKeyModel;
import com.taobao.cun.util.Logger;

import java.util.ArrayList;
import java.util.List;

public final class JsonParserUtils {

    private JsonParserUtils() {
        throw new IllegalStateException("shouldn't init instance!");
    }

    @NonNull
    public static List<DataGroupModel> parseDataGroupModelList(@Nullable String jsonStr) {
        List<DataGroupModel> result = new ArrayList<>();

        if (TextUtils.isEmpty(jsonStr)) {
            return result;
        }

        JSONArray array = null;
        try {
            array = JSONArray.parseArray(jsonStr);
        } catch (Exception e) {
            Logger.log(e);
        }

        if (array == null || array.size() == 0) {
            return result;
        }

        DataGroupModel dataGroupModel;
        for (int i = 0, len = array.size(); i < len; i++) {
            dataGroupModel = parseDataGroupModel(array.getJSONObject(i));
            // Null groups, which come from empty objects in release mode, are skipped. In debug
            // mode such an object throws out of this method instead.
            if (dataGroupModel != null) {
                result.add(dataGroupModel);
            }
        }

        return result;
    }

    @Nullable
    public static DataGroupModel parseDataGroupModel(JSONObject object) {
        if (object == null || object.size() == 0) {
            // Debug builds fail fast on empty objects, while release builds return null so callers
            // can skip the entry.
            if (CunAppContext.isDebugMode()) {
                throw new IllegalStateException("the data module string is empty!");
            }
            return null;
        }

        DataGroupModel dataGroupModel = new DataGroupModel();

        JSONArray dataKeyArray = object.getJSONArray("dataList");
        // With a missing or empty "dataList", setDataKeyList is never called, so the group keeps
        // whatever default its model has.
        if (dataKeyArray != null && dataKeyArray.size() > 0) {
            List<DataKeyModel> dataKeyModelList = new ArrayList<>();

            DataKeyModel keyModel;
            for (int i = 0, len = dataKeyArray.size(); i < len; i++) {
                keyModel = parseDataKeyModel(dataKeyArray.getJSONObject(i));
                if (keyModel != null) {
                    dataKeyModelList.add(keyModel);
                }
            }

            dataGroupModel.setDataKeyList(dataKeyModelList);
        }

        dataGroupModel.setGroupKey(object.getString("groupKey"));

        // A non-empty "activityName" wins over "groupName". The same rule below makes a non-empty
        // "urlSchema2" win over "urlSchema".
        if(object.containsKey("activityName") && !TextUtils.isEmpty(object.getString("activityName"))){
            dataGroupModel.setGroupName(object.getString("activityName"));
        }else{
            dataGroupModel.setGroupName(object.getString("groupName"));
        }

        if(object.containsKey("urlSchema2") && !TextUtils.isEmpty(object.getString("urlSchema2"))){
            dataGroupModel.setUrlSchema(object.getString("urlSchema2"));
        }else{
            dataGroupModel.setUrlSchema(object.getString("urlSchema"));
        }

        // getBooleanValue gives false when "realTime" is missing.
        dataGroupModel.setRealTime(object.getBooleanValue("realTime"));
        dataGroupModel.setTemplateType(object.getString("templateType"));
        dataGroupModel.setOrder(object.getString("order"));
        dataGroupModel.setTag(object.getString("tag"));

        if(object.containsKey("extInfo")){
            // "extInfo" is read as a string and parsed on its own. When it is empty or unparsable,
            // no ext info is set.
            DataGroupModel.ExtInfo extInfo = parseExtInfo(object.getString("extInfo"));
            if(extInfo != null){
                dataGroupModel.setExtInfo(extInfo);
            }
        }

        return dataGroupModel;
    }

    /**
     * 解析模块的扩展配置（颜色与背景图）
     */
    @Nullable
    private static DataGroupModel.ExtInfo parseExtInfo (String extInfo){
        if(TextUtils.isEmpty(extInfo)){
            return null;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = JSONObject.parseObject(extInfo);

        } catch (Exception e) {
            Logger.log(e);
        }
        // A parse failure is logged and leaves jsonObject null. Both that case and an empty object
        // return null.
        if(jsonObject == null || jsonObject.size() == 0){
            return null;
        }
        DataGroupModel.ExtInfo result = new DataGroupModel.ExtInfo();
        result.setBackColor(jsonObject.getString("backColor"));
        result.setNumColor(jsonObject.getString("numColor"));
        result.setNameColor(jsonObject.getString("nameColor"));
        result.setMarkColor(jsonObject.getString("markColor"));
        // The background image comes from the "imageUrl" key.
        result.setBackImgUrl(jsonObject.getString("imageUrl"));
        return result;
    }
    @Nullable
    public static DataKeyModel parseDataKeyModel(JSONObject object) {
        if (object == null || object.size() == 0) {
            if (CunAppContext.isDebugMode()) {
                throw new IllegalStateException("the data filed string is empty!");
            }
            return null;
        }
        DataKeyModel dataKeyModel = new DataKeyModel();
        dataKeyModel.setDataKey(object.getString("dataKey"));

        // Unlike the urlSchema rule, the mere presence of the key decides. A "dataKeyDesc" key
        // with a null value still wins over "dataDesc", and the same holds for "dataName" over
        // "dataKeyName".
        if (object.containsKey("dataKeyDesc")) {
            dataKeyModel.setDataDesc(object.getString("dataKeyDesc"));
        } else {
            dataKeyModel.setDataDesc(object.getString("dataDesc"));
        }
        if (object.containsKey("dataName")) {
            dataKeyModel.setDataName(object.getString("dataName"));
        } else {
            dataKeyModel.setDataName(object.getString("dataKeyName"));
        }

        dataKeyModel.setDataUnit(object.getString("dataUnit"));
        dataKeyModel.setDataValue(object.getString("dataValue"));
        // Boolean.parseBoolean is true only for "true", in any case. A missing field gives null
        // and so false. Note that key models read "isRealTime" while groups read "realTime".
        dataKeyModel.setDataView(Boolean.parseBoolean(object.getString("dataView")));
        dataKeyModel.setDay(object.getString("day"));
        dataKeyModel.setGroup(object.getString("group"));
        dataKeyModel.setRealTime(Boolean.parseBoolean(object.getString("isRealTime")));
        dataKeyModel.setShowInHomepage(Boolean.parseBoolean(object.getString("showInHomepage")));
        dataKeyModel.setUnit(object.getString("unit"));
        if(object.containsKey("urlSchema2") && !TextUtils.isEmpty(object.getString("urlSchema2"))){
            dataKeyModel.setUrlSchema(object.getString("urlSchema2"));
        }else{
            dataKeyModel.setUrlSchema(object.getString("urlSchema"));
        }

        // Any operation other than exact "SUM" or "AVG" is stored as "NONE".
        dataKeyModel.setOperation(ConvertUtils.parseSummaryOperation(object.getString("operation")));
        dataKeyModel.setTag(object.getString("tag"));
        return dataKeyModel;
    }

    @NonNull
    public static List<DataKeyModel> parseUserDataKeys(JSONArray userDataKeys) {
        List<DataKeyModel> result = new ArrayList<>();

        if (userDataKeys == null || userDataKeys.size() == 0) {
            return result;
        }

        JSONObject object;
        DataKeyModel model;
        for (int i = 0, len = userDataKeys.size(); i < len; i++) {
            object = userDataKeys.getJSONObject(i);

            model = new DataKeyModel();
            model.setDataKey(object.getString("dataKey"));
            // Here "dataKeyName" is preferred over "dataName", the reverse of parseDataKeyModel.
            if(object.containsKey("dataKeyName")){
                model.setDataName(object.getString("dataKeyName"));
            }else{
                model.setDataName(object.getString("dataName"));
            }
            // 以防上游后台返回空数据
            if(!TextUtils.isEmpty(model.getDataKey()) && !TextUtils.isEmpty(model.getDataName())){
                result.add(model);
            }

        }

        return result;
    }
}
