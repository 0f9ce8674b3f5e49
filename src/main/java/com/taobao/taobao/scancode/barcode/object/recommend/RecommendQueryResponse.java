/*
 * Wraps the gateway's answer so its data parses into RecommendQueryResponseData; getData narrows
 * the base type and returns null when no data was set.
 */
package com.taobao.taobao.scancode.barcode.object.recommend;

import mtopsdk.mtop.domain.BaseOutDo;

/** Answer of {@link RecommendQueryRequest}. */
public class RecommendQueryResponse extends BaseOutDo {
    private RecommendQueryResponseData data;

    @Override
    public RecommendQueryResponseData getData() {
        return data;
    }

    public void setData(RecommendQueryResponseData data) {
        this.data = data;
    }
}
