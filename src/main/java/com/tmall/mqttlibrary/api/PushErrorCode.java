/*
 * Integer result codes passed to push listeners, both from PushClient's own checks and unchanged
 * from the remote service. Codes are grouped into numeric bands: 70000 plus an offset for connect
 * failures, 80000 plus an offset for rejected requests, 41002–41011 for client-side service state,
 * and negative values for SDK request errors. ERROR_OK (0) is the only success value.
 */
package com.tmall.mqttlibrary.api;

public class PushErrorCode {

    /**
     * Reported by init on a successful bind, and compared against by listeners.
     */
    public static final int ERROR_OK = 0;

    /**
     * The declared order does not follow numeric order: this code is 1001 and the next is 1000.
     */
    public static final int ERROR_CREATE_THREADS_FAILED = 1001;
    public static final int ERROR_INITIALIZE_LOGGING_FAILED = 1000;

    /**
     * Connect codes below are this base plus 1 to 32. For example, ERROR_SERVER_UNAVAILABLE is
     * 70003.
     */
    public static final int ERROR_CONNECT_ERROR_BASE = 70000;
    /*** 协议版本错误 */
    public static final int ERROR_UNACCEPTABLE_PROTOCOL_VERSION = ERROR_CONNECT_ERROR_BASE + 1;
    /*** 要求不对 */
    public static final int ERROR_IDENTIFIER_REJECTED = ERROR_CONNECT_ERROR_BASE + 2;
    /*** 服务器不可用 */
    public static final int ERROR_SERVER_UNAVAILABLE = ERROR_CONNECT_ERROR_BASE + 3;
    /*** 无效的帐号或密码 */
    public static final int ERROR_INVALID_USER_OR_PASSWORD = ERROR_CONNECT_ERROR_BASE + 4;
    /*** 认证过期 */
    public static final int ERROR_NOT_AUTHORIZED_EXPIRED = ERROR_CONNECT_ERROR_BASE + 5;
    /*** 非法授权 */
    public static final int ERROR_NOT_AUTHORIZED_ILLEGAL = ERROR_CONNECT_ERROR_BASE + 6;
    /**
     * 70007.
     */
    public static final int ERROR_ACCOUNT_CENTER_ERR = ERROR_CONNECT_ERROR_BASE + 7;
    /**
     * 70008.
     */
    public static final int ERROR_NO_ACCOUNT_CENTER_FOR_APPKEY = ERROR_CONNECT_ERROR_BASE + 8;
    /*** 该appkey下非法的设备重复(imei uuid) */
    public static final int ERROR_DUPLICATE_IMEI_OR_UUID = ERROR_CONNECT_ERROR_BASE + 9 ;
    /*** sessionid是无效的 */
    public static final int ERROR_SID_CENTER_ERR = ERROR_CONNECT_ERROR_BASE + 10;
    /**
     * 70011.
     */
    public static final int ERROR_CLIENTID_IMEI_ILLEGAL = ERROR_CONNECT_ERROR_BASE + 11;
    /*** clientid长度非法 */
    public static final int ERROR_CLIENTID_LENGTH_ILLEGAL = ERROR_CONNECT_ERROR_BASE + 12;
    /*** imei和uuid参数是null */
    public static final int ERROR_CLIENTID_ISNULL = ERROR_CONNECT_ERROR_BASE + 13;
    /*** phone的密码是null */
    public static final int ERROR_PASSWORD_ISNULL = ERROR_CONNECT_ERROR_BASE + 14;
    /*** phone用户名为null */
    public static final int ERROR_USERNAME_ISNULL = ERROR_CONNECT_ERROR_BASE + 15;
    /*** phone用户名非法（找不到session） */
    public static final int ERROR_USERNAME_ILLEGAL = ERROR_CONNECT_ERROR_BASE + 16;
    /*** phone用户名非法(长度不合法) */
    public static final int ERROR_USERNAME_LENGTH_ILLEGAL = ERROR_CONNECT_ERROR_BASE + 17;
    /*** uuid非法，（与数据库内容不符合 */
    public static final int ERROR_UUID_ILLEGAL = ERROR_CONNECT_ERROR_BASE + 18;
    /*** uuid中心错误 */
    public static final int ERROR_UUID_CENTER_ERR = ERROR_CONNECT_ERROR_BASE + 19;
    /*** appkey非法（找不到） */
    public static final int ERROR_APPKEY_ILLEGAL = ERROR_CONNECT_ERROR_BASE + 20;
    /*** db redis 库错误 */
    public static final int ERROR_DB_REDIS_ERR = ERROR_CONNECT_ERROR_BASE + 21;
    /*** 设备信息空 */
    public static final int ERROR_EMPTY_DEVICE_INFO = ERROR_CONNECT_ERROR_BASE + 22;
    /**
     * 70023.
     */
    public static final int ERROR_CERT_ILLEGAL = ERROR_CONNECT_ERROR_BASE + 23;
    /***对应连接不合法 */
    public static final int ERROR_INVALID_CONNECTION = ERROR_CONNECT_ERROR_BASE + 24;
    /*** 连接成功收到不是connect_ack */
    public static final int ERROR_CONNECTION_NOT_CONACK = ERROR_CONNECT_ERROR_BASE + 25;
    /*** SDK调用disconnect */
    public static final int ERROR_CLOSED_BY_CLIENT = ERROR_CONNECT_ERROR_BASE + 26;
    /*** kickedoff by ssa */
    public static final int ERROR_CLOSED_BY_SINGLESIGNON = ERROR_CONNECT_ERROR_BASE + 27;
    /*** 设备长时间未回应心跳Ping */
    public static final int ERROR_CLIENT_NO_RESPONE = ERROR_CONNECT_ERROR_BASE + 28;
    /*** 包名非法 */
    public static final int ERROR_PACKAGENAME_ILLEGAL = ERROR_CONNECT_ERROR_BASE + 29;
    /**
     * 70030.
     */
    public static final int ERROR_SECRET_NOT_EXIST = ERROR_CONNECT_ERROR_BASE +30;

