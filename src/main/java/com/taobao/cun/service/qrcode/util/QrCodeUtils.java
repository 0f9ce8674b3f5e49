/*
 * Static helpers that turn a scanner MaType into strings: either its own name or a coarse barcode
 * or qrcode class.
 */
package com.taobao.cun.service.qrcode.util;

import android.support.annotation.NonNull;

import com.taobao.cun.bundle.qrcode.DetailedScanResult;
import com.taobao.taobao.scancode.v2.result.MaType;

/**
 * 二维码工具类
 */

public final class QrCodeUtils {
    //该类不允许实例化
    private QrCodeUtils() throws IllegalStateException {
        // Since the constructor body itself throws, reflective instantiation fails as well.
        throw new IllegalStateException("shouldn't init instance!");
    }

    /**
     * 将二维码原来的code类型转换成字符串
     */
    @NonNull
    @DetailedScanResult.OriginalMaType
    public static String parseOriginalMaType(@NonNull MaType maType) {
        // Any MaType not listed here maps to the string "unknow".
        switch(maType) {
            case PRODUCT:
                return "PRODUCT";
            case MEDICINE:
                return "MEDICINE";
            case EXPRESS:
                return "EXPRESS";
            case QR:
                return "QR";
            case TB_ANTI_FAKE:
                return "TB_ANTI_FAKE";
            case TB_4G:
                return "TB_4G";
            case DM:
                return "DM";
            case GEN3:
                return "GEN3";
            default:
                return "unknow";
        }
    }


    /**
     * 将二维码扫码code类型转换为条码或者二维码
     */
    @NonNull
    @DetailedScanResult.BasicMaType
    public static String parseBasicMaType(@NonNull MaType maType) {
        // Only PRODUCT, MEDICINE and EXPRESS count as barcodes; every other type, e.g. QR, DM or
        // GEN3, maps to "qrcode".
        switch(maType) {
            case PRODUCT:
            case MEDICINE:
            case EXPRESS:
                return "barcode";
            default:
                return "qrcode";
        }
    }

}
