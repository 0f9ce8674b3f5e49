/*
 * Mutable, engine-neutral copy of a web resource response: MIME type, encoding, status code,
 * reason phrase, headers and body stream. The static from overloads read a platform or UC response
 * into a new holder; a null input gives null. The two conversion methods build fresh engine
 * objects from the current fields, so setters called in between change what they produce. The body
 * stream reference is passed along, not duplicated, so reading it through one object uses it up
 * for the others.
 */
package com.tmall.ighw.wc.webkit;

import android.os.Build;
import android.webkit.WebResourceResponse;

import java.io.InputStream;
import java.io.StringBufferInputStream;
import java.util.Map;

/**
 * 代理 {@link WebResourceResponse} 结构
 */
public class WebResourceResponseHolder {
    private String mMimeType;
    private String mEncoding;
    /**
     * Stays 0 unless set by the six-argument constructor, a from overload or
     * setStatusCodeAndReasonPhrase.
     */
    private int mStatusCode;
    private String mReasonPhrase;
    private Map<String, String> mResponseHeaders;
    private InputStream mInputStream;

    public WebResourceResponseHolder(String mimeType, String encoding, InputStream data) {
        mMimeType = mimeType;
        mEncoding = encoding;
        // Goes through setData, so the StringBufferInputStream check also applies at construction.
        setData(data);
    }

    public WebResourceResponseHolder(String mimeType, String encoding, int statusCode,
                         String reasonPhrase, Map<String, String> responseHeaders, InputStream data) {
        // Chains to the three-argument constructor first, so the stream check runs before the
        // status and headers are stored.
        this(mimeType, encoding, data);
        setStatusCodeAndReasonPhrase(statusCode, reasonPhrase);
        setResponseHeaders(responseHeaders);
    }

    static WebResourceResponseHolder from(WebResourceResponse webResourceResponse) {
        WebResourceResponseHolder holder = null;
        if (webResourceResponse != null) {
            holder = new WebResourceResponseHolder(webResourceResponse.getMimeType(), webResourceResponse.getEncoding(), webResourceResponse.getData());
            // Headers, status and reason are copied only from Lollipop on; below it they stay
            // null, 0 and null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                holder.setResponseHeaders(webResourceResponse.getResponseHeaders());
                holder.setStatusCodeAndReasonPhrase(webResourceResponse.getStatusCode(), webResourceResponse.getReasonPhrase());
            }
        }
        return holder;
    }

    static WebResourceResponseHolder from(com.uc.webview.export.WebResourceResponse webResourceResponse) {
        WebResourceResponseHolder holder = null;
        if (webResourceResponse != null) {
            holder = new WebResourceResponseHolder(webResourceResponse.getMimeType(),
                    webResourceResponse.getEncoding(),
                    webResourceResponse.getStatusCode(),
                    webResourceResponse.getReasonPhrase(),
                    webResourceResponse.getResponseHeaders(),
                    webResourceResponse.getData());
        }
        return holder;
    }

    WebResourceResponse toNativeWebResourceResponse(){
        WebResourceResponse response = new WebResourceResponse(this.mMimeType, this.mEncoding, this.mInputStream);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // The platform setter can reject the stored values with IllegalArgumentException.
            // Catching it keeps the response usable and lets the headers below still be applied.
            try {
                response.setStatusCodeAndReasonPhrase(this.mStatusCode, this.mReasonPhrase);
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            }

            response.setResponseHeaders(this.mResponseHeaders);
        }

        return response;
    }

    com.uc.webview.export.WebResourceResponse toUcWebResourceResponse(){
        com.uc.webview.export.WebResourceResponse response = new com.uc.webview.export.WebResourceResponse(this.mMimeType, this.mEncoding, this.mInputStream);
        // Unlike the platform path, this call is neither version-gated nor wrapped in a try, so
        // any exception from the UC setter reaches the caller.
        response.setStatusCodeAndReasonPhrase(this.mStatusCode, this.mReasonPhrase);
        response.setResponseHeaders(this.mResponseHeaders);
        return response;
    }

    public String getMimeType() {
        return mMimeType;
    }

    public void setMimeType(String mimeType) {
        mMimeType = mimeType;
    }

    public String getEncoding() {
        return mEncoding;
    }

    public void setEncoding(String encoding) {
        mEncoding = encoding;
    }

    public int getStatusCode() {
        return mStatusCode;
    }

    public String getReasonPhrase() {
        return mReasonPhrase;
    }

    /**
     * Status and reason are set together to match the paired setters on both engine response types
     * they are later passed to.
     */
    public void setStatusCodeAndReasonPhrase(int statusCode, String reasonPhrase) {
        this.mStatusCode = statusCode;
        this.mReasonPhrase = reasonPhrase;
    }

    public Map<String, String> getResponseHeaders() {
        return mResponseHeaders;
    }

    public void setResponseHeaders(Map<String, String> responseHeaders) {
        mResponseHeaders = responseHeaders;
    }

    public InputStream getData() {
        return mInputStream;
    }

    public void setData(InputStream data) {
        // The isAssignableFrom check on the runtime class rejects StringBufferInputStream and any
        // subclass of it. Null is accepted and stored as it is.
        if ( (data != null)
                && (StringBufferInputStream.class.isAssignableFrom(data.getClass())) ) {
            throw new IllegalArgumentException("StringBufferInputStream is deprecated and must not be passed to a WebResourceResponseHolder");
        }
        mInputStream = data;
    }
}
