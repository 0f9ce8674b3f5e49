/*
 * Static helpers that turn a JSON object into a CunAddFeedBackInfo, copy JSON objects into string
 * maps, split comma lists and test whether a time lies inside an optional window.
 */
package com.taobao.cun.bundle.foundation.feedback.util;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.foundation.feedback.CunAddFeedBackInfo;
import com.taobao.cun.util.Logger;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CommonUtil {

    /**
     * Returns null for null input; the four string fields are set outside the try, so they survive
     * a failure while the collections are parsed.
     */
    public static CunAddFeedBackInfo parseToFeedbackInfo(JSONObject jsonObject) {
        if (jsonObject == null) {
            return null;
        }
        CunAddFeedBackInfo addFeedBackInfo = new CunAddFeedBackInfo();
        addFeedBackInfo.subject = jsonObject.getString("subject");
        addFeedBackInfo.description = jsonObject.getString("description");
        addFeedBackInfo.source = jsonObject.getString("source");
        addFeedBackInfo.referrerUrl = jsonObject.getString("referrerUrl");
        // Each collection is set to an empty container before it is filled; if a step throws, such
        // as a non-string value in businessFlags failing the cast in addTOMap, the error is logged
        // and the fields after it are not assigned here.
        try{
            addFeedBackInfo.businessFlags = new HashMap<>();
            CommonUtil.addTOMap(jsonObject.getJSONObject("businessFlags"), addFeedBackInfo.businessFlags);
            addFeedBackInfo.fileList = new HashMap<>();
            CommonUtil.addTOMap(jsonObject.getJSONObject("fileList"), addFeedBackInfo.fileList);
            addFeedBackInfo.flags = new ArrayList<>();
            CommonUtil.addToList(jsonObject.getString("flags"), addFeedBackInfo.flags);
        }catch (Exception e){
            Logger.log(e);
        }
        return addFeedBackInfo;
    }

    public static void addTOMap(JSONObject jsonObject, Map<String, String> map) {
        if (jsonObject == null || map == null) {
            return;
        }

        for (String key : jsonObject.keySet()) {
            // Each value is cast to String, so a number or nested object in the JSON throws
            // ClassCastException to the caller.
            map.put(key, (String)jsonObject.get(key));
        }
    }

    public static void addToList(String str, List<String> list) {
        if (TextUtils.isEmpty(str) || list == null) {
            return;
        }
        // String.split keeps empty middle items but drops trailing ones: "a,,b," gives [a, "", b].
        String[] arr = str.split(",");

        for (int i = 0; i < arr.length; i++) {
            if (arr[i] instanceof String) {
               list.add(arr[i]);
            }
        }
    }

    /**
     * A bound at or below zero is treated as open. With start=100 and end=0, current=150 gives
     * true and current=50 gives false; when both bounds are positive, both ends are inclusive.
     */
    public static boolean isInScopeTime(long current, long start, long end) {

        if(start <= 0 && end <= 0){// 都等于0 都满足
            return true;
        }
        if(start > 0 && end > 0){// 都大于0 则判断范围
            return current>= start && current <= end;
        }

        if(start <= 0 && end > 0){// start 小于等于0，只判断end
            return current <= end;
        }

        if(start > 0 && end <= 0){// end 小于等于0，只判断start
            return current >= start;
        }
        return false;
    }

}
