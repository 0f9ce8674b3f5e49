// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.assisttool;

import com.alibaba.mobileim.assisttool.model.DiagnoseAssistBean;

/** Stand-in for the chat SDK: hears the answers to diagnostic commands. */
public interface AssistResponseListener {
    void onResponse(DiagnoseAssistBean diagnoseAssistBean);
}
