/*
 * Describes one HTTP request for the shared task base. The URL and optional retry policy go to the
 * superclass. The nested Builder collects redirect, retry count, timeouts, headers and params, and
 * they are copied into the task when it is built. Callers chain Builder setters and then call
 * build, and the task itself exposes only getters. Success means a status code of exactly "200",
 * and a network error is any code that begins with a minus sign.
 */
package com.taobao.alimama.net.core.task;

import com.taobao.alimama.net.core.state.NetRequestRetryPolicy;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class AliHttpRequestTask extends AbsNetRequestTask {

    private static final String SUCCESS_CODE = "200";

    private boolean isRedirect; // 是否支持重定向
    private int retryTimes;     // 请求失败重试次数
    private int readTimeout;    // 读取时允许的超时
    private int connectTimeout; // 连接时的超时

    private Map<String, String> headers;
    private Map<String, String> params;

    /**
     * HTTP网络请求的Task
     * @param builder 请求Task的参数构建器。
     */
    public AliHttpRequestTask(Builder builder) {
        // The retry policy is null when the one-argument Builder constructor was used.
        super(builder.url, builder.retryPolicy);
        this.isRedirect = builder.isRedirect;
        this.retryTimes = builder.maxRetryTimes;
        this.readTimeout = builder.readTimeout;
        this.connectTimeout = builder.connectTimeout;
        // Headers are stored as given, so this is null if addHeader was never called.
        this.headers = builder.headers;
        // With no params added, an empty map is used, so getParams never returns null. Otherwise
        // the result is a read-only view over the builder's own map, so later addParam calls on
        // that same builder still show through.
        this.params = builder.params == null
                ? Collections.<String, String>emptyMap()
                : Collections.unmodifiableMap(builder.params);
    }

    /**
     * @return 是否进行重定向操作。
     */
    public boolean isRedirect() {
        return isRedirect;
    }

    /**
     * @return 支持请求的重试次数。
     */
    public int getRetryTimes() {
        return retryTimes;
    }

    /**
     * @return 请求的超时时间
     */
    public int getReadTimeout() {
        return readTimeout;
    }

    /**
     * @return 请求的超时时间
     */
    public int getConnectTimeout() {
        return connectTimeout;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public Map<String, String> getParams() {
        return params;
    }

    /**
     * @param code http的状态码
     * @return 请求是否执行成功。
     */
    @Override
    public boolean isSuccess(String code) {
        // Only the exact string "200" counts; "201" or a null code gives false.
        return SUCCESS_CODE.equals(code);
    }

    @Override
    public boolean isNetworkError(String code) {
        // The code must not be null. For example, "-1" is a network error while "404" is not.
        return code.startsWith("-");
    }

    /**
     * Task的参数构建器。
     */
    public static class Builder {
        /**
         * Multiplier for the default timeouts below, each 30 * 1000 = 30000.
         */
        private static final int SECOND = 1000;

        private final String url;
        private boolean isRedirect = true;
        private int maxRetryTimes = 3;
        private int readTimeout = 30 * SECOND;
        private int connectTimeout = 30 * SECOND;
        private final NetRequestRetryPolicy retryPolicy;
        private Map<String, String> params;
        private Map<String, String> headers;

        public Builder(String url) {
            this(url, null);
        }

        public Builder(String url, NetRequestRetryPolicy retryPolicy) {
            this.url = url;
            this.retryPolicy = retryPolicy;
        }

        public Builder setRedirect(boolean redirect) {
            isRedirect = redirect;
            return this;
        }

        public Builder setRetryTimes(int times) {
            this.maxRetryTimes = times;
            return this;
        }

        public Builder setReadTimeout(int timeout) {
            this.readTimeout = timeout;
            return this;
        }

        public Builder setConnectTimeout(int timeout) {
            this.connectTimeout = timeout;
            return this;
        }

        /**
         * The map is created on first use with a small initial capacity, and a repeated key
         * replaces the earlier value.
         */
        public Builder addParam(String key, String value) {
            if (params == null) {
                params = new HashMap<>(4);
            }

            params.put(key, value);

            return this;
        }

        /**
         * Uses the same create-on-first-use and overwrite rule as addParam, but for headers.
         */
        public Builder addHeader(String key, String value) {
            if (headers == null) {
                headers = new HashMap<>(5);
            }

            headers.put(key, value);

            return this;
        }

        public AliHttpRequestTask build() {
            return new AliHttpRequestTask(this);
        }
    }
}
