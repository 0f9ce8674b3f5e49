// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim;

/** Stand-in for the chat SDK: its switches; a chat icon on a web page opens the chat. */
public class YWChannelAdapter {
    private static final YWChannelAdapter INSTANCE = new YWChannelAdapter();

    public static YWChannelAdapter getInstance() {
        return INSTANCE;
    }

    public boolean getEnableOpenWWFromIconClick() {
        return true;
    }
}
