/*
 * Response wrapper for the MTOP network SDK. It overrides getData so the payload is typed as a
 * MailTraceWrapper, and it has a public no-argument constructor.
 */
package com.taobao.taobao.scancode.huoyan.object;

import mtopsdk.mtop.domain.BaseOutDo;

public class MtopEtaoKakaMailtraceResponse extends BaseOutDo {

    private MailTraceWrapper data;

    public MtopEtaoKakaMailtraceResponse() {
    }

    @Override
    public MailTraceWrapper getData() {
        return data;
    }

    public void setData(MailTraceWrapper data) {
        this.data = data;
    }

}
