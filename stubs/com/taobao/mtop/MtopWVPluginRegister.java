/* Stand-in for the gateway SDK's web-page bridge registration: pages reach the gateway through "MtopWVPlugin". */
package com.taobao.mtop;

import android.taobao.windvane.jsbridge.WVPluginManager;

public class MtopWVPluginRegister {
    public static void register() {
        WVPluginManager.registerPlugin("MtopWVPlugin", MtopWVPlugin.class);
    }
}
