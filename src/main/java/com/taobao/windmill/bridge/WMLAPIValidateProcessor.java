/*
 * Defines a hook that checks a bridge API call before it runs and returns whether the call passes,
 * an error message and extra business data.
 */
package com.taobao.windmill.bridge;

import android.content.Context;

import java.util.Map;

/**
 * 校验元
 */
public interface WMLAPIValidateProcessor {
    /**
     * 校验操作
     */
    ValidateResult onValidate(Context context, String namespace, String methodName, String param, String callbackId, String clientId);

    /**
     * When success is false, errorMessage explains the failure.
     */
    class ValidateResult {
        public boolean success;
        public String errorMessage;
        public Map<String,Object> resultMap; //业务返回参数
    }
}
