/*
 * Holds the reply to the rule-id check request; needNotify is true only when the nested data
 * string parses as a boolean true, meaning a case-insensitive "true", and is false for a null
 * result or any other text.
 */
package com.alibaba.cun.assistant.work.update.custom;

import android.support.annotation.Keep;

import mtopsdk.mtop.domain.BaseOutDo;

@Keep
public class CustomCheckResponse extends BaseOutDo {

    public Result data;

    @Override
    public Result getData() {
        return data;
    }

    public boolean needNotify() {
        return data != null && Boolean.parseBoolean(data.data);
    }

    @Keep
    public static class Result {
        public String data;
    }

}
