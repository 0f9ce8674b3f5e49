// Stand-in for the chat SDK; see the README's issue 8 stand-ins.
package com.alibaba.mobileim.assisttool.model;

import org.json.JSONObject;

/** Stand-in for the chat SDK: one answer to a diagnostic command. */
public class DiagnoseAssistBean {
    public String opcode;
    public JSONObject result;
}
