package com.alibaba.cun.assistant.module.message.util;

import com.alibaba.cun.assistant.work.tools.BaseTraceUtil;

import java.util.Map;

/**
 * Sends message-page events to the platform TraceService under the message module and page.
 */
public class MessageTraceUtil {

    public static final String MODULENAME = "CUNPartner_BUNDLE_Message";

    public static final String PAGE = "Page_CUN_Partner_Message";

    public static void widgetUsed(String widgetId, Map<String, String> properties) {
        BaseTraceUtil.widgetUsed(PAGE, widgetId, properties);
    }

    public static void traceFail(String operation, String cause, String errorCode, String errorMessage) {
        BaseTraceUtil.traceFail(MODULENAME, operation, cause, errorCode, errorMessage);
    }
}
