/*
 * Stand-in for the liveness SDK: its text helper and the decoder of a face feature given as Base64 text.
 */
package com.alibaba.security.biometrics.build;

import android.util.Base64;

public class FeatureDecoder {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }

    public static byte[] decode(String text) {
        return Base64.decode(text, Base64.DEFAULT);
    }
}
