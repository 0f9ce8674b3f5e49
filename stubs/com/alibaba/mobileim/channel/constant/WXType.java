// Stand-in for the chat SDK; see the README's issue 8 stand-ins.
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
