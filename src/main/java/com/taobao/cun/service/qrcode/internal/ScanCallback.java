/*
 * Delivers a scan result, a type string and a code string, to a listener.
 */
package com.taobao.cun.service.qrcode.internal;

import mtopsdk.mtop.domain.IMTOPDataObject;

public interface ScanCallback {
    public static class ScanResult implements IMTOPDataObject {
        public String type;
        public String code;
    }

    public void onResult(ScanResult result);
}
