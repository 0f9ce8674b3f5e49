/*
 * Stand-in for the liveness SDK: its text helper.
 */
package com.alibaba.security.biometrics.build;

public class FeatureDecoder {

    public static boolean isEmpty(String text) {
        return text == null || text.length() == 0;
    }
}
