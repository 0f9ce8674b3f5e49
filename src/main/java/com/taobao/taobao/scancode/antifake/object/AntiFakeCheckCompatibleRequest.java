package com.taobao.taobao.scancode.antifake.object;

import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * Asks whether a scanned URL is an anti-fake code; answered by AntifakeCheckCompatibleResponse.
 * The tree names no API for it; the name below follows the anti-fake check's.
 */
public class AntiFakeCheckCompatibleRequest implements IMTOPDataObject {
    public String API_NAME = "com.taobao.antifake.checkCompatible";
    public String VERSION = "1.0";
    public boolean NEED_ECODE = false;
    public boolean NEED_SESSION = false;
    public String scanCodeUrl = null;
}
