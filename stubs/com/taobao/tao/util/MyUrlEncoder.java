/*
 * Stand-in for the host framework's URL codec: java.net's decoder, null for bad input.
 */
package com.taobao.tao.util;

import java.net.URLDecoder;

public class MyUrlEncoder {
    public static String decode(String s, String charset) {
        try {
            return URLDecoder.decode(s, charset);
        } catch (Exception e) {
            return null;
        }
    }
}
