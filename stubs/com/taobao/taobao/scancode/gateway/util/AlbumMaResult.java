/*
 * Stand-in for the scan-code SDK: a code read from an album picture.
 */
package com.taobao.taobao.scancode.gateway.util;

import com.taobao.taobao.scancode.v2.result.MaResult;
import com.taobao.taobao.scancode.v2.result.MaType;

public class AlbumMaResult extends MaResult {

    public AlbumMaResult(MaType type, String text) {
        super(type, text);
    }
}
