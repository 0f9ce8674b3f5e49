/*
 * Three states of a native detection run, each with an int code and a label.
 */
package com.alibaba.security.biometrics.jni;

public enum  ABJniDetectState {

    /**
     * 正在检测
     */
    DETECT_STATE_DETECTING(0),

    /**
     * 检测成功
     */
    DETECT_STATE_SUC(1),

    /**
     * 检测失败
     */
    DETECT_STATE_FAIL(2);

    private int value = 0;
    private static String[] CHINESE_NAME =
            new String[] { "", "通过", "失败"};

    private ABJniDetectState(int value) {
        this.value = value;
    }
    public final int getValue() {
        return value;
    }
    /**
     * Looks up by ordinal, not value, so the label array must follow declaration order.
     */
    public final String getMessage(){
        return CHINESE_NAME[ordinal()];
    }
}
