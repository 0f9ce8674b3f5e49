// Stand-in for the chat SDK; see the README's issue 8 stand-ins.
package com.alibaba.mobileim.contact;

/** Stand-in for the chat SDK: a contact, named by user id and the app key of its account system. */
public interface IYWContact {
    String getUserId();

    String getAppKey();
}
