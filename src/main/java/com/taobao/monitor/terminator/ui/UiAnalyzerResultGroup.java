/*
 * Holds per-analyzer results keyed by name and renders them as a summary line, a detail block or a
 * name-to-summary map. Entries come from HashMap iteration, so their order in the output strings
 * is unspecified.
 */
package com.taobao.monitor.terminator.ui;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 聚合的ui分析结果
 */
public class UiAnalyzerResultGroup {

    private final Map<String, UiAnalyzerResult> results = new HashMap<String, UiAnalyzerResult>();

    /**
     * A second result under the same name replaces the first.
     */
    public void addResult(String type, UiAnalyzerResult result) {
        results.put(type, result);
    }

    /**
     * Each entry with a non-empty summary adds "Name:summary_", so two entries give "A:s1_B:s2_"
     * in some order. With no such entries the result is "".
     */
    public String getSummary() {
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, UiAnalyzerResult> item : results.entrySet()) {
            UiAnalyzerResult itemResult = item.getValue();
            if (itemResult != null) {
                if (!TextUtils.isEmpty(itemResult.getSummary())) {
                    result.append(item.getKey()).append(":");
                    result.append(itemResult.getSummary());
                    result.append("_");
                }
            }
        }
        return result.toString();
    }

    /**
     * Filters on the summary like getSummary, but writes each entry's detail on its own line.
     */
    public String getDetail() {
        StringBuilder result = new StringBuilder();
        for (Map.Entry<String, UiAnalyzerResult> item : results.entrySet()) {
            UiAnalyzerResult itemResult = item.getValue();
            if (itemResult != null) {
                if (!TextUtils.isEmpty(itemResult.getSummary())) {
                    result.append(item.getKey()).append(":");
                    result.append(itemResult.getDetail());
                    result.append("\n");
                }
            }
        }
        return result.toString();
    }

    /**
     * Returns null rather than an empty map when nothing was added. Unlike the string methods, it
     * includes every entry whatever its summary.
     */
    public Map<String, String> toAppearance() {
        Map<String, String> values = null;
        if (hasResults()) {
            values = new HashMap<String, String>();
            for (Map.Entry<String, UiAnalyzerResult> item : results.entrySet()) {
                UiAnalyzerResult itemResult = item.getValue();
                values.put(item.getKey(), itemResult.getSummary());
            }
        }
        return values;
    }

    public boolean hasResults() {
        return results.size() > 0;
    }

}
