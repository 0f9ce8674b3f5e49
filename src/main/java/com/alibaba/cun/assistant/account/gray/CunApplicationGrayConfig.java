/*
 * Holds one public static int switch, initialised to -1 and writable from anywhere.
 */
package com.alibaba.cun.assistant.account.gray;

public class CunApplicationGrayConfig {

    public static int graySwitch_v530 = -1;
}
