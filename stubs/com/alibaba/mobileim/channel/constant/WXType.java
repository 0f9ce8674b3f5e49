// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.channel.constant;

/** Stand-in for the chat SDK: the server environments. */
public class WXType {
    public enum WXEnvType {
        online(0), test(1);

        private final int value;

        WXEnvType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }
    }
}
