package com.taobao.cun.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Helper {
    /**
     * Create a MD5 result.
     * @param text to encode
     * @return the MD5 string in Hex.
     */
    public static String md5(String text) {
        // Blank input yields "" rather than the digest of that text.
        if (StringUtil.isBlank(text)) {
            return "";
        }

        try {
            MessageDigest algorithm = MessageDigest.getInstance("MD5");
            // A fixed UTF-8 encoding gives the same digest on every device, whatever the default
            // charset.
            byte[] md5 = algorithm.digest(text.getBytes("UTF-8"));
            return toHex(md5);
        } catch (NoSuchAlgorithmException e) { // should not happen
            throw new RuntimeException("MD5 should be supported?", e);
        } catch (UnsupportedEncodingException e) { // should not happen
            throw new RuntimeException("UTF-8 should be supported?", e);
        }
    }
    
    /**
     * Create a MD5 result.
     * @param uniq
     * @return uniq with MD5 encode.
     */
    public static String getRn(String uniq){
    	// The time and the random number are appended, so repeated calls with the same uniq give
    	// different results.
    	return md5(uniq + System.currentTimeMillis() + Math.random() * 10000);
    }

    /**
     * Create a MD5 result.
     * @param is is to encode
     * @return the MD5 string in Hex.
     */
    public static String md5(InputStream is) {
        // Reads in 4 KB chunks until read() returns -1. The stream is not closed here.
        byte[] buf = new byte[4096];
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            int size = 0;
            while (true) {
                size = is.read(buf);
                if (size < 0) break;
                digest.update(buf, 0, size);
            }
            return toHex(digest.digest());
        } catch (Exception e) {
            Logger.log(e);
        }
        return "";
    }
    
    /**
     * Create a MD5 result.
     * @param file is the file to encode
     * @return the MD5 string in Hex.
     */
    public static String md5(File file) {
        if (file == null || !file.exists()) {
            return "";
        }
        FileInputStream fis = null;
        try {
            fis = new FileInputStream(file);
            return md5(fis);
        } catch (Exception e) {
            Logger.log(e);
        } finally {
            IoUtil.close(fis);
        }
        return "";
    }

    private static String toHex(byte[] data) {
        final StringBuilder buf = new StringBuilder(data.length * 2);

        for (final byte b : data) {
            // Masking turns the signed byte into 0..255. Values below 16 get a leading zero so
            // each byte is two characters: 0x0a becomes "0a", and a 16-byte digest becomes 32
            // characters.
            final int i = (0xff & b);
            if (i < 0x10) buf.append('0');
            buf.append(Integer.toHexString(0xff & b));
        }

        return buf.toString();
    }
}
