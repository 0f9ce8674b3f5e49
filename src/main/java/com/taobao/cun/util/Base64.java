package com.taobao.cun.util;

/**
 * Base64 text of bytes (the standard alphabet, no line breaks) and back (line breaks allowed).
 */
public final class Base64 {

    private Base64() {
    }

    public static String encode(byte[] data) {
        return java.util.Base64.getEncoder().encodeToString(data);
    }

    /**
     * @return null when the text can't be decoded
     */
    public static byte[] decode(String text) {
        try {
            return java.util.Base64.getMimeDecoder().decode(text);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }
}
