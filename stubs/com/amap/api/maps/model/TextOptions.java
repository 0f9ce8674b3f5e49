/* Stand-in for the AMap map SDK (no map tiles are drawn): a text drawn on the map. */
package com.amap.api.maps.model;

public class TextOptions {
    private LatLng position;
    private String text;
    private int fontColor;
    private int backgroundColor;
    private int fontSize;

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

    public TextOptions backgroundColor(int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }

    public TextOptions fontSize(int fontSize) {
        this.fontSize = fontSize;
        return this;
    }

    public String getText() {
        return text;
    }
}
