/*
 * Stand-in for the scan-code SDK: one entry of the scan history.
 */
package com.taobao.taobao.scancode.history.object;

import java.io.Serializable;

public class ScanDo implements Serializable {
}
