/*
 * Holds a loaded template's text, its parsed JSON, whether it came from cache, and its load status
 * and timings.
 */
package com.taobao.android.dinamic.tempate.manager;

import com.alibaba.fastjson.JSONObject;

public class TemplateResult {
    public String content;
    public JSONObject jsonObject;
    public boolean fromCache;
    public int loadStatus = 0;
    public long startTime = 0;
    public long parseTime = 0;
    public long renderTime = 0;
    public long endTime = 0;

    public TemplateResult() {
    }

    /**
     * Copies four perf values; endTime keeps its old value, and a null perfInfo throws
     * NullPointerException.
     */
    public void applyPerfInfo(TemplatePerfInfo perfInfo) {
        loadStatus = perfInfo.loadStatus;
        startTime = perfInfo.startTime;
        parseTime = perfInfo.parseTime;
        renderTime = perfInfo.renderTime;
    }
}
