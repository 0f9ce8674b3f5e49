/*
 * Unwraps the nested reply data.result.result to reach the homepage config string.
 * getSolutionConfig yields null when any level is missing or the success flag isn't true, and
 * getHomepageConfig passes that null through.
 */
package com.alibaba.cun.assistant.account.mtop;

import android.support.annotation.Keep;
import android.support.annotation.Nullable;

import mtopsdk.mtop.domain.BaseOutDo;

@Keep
public class SolutionConfigResponse extends BaseOutDo {
    public SolutionConfigInfo data;

    @Override
    public SolutionConfigInfo getData() {
        return data;
    }

    @Nullable
    public SolutionConfig getSolutionConfig() {
        // success is a string, and Boolean.parseBoolean accepts only "true" in any case, so "1",
        // "yes" or null all count as failure.
        if (data == null || data.result == null || !Boolean.parseBoolean(data.result.success)) {
            return null;
        }
        return data.result.result;
    }

    @Nullable
    public String getHomepageConfig() {
        SolutionConfig solutionConfig = getSolutionConfig();
        return solutionConfig == null ? null : solutionConfig.homepageConfig;
    }

    @Keep
    public static class SolutionConfigInfo {
        public SolutionConfigResult result;
    }

    @Keep
    public static class SolutionConfigResult {
        public String exception;
        public String success;
        public SolutionConfig result;
    }

    @Keep
    public static class SolutionConfig {
        public String homepageConfig;
    }
}
