/*
 * mtop response that exposes no payload: getData always returns null.
 */
package com.taobao.cun.bundle.foundation.feedback.mtop;

import mtopsdk.mtop.domain.BaseOutDo;

public class CunAddFeedResponse extends BaseOutDo {
    @Override
    public Object getData() {
        return null;
    }
}
