// Stand-in for the chat SDK; see the README's issue 8 stand-ins.
package com.alibaba.mobileim.channel;

/** Stand-in for the chat SDK: its debug switch (off). */
public class IMChannel {
    public static final boolean DEBUG = false;
}
