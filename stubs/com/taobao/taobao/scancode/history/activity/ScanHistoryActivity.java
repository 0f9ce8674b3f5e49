/*
 * Stand-in for the scan-code SDK: the scan history screen (not rebuilt; it shows nothing).
 */
package com.taobao.taobao.scancode.history.activity;

import android.app.Activity;

public class ScanHistoryActivity extends Activity {
}
