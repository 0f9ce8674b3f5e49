/*
 * Reports a switch as on when the alimama_ad group returns "on", which is also the default passed
 * in.
 */
package com.taobao.alimama.utils;

import com.taobao.orange.OrangeConfig;

public class SwitchTools {
    public static boolean isSwitchOn(String configName){
        return "on".equals(OrangeConfig.getInstance().getConfig("alimama_ad", configName, "on"));
    }
}
