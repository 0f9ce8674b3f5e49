package com.tmall.ighw.common.utility;

public class ByteUtils {

    /** Whether bit {@code index} (0 = lowest) of {@code value} is set. */
    public static boolean getBit(int value, int index) {
        return ((value >> index) & 1) == 1;
    }
}
