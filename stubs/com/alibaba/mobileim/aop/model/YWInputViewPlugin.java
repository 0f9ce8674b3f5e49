package com.alibaba.mobileim.aop.model;

/** Stand-in for the chat SDK: a plug-in button of the chat page's input bar. */
public class YWInputViewPlugin {
}
