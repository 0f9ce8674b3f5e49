/* Stand-in for the AMap map SDK (no map tiles are drawn): a text drawn on the map. */
package com.amap.api.maps.model;

public class TextOptions {
    private LatLng position;
    private String text;
    private int fontColor;

    public TextOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public TextOptions text(String text) {
        this.text = text;
        return this;
    }

    public TextOptions fontColor(int fontColor) {
        this.fontColor = fontColor;
        return this;
    }

    public String getText() {
        return text;
    }
}
