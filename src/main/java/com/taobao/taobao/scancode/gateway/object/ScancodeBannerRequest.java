package com.taobao.taobao.scancode.gateway.object;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request for the scan page's banners of a business type; the answer's data holds them under
 * "infos". The tree names no API for it; the name below is this project's.
 */
public class ScancodeBannerRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.scancode.banner.query";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String bizType = null;
}
