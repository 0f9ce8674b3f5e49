// Stand-in for the mini-app container (a host program not in this build): only the members this app calls.
package com.alibaba.triver.trace;

import com.alibaba.ariver.kernel.common.utils.RVLogger;

import java.util.Map;

/** Remote event log: written to the local log here. */
public class RemoteLogUtils {
    public static void remoteEventLog(String module, String level, String event, String appId,
                                      String msg, Map<String, Object> ext) {
        RVLogger.d(module, event + " " + appId + " " + msg);
    }
}
