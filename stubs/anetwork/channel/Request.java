/* Stand-in for the network SDK's request as callers build it. */
package anetwork.channel;

import java.util.List;

import anet.channel.request.ByteArrayEntry;

public interface Request {
    String getUrl();

    void setMethod(String method);

    String getMethod();

    void addHeader(String key, String value);

    void setHeaders(List<Header> headers);

    List<Header> getHeaders();

    void setParams(List<Param> params);

    List<Param> getParams();

    void setBodyEntry(ByteArrayEntry entry);

    ByteArrayEntry getBodyEntry();

    void setConnectTimeout(int timeout);

    void setReadTimeout(int timeout);

    int getConnectTimeout();

    int getReadTimeout();

    void setCharset(String charset);

    void setFollowRedirects(boolean follow);

    boolean getFollowRedirects();

    void setRetryTime(int retryTime);
}
