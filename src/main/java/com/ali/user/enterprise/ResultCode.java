package com.ali.user.enterprise;

/**
 * 公共错误码常量、公共错误消息常量
 *
 */
public class ResultCode {

    /**
     * Codes are offsets from 1000: 1001 to 1003 are general failures and 1011 to 1012 are missing
     * tokens. New codes must stay unique against this base.
     */
    private static final int RESULT_BASE = 1000;

    /** 参数为空 */
    public static final int ERROR_PARAM_IS_NULL = RESULT_BASE + 1;

    /** service调用失败 */
    public static final int ERROR_RPC_FAIL = RESULT_BASE + 2;

    /** 系统异常 */
    public static final int ERROR_SYSTEM_ERROR = RESULT_BASE + 3;

    /** RegToken is null */
    public static final int ERROR_REG_TOKEN_NULL = RESULT_BASE + 11;

    /** LoginToken is null */
    public static final int ERROR_LOGIN_TOKEN_NULL = RESULT_BASE + 12;

    /** 无效token */
    public static final String ERROR_INVALID_TOKEN_MSG = "invalid token";

    /** RPC调用失败 */
    public static final String ERROR_RPC_ERROR_MSG = "rpc fail";

    /** SYSTEM EXCEPTION */
    public static final String ERROR_SYSTEM_ERROR_MSG = "exception";

    /** RegToken is null */
    public static final String ERROR_REG_TOKEN_NULL_MSG = "reg token is null";

    /** LoginToken is null */
    public static final String ERROR_LOGIN_TOKEN_NULL_MSG = "login token is null";

}
