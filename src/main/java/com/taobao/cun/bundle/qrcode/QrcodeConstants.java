package com.taobao.cun.bundle.qrcode;

/**
 * qrcode硬编码
 */

public class QrcodeConstants {

    /**
     * 页面名称
     */
    public static final String QRCODE_PAGE = "qrcode";

    /**
     * 二维码数据（可能被编码和加密）参数
     */
    public static final String QR_CODE = "code";

    /**
     * 扩展类型
     */
    public static final String QR_EXTYPE = "ex-type";

    /**
     * 旧版兼容参数
     * @deprecated 使用按类别分开的兼容参数
     */
    @Deprecated
    public static final String QR_TYPE = "type";

    /**
     * 旧版扫描type兼容参数
     * 旧版raw码类型
     */
    public static final String QR_ORIGINAL_TYPE_COMPAT = "original-type-compat";

    /**
     * 旧版扫描type兼容参数
     * 旧版basic码类型
     */
    public static final String QR_BASIC_TYPE_COMPAT = "basic-type-compat";

    /**
     * 旧版扫描type兼容参数
     * 旧版来源扫描处
     */
    public static final String QR_SOURCE_TYPE_COMPAT = "source-type-compat";

}
