/*
 * Copies the resultStatus, result and memo entries of the pay SDK's raw map into three read-only
 * fields.
 */
package com.taobao.cun.bundle.alipay;

import java.util.Map;

/**
 * The pay SDK's answer: its resultStatus, memo and result entries.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(Map<String, String> rawResult) {
        // A null map leaves all three fields null instead of throwing, and a key missing from the
        // map also gives null.
        if (rawResult == null) {
            return;
        }
        resultStatus = rawResult.get("resultStatus");
        result = rawResult.get("result");
        memo = rawResult.get("memo");
    }

    public String getResultStatus() {
        return resultStatus;
    }

    public String getMemo() {
        return memo;
    }

    public String getResult() {
        return result;
    }
}
