/*
 * Stand-in for the scan-code SDK: the kinds of code a scan may take.
 */
package com.taobao.android.scancode.common.object;

public enum ScancodeType {
    PRODUCT, QR, EXPRESS, MEDICINE, ANTI_FAKE, GEN3, TB_4G, DM, ERROR
}
