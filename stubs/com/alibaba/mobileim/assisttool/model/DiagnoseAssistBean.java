// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.assisttool.model;

import org.json.JSONObject;

/** Stand-in for the chat SDK: one answer to a diagnostic command. */
public class DiagnoseAssistBean {
    public String opcode;
    public JSONObject result;
}
