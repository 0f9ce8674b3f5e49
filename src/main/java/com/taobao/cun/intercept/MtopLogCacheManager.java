/*
 * Keeps recorded mtop log entries in memory, newest first, plus a second list holding the last
 * snapshot or filter result handed out. getLogList and filterLogList both replace that second
 * list, and getLogByIndex reads from it. An index is therefore meaningful only against the list
 * most recently returned.
 */
package com.taobao.cun.intercept;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

public class MtopLogCacheManager {

    private List<JSONObject> mtopOriginLogList = new ArrayList<JSONObject>();
    private List<JSONObject> mtopFilterLogList = new ArrayList<JSONObject>();
    private MtopLogCacheManager() {
    }

    private static MtopLogCacheManager instance;

    public static MtopLogCacheManager getInstance() {
        if (instance == null) {
            instance = new MtopLogCacheManager();
        }
        return instance;
    }

    public synchronized List<JSONObject> getLogList() {
        mtopFilterLogList = new ArrayList<>(mtopOriginLogList);
        return mtopFilterLogList;
    }

    public JSONObject getLogByIndex(int index){
        // An index at or past the end of the last returned list gives null.
        if(index < mtopFilterLogList.size()){
            return mtopFilterLogList.get(index);
        }
        return null;
    }

    public synchronized void addLog(JSONObject request) {
        // Inserting at position 0 keeps the newest entry first.
        mtopOriginLogList.add(0, request);
    }

    public synchronized void clearLog() {
        mtopOriginLogList.clear();
    }

    public synchronized List<JSONObject> filterLogList(String filter) {
        // A blank filter gives a full copy, exactly as getLogList does.
        if (StringUtil.isBlank(filter)) {
            return getLogList();
        }
        List<JSONObject> filtedList = new ArrayList<>();
        for (JSONObject item: mtopOriginLogList) {
            String tag = item.getString("apiName");
            // The match is a case-sensitive substring test on apiName, and entries without an
            // apiName are skipped.
            if (StringUtil.isNotBlank(tag) && tag.contains(filter)) {
                filtedList.add(item);
            }
        }
        mtopFilterLogList = filtedList;
        return mtopFilterLogList;
    }
}
