// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.assisttool.handlers.developer;

/** Stand-in for the chat SDK: a diagnostic command the developer screen can send. */
public abstract class DeveloperOperation {
    public abstract String getOperationDesc();

    public abstract String getOperand();

    public abstract void sendCommand(String operand);
}
