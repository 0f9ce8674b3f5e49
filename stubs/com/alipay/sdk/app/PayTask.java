/*
 * Stand-in for the Alipay payment SDK's pay task (the cashier can't be had here). Every payment
 * answers unpaid, as the user leaving the cashier: resultStatus 6001. Only a test's own call to
 * answerWith may set another answer.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static Map<String, String> answer;

    public PayTask(Activity activity) {
    }

    /** For tests only: the cashier's next answers (resultStatus, memo, result); null for unpaid. */
    public static void answerWith(Map<String, String> cashierAnswer) {
        answer = cashierAnswer;
    }

    public Map<String, String> payV2(String orderInfo, boolean showLoading) {
        if (answer != null) {
            return new HashMap<>(answer);
        }
        Map<String, String> unpaid = new HashMap<>();
        unpaid.put("resultStatus", "6001");
        unpaid.put("memo", "用户中途取消");
        unpaid.put("result", "");
        return unpaid;
    }
}
