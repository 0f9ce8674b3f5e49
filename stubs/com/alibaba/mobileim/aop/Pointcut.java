// Stand-in for the chat SDK; see the README's issue 8 stand-ins.
package com.alibaba.mobileim.aop;

/** Stand-in for the chat SDK: a page that the app's advices customise; each advice is made with it. */
public interface Pointcut {
    void registerAdvice(Advice advice);
}
