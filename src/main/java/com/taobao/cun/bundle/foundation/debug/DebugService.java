package com.taobao.cun.bundle.foundation.debug;

import com.taobao.cun.bundle.foundation.debug.bean.ReplaceUrlInOutBean;

/**
 * Debug aids of the browser screens: a debug build may point a URL at another page, and hint
 * which web engine runs.
 */
public interface DebugService {
    void replaceUrl(ReplaceUrlInOutBean inOutBean);

    void showUCKernelEnabledHint(String userAgent);
}
