/*
 * MTOP response envelope whose getData returns the parsed short-code data, or null.
 */
package com.alibaba.cun.pos.goods.model;

import mtopsdk.mtop.domain.BaseOutDo;

public class GoodsQrCodeResponse extends BaseOutDo {
    public GoodsQrCodeData data;

    @Override
    public GoodsQrCodeData getData() {
        return data;
    }
}
