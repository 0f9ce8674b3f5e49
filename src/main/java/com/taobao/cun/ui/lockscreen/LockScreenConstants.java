package com.taobao.cun.ui.lockscreen;

/**
 * lock screen的常量
 */
public final class LockScreenConstants {

    /**
     * 用于进入页面时是否跳过lockscreen，跳过则不进行lockscreen逻辑，反之则执行！
     */
    public static final String KEY_SKIP_LOCK_SCREEN = "skipLockScreen";

}
