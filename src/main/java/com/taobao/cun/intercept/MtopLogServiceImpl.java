/*
 * Exposes MtopLogService by delegating every call to the shared MtopLogCacheManager instance. All
 * callers therefore see the same recorded entries and the same last snapshot for index lookups.
 */
package com.taobao.cun.intercept;

import com.alibaba.fastjson.JSONObject;
import com.taobao.cun.bundle.foundation.network.MtopLogService;

import java.util.List;

public class MtopLogServiceImpl implements MtopLogService {

    @Override
    public List<JSONObject> getLogList() {
        return MtopLogCacheManager.getInstance().getLogList();
    }

    @Override
    public List<JSONObject> filterLogList(String filter) {
        return MtopLogCacheManager.getInstance().filterLogList(filter);
    }

    @Override
    public JSONObject getLogByIndex(int index) {
        return MtopLogCacheManager.getInstance().getLogByIndex(index);
    }

    @Override
    public void clearLog() {
        MtopLogCacheManager.getInstance().clearLog();
    }
}
