package com.taobao.cun.service.qrcode;

public enum DecodeCodeType {
    DECODE_QR_CODE,// 只识别二维码
    DECODE_BAR__CODE,// 只识别一维码
    DECODE_ALL__CODE,// 识别一维码和二维码
}
