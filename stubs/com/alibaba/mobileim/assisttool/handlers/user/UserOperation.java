// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.assisttool.handlers.user;

/** Stand-in for the chat SDK: a diagnostic command a user can send. */
public abstract class UserOperation {
}
