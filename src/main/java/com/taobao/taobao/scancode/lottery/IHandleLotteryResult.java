package com.taobao.taobao.scancode.lottery;

import com.alibaba.android.lottery.SimpleResult;

/** Takes the result of decoding one preview frame (null when no code was found). */
public interface IHandleLotteryResult {
    boolean handleResult(SimpleResult result);
}
