/*
 * Stand-in for the scan-code SDK: a scan result handed to the caller (code and type).
 */
package com.taobao.android.scancode.common.object;

import java.io.Serializable;

public class ScancodeResult implements Serializable {
    public String code;
    public ScancodeType type;
}
