// Stand-in for the chat SDK; see the README's issue 8 stand-ins.
package com.alibaba.mobileim.aop.model;

/** Stand-in for the chat SDK: a plug-in button of the chat page's input bar. */
public class YWInputViewPlugin {
}
