/*
 * Stand-in for the scan-code SDK: the base of what handles a decode result.
 */
package com.taobao.taobao.scancode.gateway.util;

import com.taobao.taobao.scancode.gateway.activity.ResultViewController;
import com.taobao.taobao.scancode.v2.result.MaResult;

public abstract class AbsDecodeResultProcesser {
    public ResultViewController mResultViewController;

    /** Handles a result; true once it is taken. */
    public abstract boolean processResult(MaResult result);
}
