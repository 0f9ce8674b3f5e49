package com.taobao.cun.bundle.foundation.debug;

import com.taobao.cun.bundle.foundation.debug.bean.ReplaceMtopApiInOutBean;
import com.taobao.cun.bundle.foundation.debug.bean.ReplaceUrlInOutBean;

import mtopsdk.framework.domain.MtopContext;

/**
 * Debug aids: pages and gateway APIs replaced by the developer's own, the gateway's answers
 * logged, and the web kernel shown. Each does something in debug mode only.
 */
public interface DebugService {

    void replaceUrl(ReplaceUrlInOutBean inOutBean);

    void replaceMtopApi(ReplaceMtopApiInOutBean inOutBean);

    void onApiResponse(MtopContext mtopContext);

    void showUCKernelEnabledHint(String userAgent);
}
