/*
 * Holds a loaded template's content, its parsed JSON and timing fields. applyPerfInfo copies stage
 * and three times from a TemplatePerfInfo but leaves totalTime, content and jsonObject unchanged.
 */
package com.taobao.android.trade.template.manager;

import com.alibaba.fastjson.JSONObject;

/**
 * 模板加载的返回值封装类
 */
public class TemplateResult {
    public String content;
    public JSONObject jsonObject;
    public int stage = 0;

    public long startTime = 0;
    public long parseTime = 0;
    public long renderTime = 0;
    public long totalTime = 0;

    public void applyPerfInfo(TemplatePerfInfo info) {
        stage = info.stage;
        startTime = info.startTime;
        parseTime = info.parseTime;
        renderTime = info.renderTime;
    }
}
