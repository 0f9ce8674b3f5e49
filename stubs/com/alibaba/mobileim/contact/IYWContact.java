// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.contact;

/** Stand-in for the chat SDK: a contact, named by user id and the app key of its account system. */
public interface IYWContact {
    String getUserId();

    String getAppKey();
}
