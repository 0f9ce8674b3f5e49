/*
 * Wraps a URL, created through make(), as a prefetch option whose key is that URL.
 * HttpPrefetchManager passes that key to TSchedule.fetchHttpData.
 */
package com.alibaba.triver.prefetch.http;

import com.alibaba.triver.prefetch.core.IPrefetchOption;

/**
 * Desc: 描述预拉取的基本属性
 */
public class HttpPrefetchOption implements IPrefetchOption<String> {

    private String mUrl;

    private HttpPrefetchOption(String url) {
        mUrl = url;
    }

    public static HttpPrefetchOption make(String url) {
        return new HttpPrefetchOption(url);
    }

    @Override
    public String getPrefetchKey() {
        return mUrl;
    }
}
