// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.aop.model;

/** Stand-in for the chat SDK: a plug-in button of the chat page's input bar. */
public class YWInputViewPlugin {
}
