package com.taobao.cun.bundle.foundation.media.bean;

import mtopsdk.mtop.domain.BaseOutDo;

/**
 * Gateway response whose data is kept as its JSON text, for the media APIs whose result the
 * callers parse themselves.
 */
public class CommonNetworkResponse extends BaseOutDo {
    public String data;

    @Override
    public String getData() {
        return data;
    }

    public void setData(String data) {
        this.data = data;
    }
}
