/*
 * Groups the string codes that results can carry for success, illegal operations, timeouts,
 * database, service and unknown errors, and null or illegal parameters. The final class holds only
 * constants.
 */
package com.taobao.taobao.scancode.huoyan.object;

public final class ErrorCode {

    public static final String SUCCESS = "SUCCESS";//成功
    public static final String OPERATION_ILLGAL = "OPERATION_ILLGAL";
    public static final String OPERATION_TIMEOUT  = "OPERATION_TIMEOUT ";//超时
    public static final String OPERATION_DATABASE_ERROR = "OPERATION_DATABASE_ERROR";//数据库错误
    public static final String OPERATION_SERVICE_ERROR = "OPERATION_SERVICE_ERROR";//服务端未知错误
    public static final String OPERATION_UNKNOWN_ERROR = "OPERATION_UNKNOWN_ERROR";//未知错误
    public static final String PARAM_NULL = "PARAM_NULL";
    public static final String PARAM_ILLEGAL = "PARAM_ILLEGAL";
}
