// Stand-in for the chat SDK; see the README's stand-ins under "Share, chat, payment, scanning, PHA pages".
package com.alibaba.mobileim.assisttool;

import com.alibaba.mobileim.assisttool.handlers.developer.DeveloperOperation;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the chat SDK: a user's diagnostic commands and the listeners of their answers. No
 * chat server is reachable, so no command is offered and no answer comes.
 */
public class AssistToolManager {
    private static final Map<Long, AssistToolManager> managers = new HashMap<>();
    private final Map<String, DeveloperOperation> operations = new LinkedHashMap<>();
    private final List<AssistResponseListener> listeners = new ArrayList<>();

    public static synchronized AssistToolManager getInstance(long userId) {
        AssistToolManager manager = managers.get(userId);
        if (manager == null) {
            manager = new AssistToolManager();
            managers.put(userId, manager);
        }
        return manager;
    }

    public Map<String, DeveloperOperation> getDeveloperOperationMap() {
        return operations;
    }

    public void addAssistResponseListener(AssistResponseListener listener) {
        listeners.add(listener);
    }
}
