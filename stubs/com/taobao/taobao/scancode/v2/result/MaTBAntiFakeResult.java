/*
 * Stand-in for the scan-code SDK: an anti-fake code read, with the hidden data it may carry.
 */
package com.taobao.taobao.scancode.v2.result;

public class MaTBAntiFakeResult extends MaResult {
    private final String hiddenData;

    public MaTBAntiFakeResult(MaType type, String text, String hiddenData) {
        super(type, text);
        this.hiddenData = hiddenData;
    }

    public boolean exist() {
        return hiddenData != null && !hiddenData.isEmpty();
    }

    public String getHiddenData() {
        return hiddenData;
    }
}
