// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim;


import com.alibaba.mobileim.utility.UserContext;

/** Stand-in for the chat SDK: a signed-in chat account. */
public interface YWAccount {
    UserContext getWXContext();
}