    /**
     * 签名时间戳超出合法范围
     */
    public static final int ERROR_SIGN_TIMER_ILLEGAL = ERROR_CONNECT_ERROR_BASE + 31;
    /**
     * 签名错误
     */
    public static final int ERROR_SIGN_ILLEGAL = ERROR_CONNECT_ERROR_BASE + 32;
    /**
     * Response codes use this base with gaps between groups: offsets 1, 10–14, 20 and 30–33. For
     * example, ERROR_TAG_COUNT_ILLEGAL is 80031.
     */
    public static final int ERROR_RESPONSE_ERROR_BASE = 80000;

    /*** json */
    public static final int ERROR_INVALID_JSON = ERROR_RESPONSE_ERROR_BASE + 1;
    /*** appkey非法 */
    public static final int ERROR_APPKEY_ERROR = ERROR_RESPONSE_ERROR_BASE + 10;
    /*** secret非法 */
    public static final int ERROR_SECRET_ILLEGAL = ERROR_RESPONSE_ERROR_BASE + 11;
    /*** 无上传权限 */
    public static final int ERROR_NO_UPLOAD_PERMISSION = ERROR_RESPONSE_ERROR_BASE + 12;
    /*** P消息appkey非法 */
    public static final int ERROR_PAPPKEY_ILLEGAL = ERROR_RESPONSE_ERROR_BASE + 13;
    /*** P消息appkey非法 */
    public static final int ERROR_PAPPKEY_INVALID = ERROR_RESPONSE_ERROR_BASE + 14;
    /*** 时间戳非法 */
    public static final int ERROR_TIMESTAMP_ILLEGAL = ERROR_RESPONSE_ERROR_BASE + 20;
    /*** 设备标签非法(长度) */
    public static final int ERROR_TAG_LENGTH_ILLEGAL = ERROR_RESPONSE_ERROR_BASE + 30;
    /*** 设备标签非法(个数) */
    public static final int ERROR_TAG_COUNT_ILLEGAL = ERROR_RESPONSE_ERROR_BASE + 31;
    /*** 消息接受不了，发布接受载体不够 */
    public static final int ERROR_PUBLISH_ENCOUNT_EXCEPTION = ERROR_RESPONSE_ERROR_BASE +32;
    /*** 服务器进程内存不足 */
    public static final int ERROR_SERVER_PROCESS_LOW_MEMORY = ERROR_RESPONSE_ERROR_BASE +33;

    /**
     * Standalone value outside the offset bands.
     */
    public static final int ERROR_OOM = 60000;

    /**
     * Base of a small band. ERROR_TIMEOUT is 50001.
     */
    public static final int ERROR_SQL_ERROR = 50000;
    /* sql执行超时 */
    public static final int ERROR_TIMEOUT = ERROR_SQL_ERROR + 1;

    /*sdk error code*/
    public static final int ERROR_BAD_PARA = -999;
    /**
     * SDK codes are negative and not declared in numeric order: -999, -996, -995, -997, -1000 and
     * -998 are all distinct.
     */
    public static final int ERROR_CANCELLED = -996;
    /*服务器返回非200*/
    public static final int ERROR_RESPONSE_CODE_ERROR = -995;
    /*服务器返回null字符串*/
    public static final int ERROR_SERVER_RETURN_EMPTY = -997;

    /*no network*/
    public static final int ERROR_NETWORK_ERROR = -1000;

    public static final int ERROR_SESSION_ERROR = -998;
    /**
     * Standalone value, separate from the 80000 response band.
     */
    public static final int ERROR_EXPIRED_TOKEN = 90000;

    /**
     * Reported by PushClient's connect, token and send calls when no binder is stored yet.
     */
    public static final int ERROR_SERVICE_IS_NOT_INITIALIZED = 41002;
    public static final int ERROR_SYSTEM_SERVICE_IS_NOT_CONNECTED = 41003;

    public static final int ERROR_SYSTEM_SERVICE_IS_NOT_AVALIABLE = 41004;
    /**
     * Reported by init when bindService fails, when the connection delivers a null binder, or when
     * setup throws.
     */
    public static final int ERROR_SDK_SERVICE_IS_NOT_AVALIABLE = 41005;
    public static final int ERROR_SECURITYBOX_INITIALIZE_FAILED = 41006;
    /**
     * Reported by init when the security box returns a null or empty app key.
     */
    public static final int ERROR_SECURITYBOX_GETAPPKEY_ERROR = 41007;
    /**
     * Reported by PushClient when a remote call throws.
     */
    public static final int ERROR_UNEXPECT_RUN_ERROR = 41008;
    public static final int ERROR_NO_FULL_PACKAGE = 41009;
    public static final int ERROR_NO_SUCH_API = 41010;
    public static final int ERROR_SERVICE_SHUTDOWN = 41011;
}
