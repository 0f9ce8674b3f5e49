package com.alibaba.mobileim.aop;

/** Stand-in for the chat SDK: the mark of a customisation (advice) the app binds to a point cut. */
public interface Advice {
}
