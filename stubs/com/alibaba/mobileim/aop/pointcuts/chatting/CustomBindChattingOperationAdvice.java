// Stand-in for the chat SDK; see the README's issue 8 stand-ins.
package com.alibaba.mobileim.aop.pointcuts.chatting;

import com.alibaba.mobileim.aop.Advice;
import com.alibaba.mobileim.aop.BaseAdvice;

/** Stand-in for the chat SDK: hooks of the chat page (the page calls them on its advice). */
public interface CustomBindChattingOperationAdvice<T> extends Advice {
    void setIMChattingOperation(BaseAdvice imChattingOperation);
    T getIMChattingOperation();
}
