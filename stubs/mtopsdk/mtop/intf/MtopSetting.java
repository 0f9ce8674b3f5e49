/* Stand-in for the gateway SDK's global settings, kept per instance id. */
package mtopsdk.mtop.intf;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.antiattack.AntiAttackHandler;

/**
 * In this stub, settings are only stored, in maps keyed by instance id, with a null or empty id
 * treated as "INNER" like Mtop.instance.
 */
public class MtopSetting {
    private static final Map<String, String> VALUES = new HashMap<>();
    private static final Map<String, AntiAttackHandler> ANTI_ATTACK = new HashMap<>();

    private static String id(String instanceId) {
        return instanceId == null || instanceId.isEmpty() ? "INNER" : instanceId;
    }

    public static synchronized void setAppVersion(String instanceId, String appVersion) {
        VALUES.put(id(instanceId) + ":appVersion", appVersion);
    }

    public static synchronized void setAppKeyIndex(String instanceId, int onlineIndex, int dailyIndex) {
        VALUES.put(id(instanceId) + ":appKeyIndex", onlineIndex + "," + dailyIndex);
    }

    /** type is e.g. "HEADER"; the value is sent with each request of the instance. */
    public static synchronized void setParam(String instanceId, String type, String key, String value) {
        VALUES.put(id(instanceId) + ":" + type + ":" + key, value);
    }

    public static synchronized String getParam(String instanceId, String type, String key) {
        return VALUES.get(id(instanceId) + ":" + type + ":" + key);
    }

    public static synchronized void setAntiAttackHandler(String instanceId, AntiAttackHandler handler) {
        ANTI_ATTACK.put(id(instanceId), handler);
    }

    public static synchronized AntiAttackHandler getAntiAttackHandler(String instanceId) {
        return ANTI_ATTACK.get(id(instanceId));
    }
}
