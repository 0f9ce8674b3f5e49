// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.kit.chat.presenter;

/** Stand-in for the chat SDK: the chat page's presenter, handed to the page's advice on start. */
public class ChattingDetailPresenter {
}
