package com.taobao.cun.bundle.foundation.debug;

import com.taobao.cun.bundle.foundation.debug.bean.ReplaceMtopApiInOutBean;
import com.taobao.cun.bundle.foundation.debug.bean.ReplaceUrlInOutBean;

import mtopsdk.framework.domain.MtopContext;

/**
 * Debug hooks: rewriting gateway APIs and page URLs, seeing each gateway answer, and showing the
 * web kernel hint. With no debug tool registered, each bean keeps its input.
 */
public interface DebugService {

    void replaceMtopApi(ReplaceMtopApiInOutBean bean);

    void replaceUrl(ReplaceUrlInOutBean bean);

    void onApiResponse(MtopContext mtopContext);

    void showUCKernelEnabledHint(String userAgent);
}
