/*
 * Stand-in for the lottery-code SDK's result: the code's type and text, its lottery code kind
 * (dmType: 11 a single code, 12 and 13 the two halves of a pair) and the second code read with it.
 */
package com.alibaba.android.lottery;

public class SimpleResult {
    private final int type;
    private final String text;
    private int dmType;
    public SimpleResult subResult;

    public SimpleResult(int type, String text) {
        this.type = type;
        this.text = text;
    }

    public int getType() {
        return type;
    }

    public String getText() {
        return text;
    }

    public int getDmType() {
        return dmType;
    }

    public void setDmType(int dmType) {
        this.dmType = dmType;
    }
}
