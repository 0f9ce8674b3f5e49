/*
 * Holds the scan type names and the configuration keys, plus mutable static settings that
 * QrCodeActivator overwrites at start-up. parseMaType turns a decoder MaType into one of the type
 * name strings.
 */
package com.taobao.cun.service.qrcode;

import com.taobao.taobao.scancode.v2.result.MaType;

/**
 * 二维码扫描内部常量
 * 包括code类型的常量
 *
 */
public class QrcodeInnerConstants {
    // 条形码 商品
    public static final String GoodsBarcode = "GoodsBarcode";
    // 条形码 快递
    public static final String ExpressCode = "ExpressCode";
    // 二维码
    public static final String QRCode = "QRCode";
    // GEN3
    public static final String VLGen3Code = "VLGen3Code";
    // 二维码
    public static final String DataMatrixCode = "DataMatrixCode";
    /**
     * TB4GCode
     */
    public static final String TB4GCode = "TB4GCode";
    /**
     * ITFCode
     */
    public static final String ITFCode = "ITFCode";

    // app_id
    public static final String KEY_APP_ID = "app_id";
    // default_server_pattern
    public static final String KEY_DEFAULT_SERVER_PATTEN = "default_server_pattern";
    // show_input
    public static final String KEY_SHOW_INPUT = "show_input";
    // input_color
    public static final String KEY_INPUT_COLOR = "input_color";
    // show_gallery
    public static final String KEY_SHOW_GALLERY = "show_gallery";
    // page_qrcode_main_name
    public static final String KEY_PAGE_QRCODE_MAIN_NAME = "page_qrcode_main_name";
    // spm_qrcode_main_name
    public static final String KEY_SPM_QRCODE_MAIN_NAME = "spm_qrcode_main_name";
    // 输入框背景色
    public static String INPUT_COLOR = "";
    // 是否显示输入框
    public static String SHOW_INPUT = "false";
    // 是否显示打开相册功能
    public static String SHOW_GALLERY = "true";
    // appid
    public static String APP_ID = "";
    // defalut_server_pattern
    public static String DEFAULT_SERVER_PATTERN = "";


    // server_list_pattern
    public static final String SERVER_LIST_KEY = "server_list_pattern";

    // 扫码主页面的埋点页面名
    public static String PAGE_QRCODE_MAIN_NAME;

    // 扫码主页面的埋点spm
    public static String SPM_QRCODE_MAIN_NAME;

    /**
     * 将 MaType 转成字符类型
     */
    public static String parseMaType(MaType type) {
        // PRODUCT and EXPRESS both map through getOneCode to "expressCode". Passing a null type
        // makes the switch throw NullPointerException.
        String name = "";
        switch (type) {
            case PRODUCT:
                name = getOneCode();
                break;
            case EXPRESS:
                name = getOneCode();
                break;
            case QR:
                name = QRCode;
                break;
            case DM:
                name = DataMatrixCode;
                break;
            case GEN3:
                name = VLGen3Code;
                break;
            case TB_4G:
                name = TB4GCode;
                break;
            // Any MaType not listed above, for example ITF if the decoder reports it, falls back
            // to QRCode.
            default:
                name = QRCode;
                break;

        }
        return name;
    }

    public static String getOneCode() {
        // The value is lowercase "expressCode", which is not the same string as the ExpressCode
        // constant "ExpressCode".
        return "expressCode";
    }



}
