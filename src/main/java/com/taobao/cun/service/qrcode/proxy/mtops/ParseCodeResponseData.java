/*
 * Payload of a parsed code: a route URI, text content and a type string.
 */
package com.taobao.cun.service.qrcode.proxy.mtops;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class ParseCodeResponseData implements IMTOPDataObject {

    public String codeUri;
    public String content;
    public String type;
}
