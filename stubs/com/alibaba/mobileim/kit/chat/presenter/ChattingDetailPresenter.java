// Stand-in for the chat SDK; see the README's issue 8 stand-ins.
package com.alibaba.mobileim.kit.chat.presenter;

/** Stand-in for the chat SDK: the chat page's presenter, handed to the page's advice on start. */
public class ChattingDetailPresenter {
}
