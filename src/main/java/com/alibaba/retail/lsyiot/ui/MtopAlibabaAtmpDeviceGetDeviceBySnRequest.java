/*
 * Holds the lookup-by-serial-number request as public fields; deviceSn, the only field left null,
 * is set by IotActivity before sending.
 */
package com.alibaba.retail.lsyiot.ui;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class MtopAlibabaAtmpDeviceGetDeviceBySnRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.alibaba.atmp.device.getDeviceBySn";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String deviceSn = null;


}
