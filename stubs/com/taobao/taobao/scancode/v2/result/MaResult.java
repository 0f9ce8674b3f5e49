/*
 * Stand-in for the scan-code SDK's decode result.
 */
package com.taobao.taobao.scancode.v2.result;

public class MaResult {
    private final MaType type;
    private final String text;

    public MaResult(MaType type, String text) {
        this.type = type;
        this.text = text;
    }

    public MaType getType() {
        return type;
    }

    public String getText() {
        return text;
    }
}
