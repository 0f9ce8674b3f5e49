/*
 * Holds the device part of a feedback request; it is filled by the device-info builder and
 * serialized by fastjson under the @JSONField names into the flat request map.
 */
package com.taobao.cun.bundle.foundation.feedback.base;

import com.alibaba.fastjson.annotation.JSONField;

public class CunFeedDeviceInfo {

    /**
     * Defaults to 0 unless the builder sets it.
     */
    @JSONField(name = "osType")
    public int osType = 0;

    @JSONField(name = "ip")
    public String ip;

    @JSONField(name = "osVersion")
    public String osVersion;

    @JSONField(name = "deviceModel")
    public String deviceModel;

    @JSONField(name = "networkType")
    public String networkType;

    @JSONField(name = "userAgent")
    public String userAgent;

    @JSONField(name = "resolution")
    public String resolution;

    @JSONField(name = "productVersion")
    public String productVersion;

    @JSONField(name = "isJailbreak")
    public boolean isJailbreak;
}
