// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.channel;

import android.app.Application;

import com.alibaba.wxlib.util.SysUtil;

/** Stand-in for the chat SDK: its debug switch (off) and the application it works in. */
public class IMChannel {
    public static final boolean DEBUG = false;

    public static Application getApplication() {
        return SysUtil.getApplication();
    }
}
