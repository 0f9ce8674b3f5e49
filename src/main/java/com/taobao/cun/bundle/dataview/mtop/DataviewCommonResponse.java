package com.taobao.cun.bundle.dataview.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Response body of the dataview APIs: data holds the raw JSON text.
 */
public class DataviewCommonResponse extends BaseOutDo {

    private String data;

    @Override
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
