// Stand-in for the chat SDK; see the README's issue 8 stand-ins.
package com.alibaba.mobileim;


import com.alibaba.mobileim.utility.UserContext;

/** Stand-in for the chat SDK: a signed-in chat account. */
public interface YWAccount {
    UserContext getWXContext();
}
