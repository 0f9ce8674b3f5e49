/*
 * Carries one int flag, fixed by the constructor, and holds no other state.
 */
package com.alibaba.cun.assistant.module.home.message;

import java.io.Serializable;

/**
 * @desc：刷新主页的消息
 */
public class HomeRefreshMessage implements Serializable {
    public int flag;

    public HomeRefreshMessage(int flag) {
        this.flag = flag;
    }
}
