/*
 * Stand-in for the device-management (ATM) app's message notice: an id, a type (1 ack, 2
 * command), a command name, the message, and the app's result when it answers.
 */
package com.tmall.atm.atmbiz.thirdpartyapp.bridge.rapi;

import java.io.Serializable;

public class RAtmpMsgNotify implements Serializable {
    private String id;
    private int type;
    private String command;
    private String msg;
    private String result;

    public String getId() { return id; }

    public void setId(String id) { this.id = id; }

    public int getType() { return type; }

    public void setType(int type) { this.type = type; }

    public String getCommand() { return command; }

    public void setCommand(String command) { this.command = command; }

    public String getMsg() { return msg; }

    public void setMsg(String msg) { this.msg = msg; }

    public String getResult() { return result; }

    public void setResult(String result) { this.result = result; }

    @Override
    public String toString() {
        return "RAtmpMsgNotify{id=" + id + ", type=" + type + ", command=" + command + ", msg=" + msg + "}";
    }
}
