/*
 * mtop response whose getData returns the data field, whose type is declared with no fields, so it
 * exposes no readable payload.
 */
package com.taobao.cun.bundle.foundation.feedback.mtop;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;

public class CunGetFeedResponse extends BaseOutDo {
    public CunGetFeedResponseData data;

    @Override
    public Object getData() {
        return data;
    }

    public class CunGetFeedResponseData implements IMTOPDataObject {
    }
}
