/*
 * Data item for a spacer row whose pixel height MarginComponentHolder sets as the minimum height.
 */
package com.alibaba.cun.minipos.common.listview.data;

public class MarginComponent {
    private int pixelHeight;

    public MarginComponent(int height) {
        pixelHeight = height;
    }

    public int getPixelHeight() {
        return pixelHeight;
    }
}
