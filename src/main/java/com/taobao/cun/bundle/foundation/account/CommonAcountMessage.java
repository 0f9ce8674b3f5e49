/*
 * Account event published under the common_account_message URI. It carries one int status, from
 * LOGIN_FAILED (0) to SDK_LOGIN_SUCCESS (4), and reports MODE_MAIN_THREAD as its thread mode.
 */
package com.taobao.cun.bundle.foundation.account;

import com.taobao.cun.bundle.annotations.BundleMessage;
import com.taobao.cun.bundle.framework.Message;

/**
 * 账号登录结果消息
 */
@BundleMessage(uri = "common_account_message")
public class CommonAcountMessage implements Message {


    /**
     * Any int is accepted, and nothing checks that it is one of the five codes below.
     */
    public CommonAcountMessage(int status) {
        this.status = status;
    }

    private CommonAcountMessage() {
    }

    private int status;

    public int getStatus() {
        return status;
    }

    @Override
    public int getThreadMode() {
        return MODE_MAIN_THREAD;
    }

    /** 登陆失败 */
    public static final int LOGIN_FAILED = 0;

    /** 登陆成功 */
    public static final int LOGIN_SUCCESS = 1;
    /** 登陆取消 */
    public static final int LOGIN_CANCEL = 2;

    /** 登出 */
    public static  final  int LOGOUT = 3;

    /** SDK 登陆成功 */
    public static  final  int SDK_LOGIN_SUCCESS = 4;
}
