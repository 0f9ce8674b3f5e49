/*
 * Stand-in for the scan-code SDK's code types (the decoder hands on to ZXing).
 */
package com.taobao.taobao.scancode.v2.result;

public enum MaType {
    QR
}
