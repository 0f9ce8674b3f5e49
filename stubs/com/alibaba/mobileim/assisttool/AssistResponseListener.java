// Stand-in for the chat SDK; see the README's issue 8 stand-ins.
package com.alibaba.mobileim.assisttool;

import com.alibaba.mobileim.assisttool.model.DiagnoseAssistBean;

/** Stand-in for the chat SDK: hears the answers to diagnostic commands. */
public interface AssistResponseListener {
    void onResponse(DiagnoseAssistBean diagnoseAssistBean);
}
