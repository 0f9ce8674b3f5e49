/*
 * Static registry that maps action names to InitFlow instances. execute and getStatus look up the
 * flow registered for an action and delegate to it; execute ignores unknown actions and getStatus
 * reports NONE for them.
 */
package com.taobao.cun.bundle.basic;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * 初始化流程调度
 */
public class InitScheduler {
    private static final HashMap<String, InitFlow> flowMap = new HashMap<String, InitFlow>();

    public static void registerInitFlow(String action, InitFlow initFlow) {
        // An empty action or a null flow is ignored, and a later flow for the same action replaces
        // the earlier one.
        if (TextUtils.isEmpty(action)) {
            return;
        }
        if (initFlow != null) {
            flowMap.put(action, initFlow);
        }
    }
    
    public static void registerInitFlow(Map<String, InitFlow> map) {
        if (map != null) {
            flowMap.putAll(map);
        }
    }

    public static InitStatus getStatus(String action) {
        InitFlow flow = flowMap.get(action);
        if (flow != null) {
            return flow.getStatus(action);
        }
        // Differs from InitFlow.getStatus, which reports UNSTART for actions it has never run.
        return InitStatus.NONE;
    }

    public static void execute(String action) {
        if (action != null) {
            InitFlow flow = flowMap.get(action);
            if (flow != null) {
                flow.execute(action);
            }
        }
    }

}
