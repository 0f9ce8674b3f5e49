/* Stand-in for the on-device log SDK's remote switch receiver. No switches come here. */
package com.taobao.tlog.adapter;

import android.content.Context;

public class TLogConfigSwitchReceiver {
    public static void init(Context context) {
    }
}
