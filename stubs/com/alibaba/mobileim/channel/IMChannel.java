package com.alibaba.mobileim.channel;

/** Stand-in for the chat SDK: its debug switch (off). */
public class IMChannel {
    public static final boolean DEBUG = false;
}
