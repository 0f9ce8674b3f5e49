/*
 * Holds a response's code, message and untyped payload; hasNoCode reports a null code.
 */
package com.taobao.alimama.net.core.response;

/**
 * 网络返回的数据实体。
 * 用户处理返回的数据
 */
public class NetResponse {
    public String code;
    public String message;
    public Object data;

    public boolean hasNoCode() {
        return code == null;
    }
}
