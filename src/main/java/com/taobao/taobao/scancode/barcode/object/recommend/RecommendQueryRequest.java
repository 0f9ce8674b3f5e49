package com.taobao.taobao.scancode.barcode.object.recommend;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Request for the goods recommended for a scanned barcode. The tree names no API for it; the name
 * below is this project's.
 */
public class RecommendQueryRequest implements IMTOPDataObject {
    public String API_NAME = "mtop.scancode.barcode.recommend.query";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String barcode = null;
}
