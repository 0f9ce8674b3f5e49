/* Stand-in for the AMap map SDK (no map tiles are drawn): a text placed on the map. */
package com.amap.api.maps.model;

public class Text {
    private final TextOptions options;

    public Text(TextOptions options) {
        this.options = options;
    }

    public String getText() {
        return options.getText();
    }
}
