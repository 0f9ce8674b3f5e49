/*
 * Response wrapper whose payload comes back from the overridden getData as an AntiFakeCheckData.
 */
package com.taobao.taobao.scancode.antifake.object;

import mtopsdk.mtop.domain.BaseOutDo;

public class AntifakeCheckCompatibleResponse extends BaseOutDo {
    private AntiFakeCheckData data;

    @Override
    public AntiFakeCheckData getData() {
        return data;
    }

    public void setData(AntiFakeCheckData data) {
        this.data = data;
    }
}
