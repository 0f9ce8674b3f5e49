/*
 * Signature payload whose result string AlipaySign quotes into its sign field.
 */
package com.taobao.cun.bundle.alipay.mtop;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class CuntaomobileserverOpenapiClientServiceDoSignatureResponseData implements IMTOPDataObject {

    public String result;
}
