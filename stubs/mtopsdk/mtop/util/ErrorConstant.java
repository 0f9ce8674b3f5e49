/*
 * Stand-in for the gateway SDK's error codes: which ret codes count as session, system, network
 * and SDK errors, and a number for each code the stand-in knows.
 */
package mtopsdk.mtop.util;

import java.util.HashMap;
import java.util.Map;

public class ErrorConstant {
    public static final String SUCCESS = "SUCCESS";
    public static final String ERRCODE_NETWORK_ERROR = "ANDROID_SYS_NETWORK_ERROR";
    public static final String ERRCODE_NO_NETWORK = "ANDROID_SYS_NO_NETWORK";
    public static final String ERRCODE_JSONDATA_PARSE_ERROR = "ANDROID_SYS_JSONDATA_PARSE_ERROR";
    public static final String ERRCODE_API_41X_ANTI_ATTACK = "ANDROID_SYS_API_41X_ANTI_ATTACK";
    public static final String ERRCODE_API_FLOW_LIMIT_LOCKED = "ANDROID_SYS_API_FLOW_LIMIT_LOCKED";
    public static final String ERRCODE_SESSION_EXPIRED = "FAIL_SYS_SESSION_EXPIRED";
    public static final String ERRCODE_REQUEST_EXPIRED = "FAIL_SYS_REQUEST_EXPIRED";

    private static final Map<String, Integer> INT_CODES = new HashMap<>();

    static {
        String[] known = {ERRCODE_NETWORK_ERROR, ERRCODE_NO_NETWORK, ERRCODE_JSONDATA_PARSE_ERROR,
                ERRCODE_API_41X_ANTI_ATTACK, ERRCODE_API_FLOW_LIMIT_LOCKED, ERRCODE_SESSION_EXPIRED,
                ERRCODE_REQUEST_EXPIRED};
        for (int i = 0; i < known.length; i++) {
            INT_CODES.put(known[i], -(i + 1));
        }
    }

    public static boolean isSessionInvalid(String retCode) {
        return ERRCODE_SESSION_EXPIRED.equals(retCode) || "ERR_SID_INVALID".equals(retCode);
    }

    public static boolean isSystemError(String retCode) {
        return retCode != null && retCode.startsWith("FAIL_SYS_");
    }

    public static boolean isNetworkError(String retCode) {
        return ERRCODE_NETWORK_ERROR.equals(retCode) || ERRCODE_NO_NETWORK.equals(retCode);
    }

    public static boolean isMtopSdkError(String retCode) {
        return retCode != null && retCode.startsWith("ANDROID_SYS_") && !isNetworkError(retCode);
    }

    /** The number of a known code; 0 for any other. */
    public static int getIntErrCodeByStrErrorCode(String retCode) {
        Integer code = INT_CODES.get(retCode);
        return code == null ? 0 : code;
    }
}
