package com.tmall.ighw.tracklog.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Asks the gateway for the log service token of a device. Mtop builds the request from these
 * public fields.
 */
public class MtopAlibabaAtmpDeviceGetSlsTokenRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.alibaba.atmp.device.getSlsToken";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    private String deviceSn = null;

    public String getDeviceSn() {
        return deviceSn;
    }

    public void setDeviceSn(String deviceSn) {
        this.deviceSn = deviceSn;
    }
}
