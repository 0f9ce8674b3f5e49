/*
 * Stand-in for the host's data-board switch: off (no data board on the device).
 */
package com.taobao.tao.util;

public class DataBoardConfig {

    public static boolean isDataBoardActive() {
        return false;
    }
}
