// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.aop;

/** Stand-in for the chat SDK: a page that the app's advices customise; each advice is made with it. */
public interface Pointcut {
    void registerAdvice(Advice advice);
}
