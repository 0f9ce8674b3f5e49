// Stand-in for the chat SDK; see the README's issue 8 stand-ins.
package com.alibaba.mobileim.aop;

/** Stand-in for the chat SDK: the mark of a customisation (advice) the app binds to a point cut. */
public interface Advice {
}
