/*
 * Bean pair for an MTOP response. The outer object extends the SDK's base output type and exposes
 * its body through getData, and the nested data object holds two strings, result and msgInfo, each
 * with a getter and a setter.
 */
package com.taobao.cun.service.qrcode.model.bean;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

/**
 * The response of the express notice, inbound and outbound calls: whether it worked, and the
 * server's message.
 */
public class ExpressNoticeResponse extends BaseOutDo {
    /**
     * Returned through the covariant getData override, so callers get the body type without a
     * cast.
     */
    private ExpressNoticeData data;

    @Override
    public ExpressNoticeData getData() {
        return data;
    }

    public void setData(ExpressNoticeData data) {
        this.data = data;
    }

    public static class ExpressNoticeData implements IMTOPDataObject {
        private String result;
        private String msgInfo;

        public String getResult() {
            return result;
        }

        public void setResult(String result) {
            this.result = result;
        }

        public String getMsgInfo() {
            return msgInfo;
        }

        public void setMsgInfo(String msgInfo) {
            this.msgInfo = msgInfo;
        }
    }
}
