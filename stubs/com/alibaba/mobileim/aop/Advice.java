// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.aop;

/** Stand-in for the chat SDK: the mark of a customisation (advice) the app binds to a point cut. */
public interface Advice {
}
