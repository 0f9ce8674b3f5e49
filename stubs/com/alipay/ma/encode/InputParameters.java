/* Stand-in for the Alipay code encoder SDK: what a QR code is made from. */
package com.alipay.ma.encode;

public class InputParameters {
    public final int width;
    public final String text;

    public InputParameters(int width, String text) {
        this.width = width;
        this.text = text;
    }

    /** A plain square QR code of the given side in pixels. */
    public static class Gen0InputParameters extends InputParameters {
        public Gen0InputParameters(int width, String text) {
            super(width, text);
        }
    }
}
