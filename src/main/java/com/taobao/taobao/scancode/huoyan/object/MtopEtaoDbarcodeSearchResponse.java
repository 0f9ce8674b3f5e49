/*
 * Response wrapper for the MTOP network SDK. It overrides getData so the response payload is typed
 * as a DBarcodeInfoResult.
 */
package com.taobao.taobao.scancode.huoyan.object;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopEtaoDbarcodeSearchResponse extends BaseOutDo {
    private DBarcodeInfoResult data;

    @Override
    public DBarcodeInfoResult getData() {
        return data;
    }

    public void setData(DBarcodeInfoResult data) {
        this.data = data;
    }
}
