/* Stand-in for the network SDK's request. */
package anetwork.channel.entity;

import java.util.ArrayList;
import java.util.List;

import anet.channel.request.ByteArrayEntry;
import anetwork.channel.Header;
import anetwork.channel.Param;
import anetwork.channel.Request;

public class RequestImpl implements Request {
    private final String url;
    private String method = "GET";
    private final List<Header> headers = new ArrayList<>();
    private List<Param> params = new ArrayList<>();
    private ByteArrayEntry bodyEntry;
    private int connectTimeout = 15000;
    private int readTimeout = 15000;
    private String charset = "UTF-8";
    private boolean followRedirects = true;
    private int retryTime;

    public RequestImpl(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public void setMethod(String method) {
        this.method = method;
    }

    @Override
    public String getMethod() {
        return method;
    }

    @Override
    public void addHeader(final String key, final String value) {
        headers.add(new Header() {
            @Override
            public String getName() {
                return key;
            }

            @Override
            public String getValue() {
                return value;
            }
        });
    }

    @Override
    public void setHeaders(List<Header> list) {
        headers.clear();
        if (list != null) headers.addAll(list);
    }

    @Override
    public List<Header> getHeaders() {
        return headers;
    }

    @Override
    public void setParams(List<Param> params) {
        this.params = params == null ? new ArrayList<Param>() : params;
    }

    @Override
    public List<Param> getParams() {
        return params;
    }

    @Override
    public void setBodyEntry(ByteArrayEntry entry) {
        this.bodyEntry = entry;
    }

    @Override
    public ByteArrayEntry getBodyEntry() {
        return bodyEntry;
    }

    @Override
    public void setConnectTimeout(int timeout) {
        this.connectTimeout = timeout;
    }

    @Override
    public void setReadTimeout(int timeout) {
        this.readTimeout = timeout;
    }

    @Override
    public int getConnectTimeout() {
        return connectTimeout;
    }

    @Override
    public int getReadTimeout() {
        return readTimeout;
    }

    @Override
    public void setCharset(String charset) {
        this.charset = charset;
    }

    @Override
    public void setFollowRedirects(boolean follow) {
        this.followRedirects = follow;
    }

    @Override
    public boolean getFollowRedirects() {
        return followRedirects;
    }

    @Override
    public void setRetryTime(int retryTime) {
        this.retryTime = retryTime;
    }
}
