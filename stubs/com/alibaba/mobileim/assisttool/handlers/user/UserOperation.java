// Stand-in for the chat SDK; see the README's issue 8 stand-ins.
package com.alibaba.mobileim.assisttool.handlers.user;

/** Stand-in for the chat SDK: a diagnostic command a user can send. */
public abstract class UserOperation {
}
