/* Stand-in for the network SDK's inner request seen by interceptors: url, method, headers, body. */
package anet.channel.request;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class Request {
    private final String url;
    private final String method;
    private final Map<String, String> headers;
    private final byte[] body;
    private final String bizId;
    private final int connectTimeout;
    private final int readTimeout;

    Request(Builder builder) {
        this.url = builder.url;
        this.method = builder.method;
        this.headers = new HashMap<>(builder.headers);
        this.body = builder.body;
        this.bizId = builder.bizId;
        this.connectTimeout = builder.connectTimeout;
        this.readTimeout = builder.readTimeout;
    }

    public String getBizId() {
        return bizId;
    }

    public int getConnectTimeout() {
        return connectTimeout;
    }

    public int getReadTimeout() {
        return readTimeout;
    }

    public String getUrlString() {
        return url;
    }

    public String getHost() {
        return Uri.parse(url).getHost();
    }

    public String getMethod() {
        return method;
    }

    public Map<String, String> getHeaders() {
        return headers;
    }

    public byte[] getBodyBytes() {
        return body;
    }

    public Builder newBuilder() {
        Builder builder = new Builder().setUrl(url).setMethod(method).setBody(body).setBizId(bizId)
                .setConnectTimeout(connectTimeout).setReadTimeout(readTimeout);
        builder.headers.putAll(headers);
        return builder;
    }

    public static class Builder {
        private String url;
        private String method = "GET";
        private final Map<String, String> headers = new HashMap<>();
        private byte[] body;
        private String bizId;
        private int connectTimeout;
        private int readTimeout;

        public Builder setBizId(String bizId) {
            this.bizId = bizId;
            return this;
        }

        public Builder setConnectTimeout(int timeout) {
            this.connectTimeout = timeout;
            return this;
        }

        public Builder setReadTimeout(int timeout) {
            this.readTimeout = timeout;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setMethod(String method) {
            if (method != null) this.method = method;
            return this;
        }

        public Builder setBody(byte[] body) {
            this.body = body;
            return this;
        }

        public Builder addHeader(String key, String value) {
            headers.put(key, value);
            return this;
        }

        /** Adds a query parameter to the url. */
        public Builder addParam(String key, String value) {
            url = Uri.parse(url).buildUpon().appendQueryParameter(key, value).build().toString();
            return this;
        }

        public Request build() {
            return new Request(this);
        }
    }
}
