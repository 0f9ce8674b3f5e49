/*
 * Response wrapper whose payload comes back from the overridden getData as a
 * BlueStarResponseDataNew.
 */
package com.taobao.taobao.scancode.antifake.object;

import mtopsdk.mtop.domain.BaseOutDo;

public class BlueStarResponseNew extends BaseOutDo {
    private BlueStarResponseDataNew data;

    @Override
    public BlueStarResponseDataNew getData() {
        return data;
    }

    public void setData(BlueStarResponseDataNew data) {
        this.data = data;
    }
}
