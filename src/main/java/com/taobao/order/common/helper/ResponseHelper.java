package com.taobao.order.common.helper;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Reads the gateway's answers for the order screens: the data object, rate limiting and the
 * error text shown to the user.
 */
public class ResponseHelper {

    public static final String SYSTEM_ERROR_TIPS = "网络不给力，请稍后再试";

    /** The answer's data parsed as the given class; null without data. */
    public static <T> T getResult(MtopResponse response, Class<T> clazz) {
        if (response == null || response.getDataJsonObject() == null) {
            return null;
        }
        try {
            return JSON.parseObject(response.getDataJsonObject().toString(), clazz);
        } catch (Exception e) {
            return null;
        }
    }

    /** The gateway limits the calls (its flow-control answer). */
    public static boolean isLimit(MtopResponse response) {
        return response != null && "FAIL_SYS_TRAFFIC_LIMIT".equals(response.getRetCode());
    }

    public static boolean isAliPayError(MtopResponse response) {
        return response != null && response.getRetCode() != null
                && response.getRetCode().toUpperCase().contains("ALIPAY");
    }

    public static String getSystemErrorTips(MtopResponse response) {
        return SYSTEM_ERROR_TIPS;
    }

    public static void showErrorToast(MtopResponse response, Context context) {
        String msg = response == null ? null : response.getRetMsg();
        Toast.makeText(context, TextUtils.isEmpty(msg) ? SYSTEM_ERROR_TIPS : msg, Toast.LENGTH_SHORT).show();
    }

    public static void showSystemErrorToast(MtopResponse response, Context context) {
        Toast.makeText(context, getSystemErrorTips(response), Toast.LENGTH_SHORT).show();
    }
}
