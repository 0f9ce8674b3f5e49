/*
 * Holds an enum naming the two decode kinds: QR code and barcode.
 */
package com.alibaba.cun.assistant.module.home.qrcode;

public class QrCodeConfig {


    public enum DecodeCodeType {
        DECODE_QR_CODE,
        DECODE_BAR__CODE;
    }




}
