// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.assisttool;

import com.alibaba.mobileim.YWAccount;
import com.alibaba.mobileim.assisttool.handlers.developer.DeveloperOperation;
import com.alibaba.mobileim.assisttool.handlers.user.UserOperation;
import com.alibaba.mobileim.conversation.YWConversation;

import java.util.concurrent.ConcurrentHashMap;

/** Stand-in for the chat SDK: the diagnostic tool of a chat user. */
public interface IAssistTool {
    boolean isSupportAssistTool(String userId);

    void reInit(String userId, YWConversation conversation);

    void openBackDoor(String userId);

    ConcurrentHashMap<String, DeveloperOperation> getDeveloperOperationMap(String userId);

    void addAssistResponseListener(String userId, AssistResponseListener listener);

    void reset(String userId);

    void registerAssistTool(String userId, YWAccount account);

    void registerUserOperationHandler(String userId, UserOperation userOperationHandler);

    void registerDevOperationHandler(String userId, DeveloperOperation devOperationHandler);

    boolean isNeedInvalidateUI(String userId);

    void setNeedInvalidateUI(String userId, boolean flag);
}
